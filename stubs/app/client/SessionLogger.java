package app.client;

// Stand-in for a Play services API client (Api.Client) as SwitchRunnable kind 1 calls it: log(reason)
// = disconnect(reason), which drops the connection and keeps the reason.
public class SessionLogger {
    public boolean connected = true;
    public String disconnectReason;

    public void log(String reason) {
        connected = false;
        disconnectReason = reason;
    }
}
