package app.bluetooth;

import android.bluetooth.BluetoothAdapter;

/**
 * Switches Bluetooth on for the e-key without asking, as the "enable directly" mode of the e-key
 * settings wants. A device without an adapter is left as it is.
 */
public final class BluetoothHelper {

    public static void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }
}
