package c7;

// Stand-in for Fetch2's Request (minified c7.j_2): a URL to save into a file; b is the group id; the other
// fields are the request settings (headers, network type, priority ...).
public class j_2 {
    public final String url;
    public final String file;
    public int b;
    public final java.util.Map<String, String> headers = new java.util.HashMap<>();
    public upload.UploadPolicy networkType = upload.UploadPolicy.GLOBAL_OFF;
    public app.download.Priority priority = app.download.Priority.NORMAL;
    public app.download.ExistingFileAction enqueueAction = app.download.ExistingFileAction.UPDATE_ACCORDINGLY;
    public long identifier;
    public String tag;
    public app.extras.ExtraData extras = new app.extras.ExtraData(new java.util.HashMap<>());
    public int autoRetryMaxAttempts;

    public j_2(String url, String file) {
        this.url = url;
        this.file = file;
    }

    /** The group id under its Fetch2 name (b). */
    public int getGroupId() {
        return b;
    }

    public void setGroupId(int groupId) {
        b = groupId;
    }
}
