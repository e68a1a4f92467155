package h7;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;

// Stand-in for Fetch2's FetchModulesBuilder statics (minified h7.j_2): a lock, the shared modules per
// namespace (b) and the main-looper handler (c).
public class j_2 {
    public static final Object a = new Object();
    public static final LinkedHashMap b = new LinkedHashMap();
    public static final Handler c = new Handler(Looper.getMainLooper());
}
