/*
 * Keeps downloads only in memory, unlike Fetch2, which stores them in a database, and fetches them
 * on one thread, so a pause or removal takes effect at the next buffer.
 */
package h7;

import android.os.Handler;

import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Func;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import d7.f_2;
import server.HostMap;

// Stand-in for Fetch2's Fetch (minified h7.h), the download manager of BatchDownloadActivity. Actions run on
// the worker a; files are fetched one at a time with HttpURLConnection (through server.HostMap) on a download
// thread; every state change and progress goes to the listeners on the main looper. f is the lock, g is set
// once closed, b() fails when closed, a(listener) removes a listener, d logs, i reports progress.
public class h {
    public final m7.j_2 a;
    public final W5.z_2 d;
    public final Object f = new Object();
    public boolean g;
    public final b_2 i;
    public final Handler main;
    public final ArrayList<f_2> downloads = new ArrayList<>();
    public final ArrayList<FetchListener> listeners = new ArrayList<>();
    final ExecutorService downloader = Executors.newSingleThreadExecutor();
    int nextId = 1;

    /**
     * The config, request handler, wrapper and scheduler arguments are ignored.
     */
    public h(c7.c_2 config, m7.j_2 worker, Handler main, a_2 requestHandler, W5.z_2 logger, Y5.i_2 wrapper, com.facebook.soloader.n_2 scheduler) {
        this.a = worker;
        this.d = logger;
        this.main = main;
        this.i = new b_2(this);
    }

    /** checkNotClosed */
    public void b() {
        if (g) {
            throw new IllegalStateException("Fetch is closed");
        }
    }

    /** removeListener */
    public void a(FetchListener listener) {
        synchronized (f) {
            listeners.remove(listener);
        }
    }

    void addListener(FetchListener listener) {
        synchronized (f) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    f_2 find(int id) {
        synchronized (f) {
            for (f_2 download : downloads) {
                if (download.id == id) {
                    return download;
                }
            }
        }
        return null;
    }

    void enqueue(List requests) {
        for (Object item : requests) {
            c7.j_2 request = (c7.j_2) item;
            f_2 download;
            synchronized (f) {
                // Ids count up from 1, while Fetch2 derives a request's id from a hash of its url
                // and file.
                download = new f_2(nextId++, request.url, request.file, request.b);
                downloads.add(download);
            }
            download.state = Status.ADDED;
            tell(download, 0);
            start(download);
        }
    }

    void start(f_2 download) {
        download.state = Status.QUEUED;
        // Bytes reset to 0, so a retry or resume fetches the whole file again rather than
        // continuing the partial one as Fetch2 can.
        download.bytesDownloaded = 0;
        tell(download, 1);
        downloader.execute(() -> fetch(download));
    }

    void fetch(f_2 download) {
        if (download.state != Status.QUEUED || g) {
            return;
        }
        download.state = Status.DOWNLOADING;
        main.post(i);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(HostMap.map(download.url)).openConnection();
            try {
                download.totalBytes = connection.getContentLengthLong();
                new java.io.File(download.file).getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(download.file)) {
                    byte[] buffer = new byte[16384];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (download.state != Status.DOWNLOADING) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        download.bytesDownloaded += read;
                    }
                }
            } finally {
                connection.disconnect();
            }
            download.totalBytes = download.bytesDownloaded;
            download.state = Status.COMPLETED;
            tell(download, 4);
        } catch (Exception e) {
            d.g("download failed: " + download.url + " " + e);
            if (download.state == Status.DOWNLOADING) {
                download.state = Status.FAILED;
                tell(download, 6);
            }
        }
    }

    void pause(f_2 download) {
        if (download.state == Status.QUEUED || download.state == Status.DOWNLOADING) {
            download.state = Status.PAUSED;
            tell(download, 3);
        }
    }

    void remove(f_2 download) {
        synchronized (f) {
            downloads.remove(download);
        }
        download.state = Status.REMOVED;
        tell(download, 7);
    }

    /** Tells the listeners on the main looper: 0 added, 1 queued, 2 progress, 3 paused, 4 completed, 6 error, 7 removed. */
    void tell(f_2 download, int what) {
        main.post(() -> {
            ArrayList<FetchListener> current;
            synchronized (f) {
                current = new ArrayList<>(listeners);
            }
            for (FetchListener listener : current) {
                switch (what) {
                    case 0: listener.onAdded(download); break;
                    case 1: listener.onQueued(download); break;
                    // Progress always carries ETA -1 and speed 0, not measured values.
                    case 2: listener.onProgress(download, -1, 0); break;
                    case 3: listener.onPaused(download); break;
                    case 4: listener.onCompleted(download); break;
                    case 6: listener.onError(download); break;
                    default: listener.onRemoved(download); break;
                }
            }
        });
    }

    void answer(Func callback, Object result) {
        if (callback != null) {
            main.post(() -> callback.call(result));
        }
    }

    ArrayList<f_2> list() {
        synchronized (f) {
            return new ArrayList<>(downloads);
        }
    }
}
