/*
 * Item decoration that paints the divider drawable under the attached child views while the list
 * draws.
 */
package app.decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Draws divider across the list's full width below every row but the last. */
public final class GridItemDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        int right = parent.getWidth();
        // The loop stops one short of the child count, so the last attached child gets no line;
        // that child need not be the adapter's last item.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The line is at least one pixel tall, so a drawable without an intrinsic height
            // (which reports -1) still shows. divider must be set before the list draws.
            divider.setBounds(0, top, right, top + Math.max(1, divider.getIntrinsicHeight()));
            divider.draw(canvas);
        }
    }
}
