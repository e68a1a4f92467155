package http;

// Stand-in for Volley's VolleyLog (called http.Logger by the code): formatted debug and error lines.
import android.util.Log;

public final class Logger {
    public static void debug(String format, Object... args) {
        Log.d("Volley", String.format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e("Volley", String.format(format, args));
    }
}
