/*
 * Callbacks through which WebSocketManager reports connection, refresh, status, failure and idle
 * events.
 */
package app.groupmessage;

public interface ConnectionListener {
    void onConnected();

    void onDisconnected(int i, String str);

    void onError(Exception exc);

    void onRefresh();

    void onStatus(int i);

    void onFailed();

    void onIdle();
}
