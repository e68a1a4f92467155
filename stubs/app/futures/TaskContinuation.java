package app.futures;

// Stand-in for Play services' Continuation under the name MultiDispatcher implements.
public interface TaskContinuation {
    Object runTask(PendingTask task);
}
