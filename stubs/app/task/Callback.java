package app.task;

import app.client.SessionLogger;

// Stand-in for Play services' GoogleApiManager connection holder: target = its API client; onStart =
// the connection came up, onValue(cause) = the connection was suspended for that cause.
public class Callback {
    public SessionLogger target;
    public boolean connected;
    public int suspendCause;

    public void onStart() {
        connected = true;
    }

    public void onValue(int cause) {
        connected = false;
        suspendCause = cause;
    }
}
