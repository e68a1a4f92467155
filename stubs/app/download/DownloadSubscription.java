// Stand-in for Fetch2's NetworkInfoProvider.NetworkChangeListener of the download queue (called
// app.download.DownloadSubscription by the code): the worker told of a network change.
package app.download;

public final class DownloadSubscription {
    public final PriorityDownloadWorker worker;

    public DownloadSubscription(PriorityDownloadWorker worker) {
        this.worker = worker;
    }
}
