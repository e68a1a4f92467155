package app.groupmessage;

/**
 * Position-based callbacks for selecting and dismissing.
 */
public interface IndexListener {
    void onSelected(int position);

    void onDismissed(int position);
    // A create-group result (ResponseHandler 0): the new group id, or the error type 1..5.
    default void onCreated(int groupId) {
        onDismissed(groupId);
    }
    default void onCreateFailed(int errorType) {
        onSelected(errorType);
    }
}
