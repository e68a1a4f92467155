// Stand-in for Fetch2's PriorityListProcessorImpl (the download queue worker; called
// app.download.PriorityDownloadWorker and i7.PriorityDownloadWorker by the code): its state flags, the
// handler it works on, and the back-off reset that makes it look at the queue again at once.
package app.download;

import android.os.Handler;

public class PriorityDownloadWorker {
    public static final long DEFAULT_BACKOFF = 500L;
    public final Handler dispatcher;
    public final Runnable processor;
    public volatile boolean stopped;
    public volatile boolean paused;
    public long backoffTime = DEFAULT_BACKOFF;

    public PriorityDownloadWorker(Handler dispatcher, Runnable processor) {
        this.dispatcher = dispatcher;
        this.processor = processor;
    }

    public void resetBackoff() {
        backoffTime = DEFAULT_BACKOFF;
        dispatcher.removeCallbacks(processor);
        dispatcher.post(processor);
    }
}
