package protocol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

// Stand-in for the Intelligoo/DoorMaster SDK's LE scan callback: running while a scan is on, the scanner
// it belongs to; the devices found are kept until reset().
public class ScanCallback implements BluetoothAdapter.LeScanCallback {
    public static final ArrayList<BluetoothDevice> found = new ArrayList<>();
    public boolean running;
    public BleScanner scanner;

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (!found.contains(device)) {
            found.add(device);
        }
    }

    public static void reset() {
        found.clear();
    }
}
