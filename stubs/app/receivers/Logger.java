package app.receivers;

import android.util.Log;

// Stand-in for Play services' internal Logger (also called A2.c_2 by the code): debug(message),
// m(format, args) = d(format, args).
public class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void m(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
