package app.groupmessage;

/**
 * The new-message role as WebSocketManager implements it; the int is the status handed to the
 * listener's onStatus.
 */
public interface MessageSendCallback extends LeaveApproval {
    void onItemSent(int status);
    void onItemReceived(int status);
}
