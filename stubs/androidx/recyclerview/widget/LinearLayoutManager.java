// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: a vertical or horizontal row of the list's children (in spans for GridLayoutManager).
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public int orientation;
    public boolean reverseLayout;

    public LinearLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    public LinearLayoutManager(Context context) {
        this(VERTICAL);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this(orientation);
        // reverseLayout is stored here but measuring and layout never read it, unlike the library,
        // which lays the items out from the far end when it is set.
        this.reverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (rv != null) rv.requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public boolean d() {
        return orientation == VERTICAL;
    }

    @Override
    public boolean e() {
        return orientation == HORIZONTAL;
    }

    @Override
    boolean horizontal() {
        return orientation == HORIZONTAL;
    }

    int spanCount() {
        return 1;
    }

    int spanSize(int position) {
        return 1;
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (rv != null) rv.scrollToChild(position, offset);
    }

    public int findFirstVisibleItemPosition() {
        return visible(true);
    }

    public int findLastVisibleItemPosition() {
        return visible(false);
    }

    int visible(boolean first) {
        if (rv == null) return RecyclerView.NO_POSITION;
        int found = RecyclerView.NO_POSITION;
        int start = horizontal() ? rv.getScrollX() : rv.getScrollY();
        int end = start + (horizontal() ? rv.getWidth() : rv.getHeight());
        for (int i = 0; i < rv.holders.size(); i++) {
            View child = rv.holders.get(i).itemView;
            int a = horizontal() ? child.getLeft() : child.getTop();
            int b = horizontal() ? child.getRight() : child.getBottom();
            if (b > start && a < end) {
                found = i;
                if (first) return i;
            }
        }
        return found;
    }

    /** Measures every child along the rows (spans share the cross size) and returns the content size. */
    @Override
    int[] measureChildren(RecyclerView parent, int widthSpec, int heightSpec) {
        // Every item in the adapter is measured, not only the rows that fit in view as in the
        // library, so a wrap_content list here takes the full height or width of all its rows.
        boolean horizontal = horizontal();
        int crossSpec = horizontal ? heightSpec : widthSpec;
        int crossPadding = horizontal ? parent.getPaddingTop() + parent.getPaddingBottom() : parent.getPaddingLeft() + parent.getPaddingRight();
        int cross = View.MeasureSpec.getMode(crossSpec) == View.MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPadding);
        int spans = spanCount();
        int main = 0, maxCross = 0, line = 0, lineUsed = 0;
        Rect offsets = new Rect();
        for (int i = 0; i < parent.holders.size(); i++) {
            View child = parent.holders.get(i).itemView;
            int span = Math.min(spans, Math.max(1, spanSize(i)));
            if (lineUsed + span > spans) {
                main += line;
                line = 0;
                lineUsed = 0;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            offsets.setEmpty();
            for (RecyclerView.ItemDecoration decoration : parent.decorations) {
                Rect r = new Rect();
                decoration.getItemOffsets(r, child, parent, parent.state);
                offsets.left += r.left; offsets.top += r.top; offsets.right += r.right; offsets.bottom += r.bottom;
            }
            int crossMargins = horizontal ? lp.topMargin + lp.bottomMargin + offsets.top + offsets.bottom : lp.leftMargin + lp.rightMargin + offsets.left + offsets.right;
            int mainMargins = horizontal ? lp.leftMargin + lp.rightMargin + offsets.left + offsets.right : lp.topMargin + lp.bottomMargin + offsets.top + offsets.bottom;
            int cell = spans > 1 ? cross * span / spans : cross;
            int crossChildSpec;
            int crossLp = horizontal ? lp.height : lp.width;
            if (spans > 1 && cross > 0) crossChildSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, cell - crossMargins), View.MeasureSpec.EXACTLY);
            else if (crossLp >= 0) crossChildSpec = View.MeasureSpec.makeMeasureSpec(crossLp, View.MeasureSpec.EXACTLY);
            else if (cross == 0) crossChildSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            else crossChildSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, cross - crossMargins),
                    crossLp == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
            int mainLp = horizontal ? lp.width : lp.height;
            int mainChildSpec = mainLp >= 0 ? View.MeasureSpec.makeMeasureSpec(mainLp, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            if (horizontal) child.measure(mainChildSpec, crossChildSpec);
            else child.measure(crossChildSpec, mainChildSpec);
            int childMain = (horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight()) + mainMargins;
            int childCross = (horizontal ? child.getMeasuredHeight() : child.getMeasuredWidth()) + crossMargins;
            line = Math.max(line, childMain);
            lineUsed += span;
            maxCross = Math.max(maxCross, spans > 1 && cross > 0 ? cross : childCross * (spans > 1 ? spans : 1));
        }
        main += line;
        int mainPadding = horizontal ? parent.getPaddingLeft() + parent.getPaddingRight() : parent.getPaddingTop() + parent.getPaddingBottom();
        int contentMain = main + mainPadding, contentCross = maxCross + crossPadding;
        return horizontal ? new int[]{contentMain, contentCross} : new int[]{contentCross, contentMain};
    }

    /** Lays the measured children out one after another, spans side by side. */
    @Override
    void layoutChildren(RecyclerView parent) {
        boolean horizontal = horizontal();
        int spans = spanCount();
        int cross = horizontal ? parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom()
                : parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int main = horizontal ? parent.getPaddingLeft() : parent.getPaddingTop();
        int crossStart = horizontal ? parent.getPaddingTop() : parent.getPaddingLeft();
        int line = 0, lineUsed = 0;
        Rect offsets = new Rect();
        for (int i = 0; i < parent.holders.size(); i++) {
            View child = parent.holders.get(i).itemView;
            int span = Math.min(spans, Math.max(1, spanSize(i)));
            if (lineUsed + span > spans) {
                main += line;
                line = 0;
                lineUsed = 0;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            offsets.setEmpty();
            for (RecyclerView.ItemDecoration decoration : parent.decorations) {
                Rect r = new Rect();
                decoration.getItemOffsets(r, child, parent, parent.state);
                offsets.left += r.left; offsets.top += r.top; offsets.right += r.right; offsets.bottom += r.bottom;
            }
            int crossPos = crossStart + (spans > 1 ? cross * lineUsed / spans : 0);
            int left, top;
            if (horizontal) {
                left = main + lp.leftMargin + offsets.left;
                top = crossPos + lp.topMargin + offsets.top;
            } else {
                left = crossPos + lp.leftMargin + offsets.left;
                top = main + lp.topMargin + offsets.top;
            }
            // Every child is placed, including those far outside the visible area, because
            // scrolling here moves the whole content with scrollTo instead of laying out and
            // recycling rows as the library does.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            int childMain = horizontal ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + offsets.left + offsets.right
                    : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + offsets.top + offsets.bottom;
            line = Math.max(line, childMain);
            lineUsed += span;
        }
    }
}
