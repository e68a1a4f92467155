package ble.api;

/**
 * The Bluetooth lock scanner that android.support.v4.media.session.b_2.l hands out (one
 * BluetoothScanner for the application); callers cast it to BaseScanner or BluetoothScanner.
 */
public interface DeviceScanner {
}
