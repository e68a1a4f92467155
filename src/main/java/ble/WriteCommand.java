package ble;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A command written to a door lock: state 5 is waiting for the write to finish; a write timeout
 * reports its error once to callback.
 */
public class WriteCommand {
    public final AtomicInteger state = new AtomicInteger();
    public boolean timedOut;
    public Callback callback;

    public interface Callback {
        void onError(int code);
    }
}
