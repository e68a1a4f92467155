package protocol;

import android.bluetooth.BluetoothAdapter;

// Stand-in for the Intelligoo/DoorMaster SDK's BLE scanner: its state code and the adapter it scans with.
public class BleScanner {
    public int state;
    public BluetoothAdapter adapter;
}
