package app.schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// Stand-in for RxJava's Schedulers.io(): a pool of worker threads.
public final class SchedulerHolder {
    public static final Executor worker = Executors.newCachedThreadPool();

    private SchedulerHolder() {
    }
}
