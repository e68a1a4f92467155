package app.groupmessage;

/**
 * Notified when the chat asks for a refresh.
 */
public interface ChatRefreshListener
{
    void onRefresh();
}
