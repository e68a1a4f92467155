// Stand-in for the VIANS BLE SDK's connection manager: no radio, the locks in range are the ones a test adds with
// addLock (MAC, the unlock key the lock accepts, battery level). connect answers as the lock would: with Bluetooth
// on and the key matching, the door opens (StatusResponse success, code = battery) and the dispatcher's observers
// get b(reply, key); else the reply fails and they get e(16, mac, message), 16 = unlock failed. Observers are
// called on the main looper.
package manager;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import app.communication.ReaderInfo;

import com.vians.ble.connect.inter.CommunicationObserver;

import data.ResponseData;
import datasource.DataSource;
import response.StatusResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CommunicationManager {
    static CommunicationManager instance;
    /** MAC → {unlock key, battery} of the locks in range. */
    public static final Map<String, String[]> locks = new LinkedHashMap<>();
    public static final ArrayList<String> opened = new ArrayList<>();
    public final Set<String> connected = new HashSet<>();
    final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized CommunicationManager getInstance() {
        if (instance == null) instance = new CommunicationManager();
        return instance;
    }

    public static void addLock(String mac, String key, int electricity) {
        locks.put(mac, new String[]{key, String.valueOf(electricity)});
    }

    public ResponseData connect(DataSource options) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String[] lock = locks.get(options.mac);
        boolean open = adapter != null && adapter.isEnabled() && lock != null && lock[0].equals(options.callerTag);
        StatusResponse reply = new StatusResponse(open, open ? Integer.parseInt(lock[1]) : 16, options.callerTag);
        if (open) {
            opened.add(options.mac);
            connected.add(options.mac);
        }
        ArrayList<WeakReference<CommunicationObserver>> observers = new ArrayList<>(ReaderInfo.getDispatcher().observers);
        handler.post(() -> {
            for (WeakReference<CommunicationObserver> ref : observers) {
                CommunicationObserver observer = ref.get();
                if (observer == null || !observer.d(reply.code)) continue;
                if (open) observer.b(reply, options.callerTag);
                else observer.e(16, options.mac, "unlock failed");
            }
        });
        return reply;
    }
}
