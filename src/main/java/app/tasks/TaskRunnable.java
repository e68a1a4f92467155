package app.tasks;

import com.ralravik.eclassteacher.digitalchannels2.BatchDownloadActivity;
import com.bumptech.glide.c_2;

import callbacks.RequestCallback;

/**
 * Kind 25: a finished batch download, once handed to saveDownloadedFile, is removed from the
 * download manager, so its row goes away (and the screen shows that everything is saved).
 */
public final class TaskRunnable implements Runnable {
    public final BatchDownloadActivity activity;
    public final d7.f_2 download;
    public final int kind;

    public TaskRunnable(BatchDownloadActivity activity, d7.f_2 download, int kind, boolean unused) {
        this.activity = activity;
        this.download = download;
        this.kind = kind;
    }

    @Override
    public void run() {
        h7.h fetch = activity.fetchHandler;
        synchronized (fetch.f) {
            fetch.b();
            fetch.a.b(new h7.f_2(c_2.C(download.id), fetch, new RequestCallback(kind), 1));
        }
    }
}
