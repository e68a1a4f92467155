package tasks;

// Stand-in for Play services' Task under the name the merged TaggedCallback reads (one class:
// com.google.android.gms.tasks.Task).
public class Task extends com.google.android.gms.tasks.Task {
    public boolean isSuccessful() {
        return f();
    }

    public Object getResult() {
        return d();
    }

    public Exception getException() {
        return c();
    }
}
