package dispatch;

import com.ralravik.eclassteacher.digitalchannels2.BatchDownloadActivity;
import com.tonyodev.fetch2.FetchListener;

import d7.f_2;

/**
 * The batch download screen's listener on its download manager: a new download gets a row, every
 * later change updates it (progress with the current speed in bytes per second), and a removed
 * download loses its row.
 */
public final class DownloadListener implements FetchListener {
    public final int kind;
    public final BatchDownloadActivity activity;

    public DownloadListener(int kind, BatchDownloadActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onAdded(f_2 download) {
        activity.adapter.addDownload(download);
    }

    @Override
    public void onQueued(f_2 download) {
        activity.adapter.addDownload(download);
    }

    @Override
    public void onProgress(f_2 download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        activity.adapter.updateDownload(download, downloadedBytesPerSecond);
    }

    @Override
    public void onPaused(f_2 download) {
        activity.adapter.updateDownload(download, 0L);
    }

    @Override
    public void onCompleted(f_2 download) {
        activity.adapter.updateDownload(download, 0L);
    }

    @Override
    public void onError(f_2 download) {
        activity.adapter.updateDownload(download, 0L);
    }

    @Override
    public void onRemoved(f_2 download) {
        activity.adapter.updateDownload(download, 0L);
    }
}
