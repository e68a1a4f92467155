package app.groupmessage;

/**
 * Contract for views that can be cleared and loaded again.
 */
public interface Refreshable {
    void reset();

    void reload();
}
