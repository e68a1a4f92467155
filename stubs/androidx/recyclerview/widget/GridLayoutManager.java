// Stand-in for androidx.recyclerview.widget.GridLayoutManager: rows of spanCount cells, K is the span size lookup.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public int spanCount;
    public SpanSizeLookup K;

    public GridLayoutManager(int spanCount) {
        super(VERTICAL);
        this.spanCount = Math.max(1, spanCount);
    }

    public GridLayoutManager(Context context, int spanCount) {
        this(spanCount);
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        K = lookup;
    }

    @Override
    int spanCount() {
        return spanCount;
    }

    @Override
    int spanSize(int position) {
        return K == null ? 1 : K.k(position);
    }

    /** Stand-in for GridLayoutManager.SpanSizeLookup: k = getSpanSize. */
    public abstract static class SpanSizeLookup {
        public abstract int k(int position);
    }
}
