package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Stand-in for Play services' GoogleApiManager as a sign-in client holds it: executor.execute(kind,
// request) runs an API call off the main thread.
public class ApiConnection {
    public final Executor executor = new Executor();

    public static class Executor {
        private final ExecutorService worker = Executors.newSingleThreadExecutor();

        public void execute(int kind, Runnable request) {
            worker.execute(request);
        }
    }
}
