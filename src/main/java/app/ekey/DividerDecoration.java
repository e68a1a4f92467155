package app.ekey;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


/**
 * Draws a divider below every RecyclerView item except the last one, inset by
 * the same amount on the left and right.
 * 
 * Uses the custom divider when one is set, otherwise the theme's list divider.
 */
public final class DividerDecoration extends RecyclerView.ItemDecoration {
    public final int dividerSize; // Horizontal inset of the divider in pixels
    public final Drawable defaultDivider; // System default divider
    public Drawable divider; // Custom divider (if any)

    public DividerDecoration(Context c, int sizeInDp) {
        // Convert dp to pixels
        float density = c.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 10 dp at density 1.75 is 17.5, plus 0.5 gives
        // 18 px.
        dividerSize = (int) (density * sizeInDp + 0.5f);
        
        // Load the default divider drawable from theme
        int[] attrs = new int[]{android.R.attr.listDivider};
        TypedArray typedArray = c.obtainStyledAttributes(attrs);
        defaultDivider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent) {
        // Calculate divider bounds (left and right edges)
        int leftPadding = dividerSize; // Left edge
        // Both edges are inset by dividerSize, so the divider is the parent width minus twice the
        // inset.
        int rightPadding = parent.getWidth() - dividerSize; // Right edge

        int lastIndex = parent.getChildCount() - 1;

        // Iterate through all child views except the last one
        for (int i = 0; i < lastIndex; i++) {
            View child = parent.getChildAt(i);

            // Calculate the top and bottom positions of the divider
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin, not at the child's edge.
            int top = child.getBottom() + params.bottomMargin;

            // A custom divider with no intrinsic height (-1) takes the default divider's height
            // but is still the one drawn.
            int height = (divider == null || divider.getIntrinsicHeight() == -1)
                    ? defaultDivider.getIntrinsicHeight()
                    : divider.getIntrinsicHeight();
            int bottom = top + height;

            // Set divider bounds: left edge, top, right edge, bottom
            if (divider != null) {
                divider.setBounds(leftPadding, top, rightPadding, bottom);
                divider.draw(canvas);
            } else {
                defaultDivider.setBounds(leftPadding, top, rightPadding, bottom);
                defaultDivider.draw(canvas);
            }
        }
    }
}
