package app.android;

import app.task.HandlerExecutor;

import java.util.concurrent.Executor;

// Stand-in for RxAndroid's AndroidSchedulers.mainThread(): runs on the main looper.
public final class MainThread {
    private static final Executor MAIN = new HandlerExecutor();

    private MainThread() {
    }

    public static Executor scheduler() {
        return MAIN;
    }
}
