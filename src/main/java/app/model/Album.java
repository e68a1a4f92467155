/*
 * Holds one album as plain public fields with no logic. The full constructor reuses the
 * server-list constructor and then adds the three values that constructor never takes: the local
 * id and the favourite and recommended flags. An album built from the server's list therefore has
 * id 0 and both flags false.
 */
package app.model;

import java.util.Date;

/**
 * A digital-channel album (table dc2_album). id is the local row id, albumId the server's.
 */
public class Album {
    public int id;
    public int albumId;
    public String coverPhotoPath;
    public Date dateInput;
    public boolean isFavoriteAlbum;
    public boolean isRecommendedAlbum;
    public boolean isUserReadable;
    public boolean isUserEditable;
    public int orderIndex;
    public String title;
    public int appCategoryId;
    public int appTeacherId;

    /**
     * Leaves every field at its Java default: 0, false or null.
     */
    public Album() {
    }

    public Album(int id, int albumId, String coverPhotoPath, Date dateInput, boolean isFavoriteAlbum, boolean isRecommendedAlbum, boolean isUserReadable, boolean isUserEditable, int orderIndex, String title, int appCategoryId, int appTeacherId) {
        // Java requires this delegating call to come first. That is why id, isFavoriteAlbum and
        // isRecommendedAlbum can only be set on the lines after it.
        this(albumId, coverPhotoPath, dateInput, isUserReadable, isUserEditable, orderIndex, title, appCategoryId, appTeacherId);
        this.id = id;
        this.isFavoriteAlbum = isFavoriteAlbum;
        this.isRecommendedAlbum = isRecommendedAlbum;
    }

    /** An album of the server's list, not stored yet. */
    public Album(int albumId, String coverPhotoPath, Date dateInput, boolean isUserReadable, boolean isUserEditable, int orderIndex, String title, int appCategoryId, int appTeacherId) {
        this.albumId = albumId;
        this.coverPhotoPath = coverPhotoPath;
        this.dateInput = dateInput;
        this.isUserReadable = isUserReadable;
        this.isUserEditable = isUserEditable;
        this.orderIndex = orderIndex;
        this.title = title;
        this.appCategoryId = appCategoryId;
        this.appTeacherId = appTeacherId;
    }
}
