/*
 * Sets grid spans from the adapter's view type: a type whose remainder by 5 is 0 or 1 spans 3
 * columns, and any other type spans 1. For example, type 6 gives remainder 1 and span 3, while
 * type 7 gives span 1.
 */
package app.dispatch;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final PhotoGridFragment owner;

    public GridSpanLookup(PhotoGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int k(int position) {
        return this.owner.adapter.getItemViewType(position) % 5 != 0 && this.owner.adapter.getItemViewType(position) % 5 != 1 ? 1 : 3;
    }
}
