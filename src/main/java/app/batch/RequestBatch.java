package app.batch;

/**
 * Counts the parts of a batch still running (server requests, a scan). Each part adds one before
 * it starts and calls finish when it ends; onComplete runs once the count is back to zero. The
 * caller sets onComplete after starting the parts and runs it itself if the count is already zero.
 */
public final class RequestBatch {
    public int pendingCount;
    public Runnable onComplete;

    public final void increment() {
        pendingCount++;
    }

    public final void finish() {
        pendingCount--;
        if (pendingCount <= 0 && onComplete != null) {
            Runnable task = onComplete;
            onComplete = null;
            task.run();
        }
    }
}
