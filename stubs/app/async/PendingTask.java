package app.async;

import com.google.android.gms.tasks.Task;

// Stand-in for Play services' zzw task (the Task of app.async.CompletionSource): setResult / setException.
public class PendingTask extends Task {
    public void setResult(Object value) {
        i(value);
    }

    public void setException(Exception error) {
        h(error);
    }
}
