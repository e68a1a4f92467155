package tasks;

// Stand-in for Play services' Continuation: turns a finished task into a value.
public interface ResultListener {
    Object handleResult(Task task);
}
