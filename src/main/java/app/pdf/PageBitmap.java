/*
 * Holds one rendered page bitmap with its page index, its bounds, a highlight flag and a rotation
 * that can be changed after construction.
 */
package app.pdf;

import android.graphics.Bitmap;
import android.graphics.RectF;

public final class PageBitmap {
    public final boolean isHighlighted;
    public final Bitmap bitmap;
    public final RectF bounds;
    public final int pageIndex;
    public int rotation;

    public PageBitmap(final int pageIndex, final Bitmap bitmap, final RectF bounds, final boolean isHighlighted, final int rotation) {
        this.pageIndex = pageIndex;
        this.bitmap = bitmap;
        this.bounds = bounds;
        this.isHighlighted = isHighlighted;
        this.rotation = rotation;
    }

    /**
     * Two instances are equal when they share the page index and all four bounds edges; the
     * bitmap, highlight flag and rotation are ignored, and a null or non-PageBitmap argument gives
     * false.
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof PageBitmap)) {
            return false;
        }
        final PageBitmap other = (PageBitmap) obj;
        return other.pageIndex == pageIndex && other.bounds.left == bounds.left && other.bounds.right == bounds.right
                && other.bounds.top == bounds.top && other.bounds.bottom == bounds.bottom;
    }
}
