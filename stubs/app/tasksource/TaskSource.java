package app.tasksource;

import app.tasks.ContinuationTask;
import app.tasks.Task;

import java.util.ArrayDeque;

// Stand-in for Play services' task listener queue (zzr): callbacks wait until flush hands them the
// finished task.
public class TaskSource {
    private final ArrayDeque<ContinuationTask> callbacks = new ArrayDeque<>();

    public synchronized void addCallback(ContinuationTask callback) {
        callbacks.add(callback);
    }

    public void flush(Task task) {
        ContinuationTask callback;
        while (true) {
            synchronized (this) {
                callback = callbacks.poll();
            }
            if (callback == null) {
                return;
            }
            callback.onTaskDone(task);
        }
    }
}
