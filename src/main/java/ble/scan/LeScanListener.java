package ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import ble.model.EKeyRecord;

public final class LeScanListener implements BluetoothAdapter.LeScanCallback {
  public final BluetoothScanner scanner;

  public LeScanListener(BluetoothScanner scanner) {
    this.scanner = scanner;
  }

  @Override
  public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    // An rssi of -75 gives 10^((75-50)/25) = 10 and -50 gives 1, so a weaker signal means a larger
    // distance.
    if(device != null) {
      // distance estimated from the signal strength
      EKeyRecord record = EKeyRecord.fromDevice(Math.pow(10.0, (Math.abs(rssi) - 50.0) / 25.0), device);
      // Results arrive on a binder thread; the device list is only touched on the main thread,
      // where the scan tasks sort and read it.
      BaseScanner.mainHandler.post(() -> this.scanner.onDeviceFound(record));
    }
  }
}
