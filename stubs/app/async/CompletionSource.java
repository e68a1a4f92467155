package app.async;

// Stand-in for Play services' TaskCompletionSource as the settings callback holds it: task is completed
// through setResult / setException.
public class CompletionSource {
    public final PendingTask task = new PendingTask();
}
