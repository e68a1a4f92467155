// Stand-in for Material's TabLayout.TabView: its content spans from the leftmost to the rightmost
// (topmost to bottommost) visible child.
package tabview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class TabContentView extends LinearLayout {
    public TabContentView(Context context) {
        super(context);
    }

    /**
     * Every visible child counts here and in getContentHeight, whereas Material's TabView measures
     * only its text, icon and custom views.
     */
    public int getContentWidth() {
        int left = Integer.MAX_VALUE, right = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                left = Math.min(left, child.getLeft());
                right = Math.max(right, child.getRight());
            }
        }
        return right < left ? 0 : right - left;
    }

    public int getContentHeight() {
        int top = Integer.MAX_VALUE, bottom = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                top = Math.min(top, child.getTop());
                bottom = Math.max(bottom, child.getBottom());
            }
        }
        return bottom < top ? 0 : bottom - top;
    }
}
