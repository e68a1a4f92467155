package app.runnables;

import app.ekey.ItemListLogger;

import ble.scan.BaseScanner;

/**
 * Main-thread task of a scanner, posted to BaseScanner.mainHandler. Code 3 adds a scan listener
 * (the value, an ItemListLogger); code 4 announces a newly found device (the value, an EKeyRecord)
 * by handing every listener the scanner's device list, unless the scanner is closed.
 */
public final class ErrorRunnable implements Runnable {
  public final BaseScanner scanner;
  public final int code;
  public final Object value;

  public ErrorRunnable(BaseScanner scanner, int code, Object value) {
    this.scanner = scanner;
    this.code = code;
    this.value = value;
  }

  @Override public final void run() {
    BaseScanner scanner = this.scanner;
    switch(this.code) {
      case 3: {
        scanner.listeners.add(this.value);
        return;
      }
      default: {
        if(!scanner.closed) {
          for(Object listener : scanner.listeners) {
            ((ItemListLogger)listener).logItems(scanner.getDevices());
          }
        }
        return;
      }
    }
  }
}
