package app.async;

// Stand-in for Play services' TaskCompletionSource as the settings callback holds it: task is completed
// through setResult / setException (app.futures.CompletionSource is the same class under the name the
// caller uses).
public class CompletionSource {
    public final PendingTask task = newTask();

    protected PendingTask newTask() {
        return new PendingTask();
    }
}
