// Stand-in for androidx.recyclerview.widget.GridLayoutManager: rows of spanCount cells.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public int spanCount;
    public SpanSizeLookup mSpanSizeLookup;

    public GridLayoutManager(int spanCount) {
        super(VERTICAL);
        // A span count below 1 becomes 1 here, where androidx throws IllegalArgumentException.
        this.spanCount = Math.max(1, spanCount);
    }

    public GridLayoutManager(Context context, int spanCount) {
        this(spanCount);
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        mSpanSizeLookup = lookup;
    }

    @Override
    int spanCount() {
        return spanCount;
    }

    @Override
    int spanSize(int position) {
        return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.k(position);
    }

    /** Stand-in for GridLayoutManager.SpanSizeLookup: k = getSpanSize. */
    public abstract static class SpanSizeLookup {
        public abstract int k(int position);
    }
}
