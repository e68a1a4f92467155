package com.google.android.gms.common.api.internal;

import java.util.ArrayList;

// Stand-in for Play services' BasePendingResult: V(result) = setResult, R(listener) = addStatusListener
// (called at once when the result is already there), result the value set.
public class BasePendingResult {
    public Object result;
    private final ArrayList<StatusListener> listeners = new ArrayList<>();

    public interface StatusListener {
        void onComplete(BasePendingResult pendingResult);
    }

    public void V(Object value) {
        ArrayList<StatusListener> ready;
        synchronized (this) {
            result = value;
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (StatusListener listener : ready) {
            listener.onComplete(this);
        }
    }

    public void R(StatusListener listener) {
        synchronized (this) {
            if (result == null) {
                listeners.add(listener);
                return;
            }
        }
        listener.onComplete(this);
    }
}
