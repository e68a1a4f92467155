package app.futures;

// Stand-in for Play services' TaskCompletionSource under the name MultiDispatcher uses (one class:
// app.async.CompletionSource); its task is an app.futures.PendingTask.
public class CompletionSource extends app.async.CompletionSource {
    @Override
    protected app.async.PendingTask newTask() {
        return new PendingTask();
    }
}
