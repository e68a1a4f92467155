package app.tasks;

import java.util.concurrent.Executor;

// Stand-in for Play services' continueWithTask completion (zzf / zzh / zzj merged): as a continuation it
// holds context (the continuation to call) and task (the task it completes); as a registered callback
// it hands the finished task to its success, failure or complete listener on its executor.
public class ContinuationTask implements SuccessListener, FailureListener, CompleteListener {
    public Object context;
    public Object task;
    public final Executor executor;
    public final Object listener;
    public final int kind;

    public ContinuationTask(Executor executor, Object context, Task task) {
        this.executor = executor;
        this.context = context;
        this.task = task;
        this.listener = null;
        this.kind = 0;
    }

    public ContinuationTask(Executor executor, SuccessListener listener) {
        this(executor, listener, 1);
    }

    public ContinuationTask(Executor executor, FailureListener listener) {
        this(executor, listener, 2);
    }

    public ContinuationTask(Executor executor, CompleteListener listener) {
        this(executor, listener, 3);
    }

    private ContinuationTask(Executor executor, Object listener, int kind) {
        this.executor = executor;
        this.listener = listener;
        this.kind = kind;
    }

    public void onTaskDone(Task finished) {
        if (kind == 1 && finished.isSuccessful()) {
            executor.execute(() -> ((SuccessListener) listener).onSuccess(finished.getResult()));
        } else if (kind == 2 && !finished.isSuccessful()) {
            executor.execute(() -> ((FailureListener) listener).onFailure(finished.getException()));
        } else if (kind == 3) {
            executor.execute(() -> ((CompleteListener) listener).onComplete(finished));
        }
    }

    public void setException(Exception error) {
        ((Task) task).setFailure(error);
    }

    @Override
    public void onSuccess(Object result) {
        ((Task) task).setResult(result);
    }

    @Override
    public void onFailure(Exception error) {
        ((Task) task).setFailure(error);
    }

    @Override
    public void onComplete(Task finished) {
    }
}
