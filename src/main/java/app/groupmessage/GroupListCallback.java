package app.groupmessage;

/**
 * The group-list sync role as WebSocketManager implements it: the stored lists changed.
 */
public interface GroupListCallback extends GroupEntry {
    void onListLoaded();
    void onListChanged();
}
