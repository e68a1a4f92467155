package app.asynctask;

import android.graphics.Bitmap;
import android.util.LruCache;

// Stand-in for Volley's ImageLoader.ImageCache on an LruCache (called app.asynctask.ImageCache by the
// code): size in kilobytes, c(url) = getBitmap, put(url, bitmap).
public class ImageCache extends LruCache<Object, Bitmap> {
    public ImageCache(int maxSizeKb, int unused) {
        super(maxSizeKb);
    }

    @Override
    protected int sizeOf(Object key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    public Object c(Object url) {
        return get(url);
    }
}
