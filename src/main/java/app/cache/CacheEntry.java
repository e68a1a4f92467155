/*
 * Holds the on-disk state of one cache key. Each value index has one length, one clean file and
 * one dirty file, and all three arrays are sized from the owning cache's valueCount. The readable
 * flag and currentEditor are open fields for other code to set.
 */
package app.cache;

import app.storage.EntryEditor;

import java.io.File;

public final class CacheEntry {
    public final String key;
    public final long[] lengths;
    public final File[] cleanFiles;
    public final File[] dirtyFiles;
    public final FileCache cache;
    public boolean readable;
    public EntryEditor currentEditor;

    public CacheEntry(FileCache fileCache, String key) {
        this.cache = fileCache;
        this.key = key;
        int i = fileCache.valueCount;
        this.lengths = new long[i];
        this.cleanFiles = new File[i];
        this.dirtyFiles = new File[i];
        // Clean files are named "<key>.<index>", dirty files "<key>.<index>.tmp".
        StringBuilder sb = new StringBuilder(key);
        sb.append('.');
        int length = sb.length();
        for (int i2 = 0; i2 < fileCache.valueCount; i2++) {
            sb.append(i2);
            this.cleanFiles[i2] = new File(fileCache.directory, sb.toString());
            sb.append(".tmp");
            this.dirtyFiles[i2] = new File(fileCache.directory, sb.toString());
            // Truncating back to "<key>." lets each index reuse the builder: for key "k", index 1
            // gives "k.1", then "k.1.tmp", then resets to "k.".
            sb.setLength(length);
        }
    }

    /**
     * Every length gets a leading space, so {3, 10} yields " 3 10" and an empty array yields "".
     */
    public final String getLengths() {
        StringBuilder sb = new StringBuilder();
        for (long j : this.lengths) {
            sb.append(' ');
            sb.append(j);
        }
        return sb.toString();
    }
}
