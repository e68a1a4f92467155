package app.groupmessage;

/**
 * Notified when the chat asks for a refresh.
 */
public interface ChatRefreshListener
{
    void onRefresh();
    // The member change was saved on the server (ResponseHandler 1).
    default void onSaved() {
        onRefresh();
    }
}
