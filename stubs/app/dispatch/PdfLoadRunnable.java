// Stand-in for the Fetch2 download runnable the queue worker hands to the download manager's executor
// (kind 7, the only kind the code starts): it fetches the download's URL into its file with
// HttpURLConnection (through server.HostMap), marks it completed or failed, then frees its slot.
package app.dispatch;

import com.tonyodev.fetch2.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.download.DownloadManagerImpl;
import d7.f_2;
import server.HostMap;

public class PdfLoadRunnable implements Runnable {
    public final f_2 download;
    public final int kind;
    public final DownloadManagerImpl manager;

    public PdfLoadRunnable(f_2 download, int kind, DownloadManagerImpl manager) {
        this.download = download;
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void run() {
        download.state = Status.DOWNLOADING;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(HostMap.map(download.url)).openConnection();
            try {
                new File(download.file).getAbsoluteFile().getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(download.file)) {
                    byte[] buffer = new byte[16384];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        download.bytesDownloaded += read;
                    }
                }
            } finally {
                connection.disconnect();
            }
            download.totalBytes = download.bytesDownloaded;
            download.state = Status.COMPLETED;
        } catch (Exception e) {
            manager.logger.g("download failed: " + download.url + " " + e);
            download.state = Status.FAILED;
        } finally {
            manager.finished(download.id);
        }
    }
}
