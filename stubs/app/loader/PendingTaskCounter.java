// Stand-in for a library's count of pending load tasks: each finished task is counted down by
// DispatchRunnable kind 4, and callback hears onAllDone when none is left.
package app.loader;

public class PendingTaskCounter {
    public int tasksPending;
    public final Callback callback;

    public PendingTaskCounter(int tasksPending, Callback callback) {
        this.tasksPending = tasksPending;
        this.callback = callback;
    }

    public interface Callback {
        void onAllDone();
    }
}
