package app.logging;

import android.util.Log;

import java.util.ArrayList;

/**
 * The app's debug log (e-key, BLE and database timings). Lines go to logcat under "eClassApp" and
 * the latest 200 are kept in entries.
 */
public final class AppLogger {
    public static final ArrayList<String> entries = new ArrayList<>();

    public static void log(String message) {
        add(Log.DEBUG, message);
    }

    public static void debug(String message) {
        add(Log.DEBUG, message);
    }

    public static void info(String message) {
        add(Log.INFO, message);
    }

    public static void logInfo(String message) {
        add(Log.INFO, message);
    }

    public static void logCode(String message, Object code) {
        add(Log.DEBUG, message + " " + code);
    }

    public static void logValues(String name, Object value) {
        add(Log.DEBUG, name + " = " + value);
    }

    public static void logDuration(String name, long millis) {
        add(Log.DEBUG, name + " " + millis + " ms");
    }

    private static void add(int priority, String message) {
        Log.println(priority, "eClassApp", String.valueOf(message));
        synchronized (entries) {
            entries.add(message);
            if (entries.size() > 200) {
                entries.remove(0);
            }
        }
    }
}
