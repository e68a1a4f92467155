/*
 * Runnable that, when run, delivers one ResultInfo to the observers listed in a ReaderInfo,
 * calling onCommunicationStart, c or a depending on which constructor built it. Each entry is
 * dereferenced and cleared ones are skipped. An observer is called only if its d method accepts
 * result.code.
 */
package app.communication;

import result.ResultInfo;

import com.vians.ble.connect.inter.CommunicationObserver;

public final class ObserverNotifier implements Runnable {
    public final ReaderInfo observers;
    public final ResultInfo result;
    /**
     * The extra boolean or String constructor argument only picks the overload, selecting mode 1
     * or 2, and is not stored.
     */
    public final int mode; // 0: onCommunicationStart, 1: c(), 2: a()

    public ObserverNotifier(ReaderInfo observers, ResultInfo result) {
        this.mode = 0;
        this.observers = observers;
        this.result = result;
    }

    public ObserverNotifier(ReaderInfo observers, ResultInfo result, boolean ignored) {
        this.mode = 1;
        this.observers = observers;
        this.result = result;
    }

    public ObserverNotifier(ReaderInfo observers, ResultInfo result, String ignored) {
        this.mode = 2;
        this.observers = observers;
        this.result = result;
    }

    @Override
    public void run() {
        if (mode == 0) {
            for (int i = 0; i < observers.observers.size(); i++) {
                CommunicationObserver observer = observers.observers.get(i).get();
                if (observer != null && observer.d(result.code)) {
                    // The result's message is passed as the device id argument.
                    observer.onCommunicationStart(result.code, result.message);
                }
            }
        } else if (mode == 1) {
            for (int i = 0; i < observers.observers.size(); i++) {
                // Only this mode tolerates a null result, stopping before any observer is called.
                if (result == null) break;
                CommunicationObserver observer = observers.observers.get(i).get();
                if (observer != null && observer.d(result.code)) {
                    observer.c();
                }
            }
        } else {
            for (int i = 0; i < observers.observers.size(); i++) {
                CommunicationObserver obs = observers.observers.get(i).get();
                if (obs != null && obs.d(result.code)) {
                    obs.a();
                }
            }
        }
    }
}
