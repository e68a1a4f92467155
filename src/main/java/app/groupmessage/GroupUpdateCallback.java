package app.groupmessage;

/**
 * The group-info update role (GroupMessageApi.threadHelper, a ChatPositionListener) as
 * WebSocketManager implements it: the sync is done, or idle after a failure.
 */
public interface GroupUpdateCallback extends ChatPositionListener {
    void onSyncIdle();
    void onSyncDone();
}
