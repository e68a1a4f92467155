/*
 * Presents a ThreadPoolExecutor through the plain ExecutorService interface by forwarding each
 * call, unchanged, to the wrapped pool and returning its result. The wrapper keeps no state of its
 * own beyond that one reference. Shutdown, task submission and bulk invocation therefore behave
 * exactly as the underlying pool defines them.
 */
package app.executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ExecutorServiceWrapper implements ExecutorService {

    public static volatile int instanceCount;

    /**
     * Every overridden method, toString included, delegates here. The field is final, so the
     * target cannot change after construction.
     */
    public final ThreadPoolExecutor executor;

    /**
     * Ten seconds in milliseconds: TimeUnit.SECONDS.toMillis(10) gives 10000.
     */
    public static final long keepAliveMillis = TimeUnit.SECONDS.toMillis(10);

    /**
     * The argument is stored without a null check, so a null pool makes each later call throw
     * NullPointerException.
     */
    public ExecutorServiceWrapper(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executor.awaitTermination(timeout, unit);
    }

    @Override
    public final void execute(Runnable command) {
        executor.execute(command);
    }

    @Override
    public final List invokeAll(Collection tasks) throws InterruptedException {
        return executor.invokeAll(tasks);
    }

    @Override
    public final List invokeAll(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return executor.invokeAll(tasks, timeout, unit);
    }

    @Override
    public final Object invokeAny(Collection tasks) throws InterruptedException, ExecutionException {
        return executor.invokeAny(tasks);
    }

    @Override
    public final Object invokeAny(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return executor.invokeAny(tasks, timeout, unit);
    }

    @Override
    public final boolean isShutdown() {
        return executor.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return executor.isTerminated();
    }

    /**
     * Tasks already running or queued still finish; only new submissions are refused.
     */
    @Override
    public final void shutdown() {
        executor.shutdown();
    }

    /**
     * Per the ExecutorService contract, returns the tasks that were queued but never started.
     */
    @Override
    public final List shutdownNow() {
        return executor.shutdownNow();
    }

    @Override
    public final Future submit(Runnable task) {
        return executor.submit(task);
    }

    @Override
    public final Future submit(Runnable task, Object result) {
        return executor.submit(task, result);
    }

    @Override
    public final Future submit(Callable task) {
        return executor.submit(task);
    }

    @Override
    public final String toString() {
        return executor.toString();
    }
}
