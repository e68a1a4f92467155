// Stand-in for the VIANS BLE SDK's connection that a retry timer asks to reconnect (MultiDispatcher's
// onSubscribe, "retryConnect"): reconnect(force) marks the connection for a new attempt.
package app.connection;

public class StateRelay {
    public volatile boolean reconnectPending;

    public void reconnect(boolean force) {
        reconnectPending = force || reconnectPending;
    }
}
