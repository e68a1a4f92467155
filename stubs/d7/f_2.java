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

    public f_2(int id, String url, String file, int group) {
        this.id = id;
        this.url = this.c = url;
        this.file = this.d = file;
        this.group = group;
    }

    @Override
    public String toString() {
        return "Download(id=" + id + ", url=" + url + ", file=" + file + ", status=" + state + ")";
    }
}
