package app.futures;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

// Stand-in for Play services' OnCompleteListener under the name MultiDispatcher implements: a task
// handed in by the gms Task stand-in arrives as a PendingTask with the same outcome.
public interface CompletionListener extends OnCompleteListener {
    void onTaskComplete(PendingTask task);

    @Override
    default void onTaskComplete(Task task) {
        if (task instanceof PendingTask) {
            onTaskComplete((PendingTask) task);
            return;
        }
        PendingTask copy = new PendingTask();
        if (task.exception != null) {
            copy.setException(task.exception);
        } else {
            copy.setResult(task.resultValue);
        }
        onTaskComplete(copy);
    }
}
