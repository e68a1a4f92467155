// Stand-in for the Intelligoo/DoorMaster door-lock SDK facade (protocol.NetworkClient): no radio, the locks are the
// ones a test adds with addLock. startScan reports the locks in range with their signal strengths (dBm), openDoor answers as the lock would (0 when
// the e-key matches, 48 otherwise), configureDevice reports the lock's configuration and battery. Results arrive on
// the main looper; the methods return 0 when the command was started, -1 when Bluetooth is off.
package protocol;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkClient {
    public static NetworkClient instance;
    /** devSn → {devMac, eKey, battery, rssi} of the locks in range. */
    public static final Map<String, String[]> locks = new LinkedHashMap<>();
    public static final ArrayList<String> opened = new ArrayList<>();

    public Activity activity;
    final Handler handler = new Handler(Looper.getMainLooper());

    public static void addLock(String devSn, String devMac, String eKey, int electricity, int rssi) {
        locks.put(devSn, new String[]{devMac, eKey, String.valueOf(electricity), String.valueOf(rssi)});
    }

    static boolean radioOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public int startScan(ResultReceiverBase callback) {
        if (!radioOn()) return -1;
        ArrayList<String> serials = new ArrayList<>();
        ArrayList<Integer> signals = new ArrayList<>();
        for (Map.Entry<String, String[]> lock : locks.entrySet()) {
            serials.add(lock.getKey());
            signals.add(Integer.valueOf(lock.getValue()[3]));
        }
        handler.post(() -> callback.v(serials, signals));
        return 0;
    }

    public int openDoor(String devSn, String devMac, int devType, String eKey, ResultReceiverBase callback) {
        if (!radioOn()) return -1;
        String[] lock = locks.get(devSn);
        int code = lock == null ? -105 : lock[1].equals(eKey) ? 0 : 48;
        if (code == 0) opened.add(devSn);
        handler.post(() -> callback.onReceiveResult(code, new Bundle()));
        return 0;
    }

    public int configureDevice(String devSn, String devMac, int devType, String eKey, ResultReceiverBase callback) {
        if (!radioOn()) return -1;
        String[] lock = locks.get(devSn);
        Bundle config = new Bundle();
        if (lock != null) {
            config.putInt("CONFIGURE_DEVICE_WIEGAND", 26);
            config.putInt("CONFIGURE_DEVICE_OPENTIMESECOND", 3);
            config.putInt("CONFIGURE_DEVICE_RELAYSWITCH", 0);
            config.putInt("CONFIGURE_DEVICE_ELECTRICITY", Integer.parseInt(lock[2]));
        }
        handler.post(() -> callback.onReceiveResult(lock == null ? -105 : 0, config));
        return 0;
    }
}
