/*
 * A RecyclerView whose height is the sum of its first maxShowChild attached children, each
 * measured at its natural height. The list grows with its content up to that many rows. With no
 * attached children it takes minHeight instead, and the final height is always applied as EXACTLY.
 */
package com.ralravik.eclassteacher.includes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

/**
 * 根据子元素高度动态调整的 RecyclerView
 */
public class ChildHeightRecyclerView extends RecyclerView {
    // 没有子view时的最小高度
    public int minHeight = 320;
    // 最大显示的子view个数
    public int maxShowChild = 2;

    public ChildHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int totalHeight = 0;
        getChildCount();
        ArrayList tags = MyApplication.tags;
        getAdapter().a();
        // Each child is measured with an unspecified height so it reports its full height. With
        // the default of 2 and rows of 100 and 150 px, the total is 250 and a third row is
        // ignored. If maxShowChild is 0 or less, the break never fires and every child is summed.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec,
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            totalHeight += child.getMeasuredHeight();
            if (i == maxShowChild - 1) {
                break;
            }
        }

        int i = View.MeasureSpec.EXACTLY;
        int height = View.MeasureSpec.makeMeasureSpec(totalHeight, i);

        // Only an empty list gets minHeight. A list with children uses their total even when it is
        // smaller, so an empty list becomes 320 px.
        if (totalHeight < minHeight && getChildCount() == 0) {
            height = View.MeasureSpec.makeMeasureSpec(minHeight, i);
        }
        // The second pass re-measures with the computed height as an exact size.
        super.onMeasure(widthMeasureSpec, height);
        getChildCount();
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setMaxShowChild(int maxShowChild) {
        this.maxShowChild = maxShowChild;
    }
}
