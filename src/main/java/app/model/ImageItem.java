/*
 * Immutable value pairing a Bitmap with two strings, title and source, all fixed at construction.
 */
package app.model;

import android.graphics.Bitmap;

public final class ImageItem {
    public final Bitmap bitmap;
    public final String title;
    public final String source;

    public ImageItem(Bitmap bitmap, String str, String str2) {
        this.bitmap = bitmap;
        this.title = str;
        this.source = str2;
    }
}
