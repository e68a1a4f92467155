package app.groupmessage;

/**
 * Told by SyncTask (kind 1) when a pushed message deletion has been stored, or could not be.
 * GroupMessageApi.retryHelper holds it.
 */
public interface JobComponent {
    void onMessageDeleted();
    void onMessageDeleteFailed();
}
