package app.model;

/**
 * A category of digital-channel albums (table dc2_category). id is the local row id,
 * categoryId the server's. selected is the pick state of the category lists.
 */
public class AlbumGroup {
    public int id;
    public String categoryId;
    public String descriptionCh;
    public String descriptionEn;
    public boolean isGeneralCategory;
    public int orderIndex;
    public int numOfAlbum;
    public boolean isUserEditable;
    public int appTeacherId;
    public boolean selected;

    public AlbumGroup() {
    }

    public AlbumGroup(int id, String categoryId, String descriptionCh, String descriptionEn, boolean isGeneralCategory, int orderIndex, int numOfAlbum, boolean isUserEditable, int appTeacherId) {
        this.id = id;
        this.categoryId = categoryId;
        this.descriptionCh = descriptionCh;
        this.descriptionEn = descriptionEn;
        this.isGeneralCategory = isGeneralCategory;
        this.orderIndex = orderIndex;
        this.numOfAlbum = numOfAlbum;
        this.isUserEditable = isUserEditable;
        this.appTeacherId = appTeacherId;
    }
}
