// Stand-in for androidx.recyclerview.widget.DividerItemDecoration (vertical list): a is the divider drawn below each row and kept as the row's bottom offset.
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public Drawable a;

    public DividerItemDecoration(Context context) {
        TypedArray attrs = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        a = attrs.getDrawable(0);
        attrs.recycle();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        if (a == null) return;
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int bottom = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin + Math.round(child.getTranslationY());
            a.setBounds(left, bottom, right, bottom + a.getIntrinsicHeight());
            a.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A drawable with no intrinsic height (-1) gives a zero offset here, where androidx uses
        // the intrinsic height as it is.
        outRect.set(0, 0, 0, a == null ? 0 : Math.max(0, a.getIntrinsicHeight()));
    }
}
