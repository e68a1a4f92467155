/*
 * Sizes the memory cache from the heap limit at class load and holds a lazily set shared
 * MemoryCache.
 */
package app.cache;

import app.dispatch3.MemoryCache;

public abstract class CacheConfig {
    public static final int bitmapPoolSize;
    public static final int memoryCacheSize;
    public static volatile MemoryCache memoryCache = null;

    static {
        int minHeapSize = (int) Math.min(Runtime.getRuntime().maxMemory(), 2147483647L);
        // A 256 MiB heap (268435456) gives 201326592 bytes, three quarters; an 8 MiB heap gives
        // 4194304, half.
        memoryCacheSize = minHeapSize > 16777216 ? (minHeapSize / 4) * 3 : minHeapSize / 2;
        bitmapPoolSize = 384;
    }
}
