package app.session;

import app.measurement.ClientWrapper;

// Stand-in for Play services measurement's engagement timer (zzkg): the client, the last stamp, and
// start(time, ...) which stamps the time.
public class SessionTimer {
    public final ClientWrapper client = new ClientWrapper();
    public long lastTimestamp;
    public boolean running;

    public void start(long time, boolean immediate, boolean reset) {
        lastTimestamp = time;
        running = true;
    }
}
