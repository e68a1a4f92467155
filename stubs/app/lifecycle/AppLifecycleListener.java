package app.lifecycle;

// Stand-in for the library listener IndexedRunnable kind 1 hands an int value to (HeartBeatStore's
// delegate).
public interface AppLifecycleListener {
    void onValue(int value);
}
