package app.groupmessage;

/**
 * Told by SyncTask (kind 0) when pushed messages of one group have been stored, or could not be.
 * GroupMessageApi.requestCache holds it.
 */
public interface LeaveApproval {
    void onNewMessagesSaved();
    void onNewMessagesFailed();
}
