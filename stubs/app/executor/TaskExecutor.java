package app.executor;

import java.util.concurrent.Executor;

// Stand-in for Play services' direct task executor: runs the command on the calling thread.
public class TaskExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
