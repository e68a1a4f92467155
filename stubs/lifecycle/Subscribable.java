package lifecycle;

// Stand-in for Glide's Lifecycle (called lifecycle.Subscribable by the code): listeners of a screen's
// start, stop and destroy.
public interface Subscribable {
    void addListener(ResponseHandler listener);

    void removeListener(ResponseHandler listener);
}
