package app.tasks;

// Stand-in for Play services' OnCompleteListener as continuations register it.
public interface CompleteListener {
    void onComplete(Task task);
}
