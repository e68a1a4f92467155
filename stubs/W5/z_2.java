package W5;

import android.util.Log;

// Stand-in for Fetch2's logger (minified W5.z_2): b is the tag, g(message) logs.
public class z_2 {
    public Object b;

    public z_2(String tag) {
        b = tag;
    }

    public void g(String message) {
        Log.d(String.valueOf(b), message);
    }

    /** g under its Fetch2 name (Logger.d), as the queue worker calls it. */
    public void debug(String message) {
        g(message);
    }
}
