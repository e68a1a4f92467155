package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Leaves spacing pixels free below the last row, so the bar over the list's foot hides no row. */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = parent.getAdapter() != null ? parent.getAdapter().getItemCount() - 1 : -1;
        outRect.set(0, 0, 0, position == last ? spacing : 0);
    }
}
