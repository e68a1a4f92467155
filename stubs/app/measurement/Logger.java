package app.measurement;

import android.util.Log;

// Stand-in for Play services measurement's logger (zzeu): its info and warning channels write to logcat.
public class Logger {
    public final Channel infoLogger = new Channel(Log.INFO);
    public final Channel warnLogger = new Channel(Log.WARN);

    public static class Channel {
        public final int priority;

        public Channel(int priority) {
            this.priority = priority;
        }

        public void info(String message) {
            Log.println(priority, "FA", message);
        }

        public void log(String message, Object first, Object second) {
            Log.println(priority, "FA", message + ": " + first + ", " + second);
        }
    }
}
