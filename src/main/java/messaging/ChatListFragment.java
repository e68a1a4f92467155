package messaging;

/** A chat list screen that rebuilds its rows from the database once a target sync has stored them. */
public interface ChatListFragment {
    void refreshList();
}
