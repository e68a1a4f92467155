package com.vians.ble.connect.inter;

// Stand-in for the VIANS BLE SDK's CommunicationObserver (minified members), which the app implements and
// the connection chain notifies: d(code) = accepts this event, onCommunicationStart(code, device),
// e(reason, device, message) = failed, c() = connected, a() = finished, b(data, key) = result.
public interface CommunicationObserver {
    boolean d(int code);

    void onCommunicationStart(int code, String deviceId);

    void e(int reason, String deviceId, String message);

    void c();

    void a();

    void b(Object data, String key);
}
