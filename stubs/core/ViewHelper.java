package core;

import java.util.WeakHashMap;

// Stand-in for androidx.core's ViewCompat statics as the merged classes read them: cache is its
// per-view tag map (sViewPropertyAnimatorMap).
public final class ViewHelper {
    public static final WeakHashMap cache = new WeakHashMap();

    private ViewHelper() {
    }
}
