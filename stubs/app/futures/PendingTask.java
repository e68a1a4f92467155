package app.futures;

import java.util.ArrayDeque;

// Stand-in for Play services' task (zzw) with its listener queue: listeners.enqueue(entry) queues a
// completion listener, notifyListeners() runs the queued ones once the task is complete.
public class PendingTask extends app.async.PendingTask {
    public final ListenerQueue listeners = new ListenerQueue();

    public boolean isSuccessful() {
        return f();
    }

    public Object getResult() {
        return d();
    }

    public Exception getException() {
        return c();
    }

    @Override
    public void setResult(Object value) {
        super.setResult(value);
        notifyListeners();
    }

    @Override
    public void setException(Exception error) {
        super.setException(error);
        notifyListeners();
    }

    public void notifyListeners() {
        if (!e) {
            return;
        }
        ListenerEntry entry;
        while ((entry = listeners.poll()) != null) {
            entry.run(this);
        }
    }

    public static final class ListenerQueue {
        private final ArrayDeque<ListenerEntry> entries = new ArrayDeque<>();

        public synchronized void enqueue(ListenerEntry entry) {
            entries.add(entry);
        }

        synchronized ListenerEntry poll() {
            return entries.poll();
        }
    }
}
