package app.futures;

import java.util.concurrent.Executor;

// Stand-in for Play services' queued completion listener (zzj): runs the listener on its executor.
public class ListenerEntry {
    public final Executor executor;
    public final CompletionListener listener;

    public ListenerEntry(Executor executor, CompletionListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void run(PendingTask task) {
        executor.execute(() -> listener.onTaskComplete(task));
    }
}
