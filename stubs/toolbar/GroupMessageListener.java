package toolbar;

// Stand-in for the upload listener interface the merged TaggedCallback implements: an upload started
// or stopped.
public interface GroupMessageListener {
    void onStart();

    void onStop();
}
