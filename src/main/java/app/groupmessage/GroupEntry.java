package app.groupmessage;

/**
 * Told by SyncTask (kind 2) when a full group-list sync has been written to the database, or when
 * it failed. GroupMessageApi.sessionStore holds it.
 */
public interface GroupEntry {
    void onGroupsSynced();
    void onGroupsSyncFailed();
}
