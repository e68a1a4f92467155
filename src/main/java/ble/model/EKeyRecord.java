package ble.model;

import android.bluetooth.BluetoothDevice;

/**
 * A lock found by a Bluetooth scan: its advertised name, its address, the distance estimated from
 * the signal, and the alias a type 0 DeviceAlias gives it. Lists of records sort nearest first.
 */
public class EKeyRecord implements Comparable<EKeyRecord> {
  public String name;
  public String mac;
  public double distance;
  public String alias;

  public EKeyRecord(String name, String mac, double distance) {
    this.name = name;
    this.mac = mac;
    this.distance = distance;
  }

  /** A device without a name gets a null name, which BaseScanner.onDeviceFound skips. */
  public static EKeyRecord fromDevice(double distance, BluetoothDevice device) {
    return new EKeyRecord(device.getName(), device.getAddress(), distance);
  }

  @Override public int compareTo(EKeyRecord other) {
    return Double.compare(this.distance, other.distance);
  }

  @Override public String toString() {
    return this.name + " " + this.mac + " " + this.distance;
  }
}
