package app.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The image loader's memory cache: the most recently used bitmaps by URL, at most maxEntries of them.
 */
public final class BitmapCache extends LruCache<String, Bitmap> {

    public BitmapCache(int maxEntries) {
        super(maxEntries);
    }
}
