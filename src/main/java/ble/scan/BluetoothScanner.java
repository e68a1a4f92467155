/*
 * Drives Android Bluetooth discovery on top of the scanner base: once location permissions are
 * granted it obtains the adapter, registers a broadcast receiver, starts either a low-energy scan
 * or classic discovery depending on the device feature, and stops it again. Outcomes are reported
 * by posting a ScanTask to the shared main handler: code 1 after a start, 2 after a stop, 3 on
 * failure and 0 on release. startSearch calls initAdapter first and checkEnabled next, while
 * initAdapter itself calls startSearch, a loop that the 2000 ms throttle in initAdapter breaks.
 */
package ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import app.notice.ReloadTask;
import app.receivers.ActionReceiver;

import app.logging.AppLogger;

public final class BluetoothScanner extends BaseScanner {
  public BluetoothAdapter adapter;
  public final Context context;
  public boolean enabled;
  public long lastCheckTime;
  public long lastStartTime;
  public final ActionReceiver receiver;
  public final LeScanListener leCallback;

  public BluetoothScanner(Context context) {
    super();
    this.lastStartTime = 0;
    this.enabled = false;
    this.lastCheckTime = 0;
    this.receiver = new ActionReceiver(10, this);
    this.leCallback = new LeScanListener(this);
    this.context = context.getApplicationContext();
    this.initAdapter();
  }

  /** Returns true when the location permissions are missing. */
  public final boolean initAdapter() {
    Context context = this.context;
    // checkSelfPermission returns 0 (PERMISSION_GRANTED) for a granted permission, so both must be
    // granted; otherwise a ReloadTask is posted and true is returned, which makes startSearch stop
    // early.
    int coarsePermission = context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
    int finePermission = context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
    if(coarsePermission == 0 && finePermission == 0) {
      // This window ends the mutual recursion: the nested initAdapter call made from startSearch
      // finds lastStartTime under 2000 ms old, skips re-registering and returns false, so
      // startSearch continues to the scan.
      if(Math.abs(this.lastStartTime - System.currentTimeMillis()) > 2000) {
        this.lastStartTime = System.currentTimeMillis();
        IntentFilter filter = new IntentFilter();
        if(context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
          this.adapter = ((BluetoothManager)context.getSystemService("bluetooth")).getAdapter();
        }
        else {
          // Without LE support, results come from classic discovery broadcasts, so the receiver
          // also listens for found devices and for discovery finishing.
          this.adapter = BluetoothAdapter.getDefaultAdapter();
          filter.addAction("android.bluetooth.device.action.FOUND");
          filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        }

        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        context.registerReceiver(this.receiver, filter);
        this.startSearch();
      }

      return false;
    }
    
    mainHandler.post(new ReloadTask(8, this));
    return true;
  }

  public final boolean checkEnabled() {
    // The answer is cached for 3000 ms; within that window the last value is returned without
    // touching the adapter. Example: calls at t=0 and t=2500 ms share one check, a call at t=3000
    // ms checks again.
    if(System.currentTimeMillis() - this.lastCheckTime >= 3000) {
      this.enabled = false;
      this.lastCheckTime = System.currentTimeMillis();
      BluetoothAdapter adapter = this.adapter;
      if(adapter != null) {
        adapter.isEnabled();
      }

      AppLogger.logInfo("\u8FDB\u5165\u67E5\u8BE2\u662F\u5426\u652F\u6301");
      BluetoothAdapter currentAdapter = this.adapter;
      // True only when an adapter exists and is either already on or accepts enable(); enable() is
      // tried only while the adapter is off.
      boolean available = (currentAdapter == null || !currentAdapter.isEnabled() && !this.adapter.enable()) ? false : true;
      this.enabled = available;
      AppLogger.log("\u8FDB\u5165\u8BBE\u5907 \u67E5\u770B\u662F\u5426\u53EF\u4EE5\u5F00\u542F\u8BBE\u5907 " + this.enabled);
    }

    return this.enabled;
  }

  public final void release() {
    if(this.executor != null && !this.executor.isShutdown()) {
      this.executor.shutdown();
    }

    this.getDevices().clear();
    Handler handler = mainHandler;
    handler.post(new ScanTask(this, 0));
    this.listeners.clear();
    handler.removeCallbacksAndMessages(null);
    this.searching = false;
    this.initAdapter();
    this.stopSearch();

    try {
      Context context = this.context;
      if(context != null) {
        // unregisterReceiver throws when the receiver is not registered; that exception is
        // swallowed here.
        context.unregisterReceiver(this.receiver);
      }
    }
    catch(Exception e) {
    }
  }

  public final void startSearch() {
    Handler handler = mainHandler;
    try {
      if(this.initAdapter()) {
        return;
      }

      if(this.checkEnabled()) {
        AppLogger.logValues("isSearching", this.searching);
        // A search already running is not restarted; listeners only get the start notification
        // again.
        if(this.searching) {
          handler.post(new ScanTask(this, 1));
          return;
        }

        this.setSearching(true);
        // The first call marks the search before starting it; this second call stores whether
        // startLeScan or startDiscovery actually reported success.
        this.setSearching(this.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le") ? this.adapter.startLeScan(this.leCallback) : this.adapter.startDiscovery());
        handler.post(new ScanTask(this, 1));
      }
      else {
        this.setSearching(false);
        handler.post(new ScanTask(this, 3));
      }
    }
    catch(Exception e) {
      e.printStackTrace();
      // Any exception while starting is reported to listeners as a failed search, code 3.
      handler.post(new ScanTask(this, 3));
    }
  }

  public final void stopSearch() {
    AppLogger.log("stopSearch");
    this.setSearching(false);
    BluetoothAdapter adapter = this.adapter;
    if(adapter != null) {
      // With no adapter, or an adapter turned off, nothing is stopped or posted, although
      // searching has already been set false.
      if(adapter.isEnabled()) {
        if(this.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
          this.adapter.stopLeScan(this.leCallback);
        }
        else {
          this.adapter.cancelDiscovery();
        }

        mainHandler.post(new ScanTask(this, 2));
      }
    }
  }
}
