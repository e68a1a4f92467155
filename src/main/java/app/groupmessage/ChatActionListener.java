package app.groupmessage;

/**
 * Callbacks for retrying or dismissing a chat action.
 */
public interface ChatActionListener
{
    void onRetry();
    void onDismiss();
    // A failed request (ErrorDismissHandler) ends like a dismissed action.
    default void onRequestError() {
        onDismiss();
    }
}
