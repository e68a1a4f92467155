package app.futures;

import app.task.HandlerExecutor;

// Stand-in for Play services' TaskExecutors: MAIN runs on the main looper.
public final class TaskExecutors {
    public static final HandlerExecutor MAIN = new HandlerExecutor();

    private TaskExecutors() {
    }
}
