package n0;

import android.os.Build;

// Stand-in for media3's Util.SDK_INT.
public final class SystemInfo {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private SystemInfo() {
    }
}
