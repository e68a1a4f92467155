/*
 * Holds the shared state of a device scanner: the list of found devices, the alias table, the
 * listener set and the searching flag, plus one main-looper Handler shared by all scanners. Scan
 * results enter through onDeviceFound, which drops malformed entries, updates the distance of a
 * device already listed, or names a new device from the aliases, appends it and posts a
 * notification to the main thread. rescan and onDeviceFound cast this to BluetoothScanner, so they
 * assume that subclass.
 */
package ble.scan;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import android.util.ArrayMap;

import app.runnables.ErrorRunnable;

import ble.api.DeviceScanner;

import app.logging.AppLogger;

import ble.model.DeviceAlias;
import ble.model.EKeyRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class BaseScanner implements DeviceScanner {
  /**
   * Built on the main looper in the static block, so anything posted through it runs on the main
   * thread.
   */
  public static final Handler mainHandler;

  public ArrayMap cache;
  public final ScheduledExecutorService executor;
  public boolean closed;
  /**
   * Read under the class lock in onDeviceFound; only entries with type 0 supply display aliases,
   * matched by MAC.
   */
  public final ArrayList aliases;

  public final HashSet listeners;
  public final ArrayList devices;
  public boolean searching;

  static {
    mainHandler = new Handler(Looper.getMainLooper());
  }

  public BaseScanner() {
    super();
    this.executor = Executors.newScheduledThreadPool(1);
    this.aliases = new ArrayList();
    this.listeners = new HashSet();
    this.devices = new ArrayList();
    this.searching = false;
    this.closed = false;
    if(this.executor != null && !this.executor.isShutdown()) {
      this.executor.shutdown();
    }
  }

  /**
   * Returns the live list, not a copy, so clearing or sorting it through this call changes what
   * every holder of the list sees.
   */
  public final ArrayList getDevices() {
    synchronized(BaseScanner.class) {
      return this.devices;
    }
  }

  public final void rescan() {
    AppLogger.log("\u91CD\u65B0\u626B\u63CF\u8BBE\u5907");
    try {
      // Clearing first means the new search starts from an empty list, so each device seen
      // afterwards counts as new and is added and notified again.
      this.getDevices().clear();
      ((BluetoothScanner)this).startSearch();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public final void onDeviceFound(EKeyRecord item) {
    try {
      if(item.mac != null && item.name != null) {
        if(item.mac.isEmpty() || item.name.isEmpty()) {
          return;
        }

        if(this.cache == null) {
          this.cache = new ArrayMap(16);
        }

        String mac = item.mac;
        if(mac == null) {
          return;
        }

        String name = item.name;
        // The name needs at least 11 characters, with everything after the fourth made only of
        // letters and digits, and the MAC must be 12 characters once colons are removed. Example:
        // name ABCD1234567 passes (checked part 1234567), ABCD12-4567 fails; AA:BB:CC:DD:EE:FF
        // becomes 12 characters and passes.
        if(TextUtils.isEmpty(name) || name.length() < 11 || !name.substring(4).matches("[\\da-zA-Z]+") || mac.replace(":", "").length() != 12) {
          return;
        }

        // a device already in the list only gets its distance updated
        Iterator devices = this.getDevices().iterator();
        while(devices.hasNext()) {
          EKeyRecord known = (EKeyRecord)devices.next();
          if(known.mac.equals(item.mac)) {
            known.distance = item.distance;
            return;
          }
        }

        ArrayList aliases;
        synchronized(BaseScanner.class) {
          aliases = this.aliases;
        }
        Iterator it = aliases.iterator();
        while(it.hasNext()) {
          DeviceAlias alias = (DeviceAlias)it.next();
          // An alias MAC may be stored with or without colons, so both forms are compared; the
          // first matching type-0 alias wins.
          if(alias.type == 0 && (alias.mac.equals(item.mac) || alias.mac.equals(item.mac.replace(":", "")))) {
            item.alias = alias.alias;
            break;
          }
        }

        this.getDevices().add(item);
        // Reached only for newly added devices; a repeat sighting returned earlier after updating
        // its distance, without a notification.
        BaseScanner.mainHandler.post(new ErrorRunnable(((BluetoothScanner)this), 4, item));
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public final void setSearching(boolean searching) {
    AppLogger.logValues("setSearching", searching);
    this.searching = searching;
  }
}
