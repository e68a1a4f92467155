package app.model;

/**
 * A photo or video of the digital channel (table digital_channel_photo) with its counts.
 * recordId is the local row id, photoId the server's; mediaType is "Photo" or "Video".
 */
public class DigitalChannelPhoto {
    public int recordId;
    public int albumId;
    public int commentTotal;
    public int favoriteTotal;
    public String filePath;
    public String originalFilePath;
    public int photoId;
    public String mediaType;
    public String title;
    public int viewTotal;

    public DigitalChannelPhoto(int recordId, int albumId, int commentTotal, int favoriteTotal, String filePath, String originalFilePath, int photoId, String mediaType, String title, int viewTotal) {
        this.recordId = recordId;
        this.albumId = albumId;
        this.commentTotal = commentTotal;
        this.favoriteTotal = favoriteTotal;
        this.filePath = filePath;
        this.originalFilePath = originalFilePath;
        this.photoId = photoId;
        this.mediaType = mediaType;
        this.title = title;
        this.viewTotal = viewTotal;
    }
}
