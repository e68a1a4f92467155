package app.groupmessage;

/**
 * Contract for views that can be cleared and loaded again.
 */
public interface Refreshable {
    void reset();

    void reload();
    // The stored messages are loaded again (in the background).
    default void reloadMessages() {
        reload();
    }
    // The group's info changed ("UpdateGroupInfo"): the view shows it again.
    default void onGroupUpdated() {
        reload();
    }
}
