/*
 * A ViewPager whose swipe paging can be switched off. With swipeEnabled false it neither
 * intercepts nor consumes touches, so children still receive them, but the pager never swipes;
 * pages can still be changed in code.
 */
package com.ralravik.eclassteacher.includes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可控制是否允许滑动的 ViewPager
 */
public class ViewPagerSwipe extends ViewPager {
    public ViewPagerSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent event) {
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        if (swipeEnabled) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setEnableSwipe(boolean swipe) {
        this.swipeEnabled = swipe;
    }

    /**
     * Defaults to true, so the pager swipes normally until setEnableSwipe(false) is called.
     */
    public boolean swipeEnabled = true;
}
