package app.view;

import java.util.WeakHashMap;

// Stand-in for androidx.core's ViewCompat statics as the merged runnables read them (its per-view map).
public final class ViewRegistry {
    public static final WeakHashMap viewMap = new WeakHashMap();

    private ViewRegistry() {
    }
}
