package app.groupmessage;

/**
 * The deletion role as WebSocketManager implements it: a failed request is handed on to the
 * listener.
 */
public interface MessageDeleteCallback extends JobComponent {
    void onRequestFailed();
    void onRequestError();
}
