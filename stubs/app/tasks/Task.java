package app.tasks;

import app.tasksource.TaskSource;

// Stand-in for Play services' task implementation (zzw) as continueWithTask drives it: source holds the
// waiting callbacks, runTask() hands the finished task to them.
public class Task extends com.google.android.gms.tasks.Task {
    public final TaskSource source = new TaskSource();

    public boolean isSuccessful() {
        return f();
    }

    public Object getResult() {
        return d();
    }

    public Exception getException() {
        return c();
    }

    public void setResult(Object value) {
        i(value);
        runTask();
    }

    public void setFailure(Exception error) {
        h(error);
        runTask();
    }

    public void runTask() {
        if (e) {
            source.flush(this);
        }
    }
}
