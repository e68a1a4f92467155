// Stand-in for the VIANS BLE SDK's connect options (the app also calls them app.ble.ConnectOptions): the lock's
// MAC, the two connection settings as the app passes them, callerTag = the unlock key, token = session token.
package datasource;

public class DataSource {
    public final String mac;
    public final int retryCount;
    public final int mtu;
    public String callerTag;
    public String token;

    public DataSource(String mac, int retryCount, int mtu) {
        this.mac = mac;
        this.retryCount = retryCount;
        this.mtu = mtu;
    }
}
