// Stand-in for SoLoader's LogUtil: debug lines about where a native library is looked for.
package app.nativeload;

import android.util.Log;

public final class LoadLogger {
    public static void debug(String format, Object[] args) {
        Log.d("SoLoader", String.format(format, args));
    }
}
