// Stand-in for media3's AsynchronousMediaCodecCallback as far as its flush runnable (DispatchRunnable kind 28)
// reaches it: the lock, the shut-down flag, the count of pending flushes, the error kept for the next call,
// and completeFlush, which drops the buffer indexes the codec reported before the flush.
package app.media;

import java.util.ArrayDeque;

public class CodecCallback {
    public final Object lock = new Object();
    public boolean shutDown;
    public long pendingFlushCount;
    public IllegalStateException internalException;
    public final ArrayDeque<Integer> availableInputBuffers = new ArrayDeque<>();
    public final ArrayDeque<Integer> availableOutputBuffers = new ArrayDeque<>();

    public void completeFlush() {
        availableInputBuffers.clear();
        availableOutputBuffers.clear();
    }
}
