package ble;

/** Watches a door-lock Bluetooth connection: reset on a finished check, notifyStatus(code) to its owner. */
public interface ConnectionMonitor {
    void reset();

    void notifyStatus(int status);
}
