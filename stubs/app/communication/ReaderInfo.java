// Stand-in for the VIANS BLE SDK's observer dispatcher (MultiDispatcher reaches the same object as
// ContactHolder.getInstance()): the observers the app registers, held weakly, and the app's current
// subscription; bind(mac) ends the session with that lock once its reply has been handled.
package app.communication;

import com.vians.ble.connect.inter.CommunicationObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import manager.CommunicationManager;

public class ReaderInfo {
    static ReaderInfo dispatcher;
    public final ArrayList<WeakReference<CommunicationObserver>> observers = new ArrayList<>();
    public Object subscription;

    public static synchronized ReaderInfo getDispatcher() {
        if (dispatcher == null) dispatcher = new ReaderInfo();
        return dispatcher;
    }

    public synchronized void addObserver(CommunicationObserver observer) {
        for (WeakReference<CommunicationObserver> ref : observers) {
            if (ref.get() == observer) return;
        }
        observers.add(new WeakReference<>(observer));
    }

    public void bind(String mac) {
        CommunicationManager.getInstance().connected.remove(mac);
    }
}
