package ble.model;

/**
 * Another name for a lock, matched by address (with or without colons). BaseScanner applies only
 * type 0 aliases.
 */
public class DeviceAlias {
  public int type;
  public String mac;
  public String alias;
}
