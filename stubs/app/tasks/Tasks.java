package app.tasks;

import app.executor.TaskExecutor;

// Stand-in for Play services' TaskExecutors.zza: the direct executor continuations use.
public final class Tasks {
    public static final TaskExecutor executor = new TaskExecutor();

    private Tasks() {
    }
}
