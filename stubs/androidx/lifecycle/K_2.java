// Stand-in for a Fetch2 lambda the minified build put in androidx.lifecycle (K_2): kind 3 is the download
// worker's reaction to a network change, which resets its back-off so a waiting queue goes on at once.
package androidx.lifecycle;

import app.download.PriorityDownloadWorker;

public final class K_2 implements Runnable {
    public final int kind;
    public final Object target;

    public K_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        PriorityDownloadWorker worker = (PriorityDownloadWorker) target;
        if (!worker.stopped && !worker.paused && worker.backoffTime > PriorityDownloadWorker.DEFAULT_BACKOFF) {
            worker.resetBackoff();
        }
    }
}
