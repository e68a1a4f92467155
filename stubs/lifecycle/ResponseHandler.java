package lifecycle;

// Stand-in for Glide's LifecycleListener (called lifecycle.ResponseHandler by the code).
public interface ResponseHandler {
    void onStart();

    void onStop();

    void onDestroy();
}
