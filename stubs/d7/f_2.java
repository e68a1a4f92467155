package d7;

import com.tonyodev.fetch2.Status;

// Stand-in for Fetch2's Download (minified d7.f_2): one file being fetched. The code reads the URL and the file
// under two names (url/c, file/d).
public class f_2 {
    public final int id;
    public final String url, c;
    public final String file, d;
    public final int group;
    public volatile Status state = Status.NONE;
    public volatile long bytesDownloaded;
    public volatile long totalBytes = -1;
    // The request settings the queue worker reads (Fetch2's DownloadInfo fields).
    public final java.util.Map<String, String> headers = new java.util.HashMap<>();
    public upload.UploadPolicy networkType = upload.UploadPolicy.GLOBAL_OFF;
    public app.download.Priority priority = app.download.Priority.NORMAL;
    public app.download.ExistingFileAction enqueueAction = app.download.ExistingFileAction.UPDATE_ACCORDINGLY;
    public long identifier;
    public String tag;
    public app.extras.ExtraData extras = new app.extras.ExtraData(new java.util.HashMap<>());
    public int autoRetryMaxAttempts;

    public f_2(int id, String url, String file, int group) {
        this.id = id;
        this.url = this.c = url;
        this.file = this.d = file;
        this.group = group;
    }

    public int getGroupId() {
        return group;
    }

    @Override
    public String toString() {
        return "Download(id=" + id + ", url=" + url + ", file=" + file + ", status=" + state + ")";
    }
}
