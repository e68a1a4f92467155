package W4;

import android.os.Bundle;
import android.util.Log;

// Stand-in for Firebase Analytics' session manager host (minified W4.T0_2): a the service, x() state,
// d() logger, y() event logger; u()/E() thread checks.
public class T0_2 {
    public Object a = new c0_2();
    public final O_2 state = new O_2();
    public final Logger logger = new Logger();
    public final Events events = new Events();

    /**
     * Empty in this stub, so it passes on any thread; the analytics host's thread checks throw
     * when called off their thread.
     */
    public void u() {
    }

    public void E() {
    }

    public O_2 x() {
        return state;
    }

    public Logger d() {
        return logger;
    }

    public Events y() {
        return events;
    }

    public static class Logger {
        public final Channel n = new Channel();
    }

    public static class Channel {
        public void c(String message) {
            Log.d("FA", message);
        }

        public void b(Object value, String message) {
            Log.d("FA", message + ": " + value);
        }
    }

    public static class Events {
        public void F(long time, Object value, String origin, String name) {
            Log.d("FA", "user property " + name + "=" + value);
        }

        public void E(long time, Bundle params, String origin, String name) {
            Log.d("FA", "event " + name + " " + params);
        }
    }
}
