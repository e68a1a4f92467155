package app.ble;

import datasource.DataSource;

// Stand-in for the VIANS BLE SDK's connect options under the name MultiDispatcher uses (one class:
// datasource.DataSource).
public class ConnectOptions extends DataSource {
    public ConnectOptions(String mac, int retryCount, int mtu) {
        super(mac, retryCount, mtu);
    }
}
