// Stand-in for androidx.viewpager.widget.ViewPager: lays its adapter's pages side by side and shows the current one; a swipe or setCurrentItem turns the page.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import java.util.ArrayList;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SETTLING = 2;

    /** Called with the page offset, the newly selected page and the scroll state. */
    public interface OnPageChangeListener {
        /** onPageScrolled(position, positionOffset) */
        default void v(int position, float positionOffset) { onPageScrolled(position, positionOffset); }
        /** onPageSelected(position) */
        default void i(int position) { onPageSelected(position); }
        /** onPageScrollStateChanged(state) */
        default void g(int state) { onPageScrollStateChanged(state); }

        default void onPageScrolled(int position, float positionOffset) { }
        default void onPageSelected(int position) { }
        default void onPageScrollStateChanged(int state) { }
    }

    static final class ItemInfo {
        Object object;
        int position;
    }

    PagerAdapter mAdapter;
    int mCurItem;
    int mOffscreenPageLimit = 1;
    int mScrollState = SCROLL_STATE_IDLE;
    final ArrayList<ItemInfo> mItems = new ArrayList<>();
    final ArrayList<OnPageChangeListener> mListeners = new ArrayList<>();
    OnPageChangeListener mOnPageChangeListener;
    float mDownX, mDownY;
    boolean mDragging;
    boolean mFirstLayout = true;
    final int mTouchSlop;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.mViewPager = null;
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) mAdapter.destroyItem(this, ii.position, ii.object);
            mAdapter.b(this);
            mItems.clear();
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            adapter.mViewPager = this;
            if (!mFirstLayout) r();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() { return mAdapter; }

    public int getCurrentItem() { return mCurItem; }

    public void setCurrentItem(int item) { setCurrentItem(item, true); }

    /**
     * smoothScroll is ignored, so the page changes at once through layout with no animation.
     * onPageScrolled is called once with offset 0, even when the page stays the same; the library
     * scrolls and reports offsets as it goes.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        if (!mFirstLayout) r();
        if (changed) {
            for (OnPageChangeListener l : listeners()) l.i(item);
        }
        for (OnPageChangeListener l : listeners()) l.v(item, 0f);
        requestLayout();
    }

    public void setOffscreenPageLimit(int limit) {
        mOffscreenPageLimit = Math.max(1, limit);
        if (!mFirstLayout) r();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) { mOnPageChangeListener = listener; }

    public void addOnPageChangeListener(OnPageChangeListener listener) { mListeners.add(listener); }

    public void removeOnPageChangeListener(OnPageChangeListener listener) { mListeners.remove(listener); }

    ArrayList<OnPageChangeListener> listeners() {
        ArrayList<OnPageChangeListener> all = new ArrayList<>(mListeners);
        if (mOnPageChangeListener != null) all.add(mOnPageChangeListener);
        return all;
    }

    public void setScrollState(int state) {
        if (mScrollState == state) return;
        mScrollState = state;
        for (OnPageChangeListener l : listeners()) l.g(state);
    }

    /** populate(): makes the pages around the current one and drops the rest. */
    public void r() {
        if (mAdapter == null || mPopulating) return;
        mPopulating = true;
        try {
            populate();
        } finally {
            mPopulating = false;
        }
    }

    boolean mPopulating;

    void populate() {
        int count = mAdapter.getCount();
        int start = Math.max(0, mCurItem - mOffscreenPageLimit);
        int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        mAdapter.startUpdate(this);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            if (ii.position < start || ii.position > end) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        ItemInfo current = null;
        for (int pos = start; pos <= end; pos++) {
            ItemInfo ii = infoForPosition(pos);
            if (ii == null) {
                ii = new ItemInfo();
                ii.position = pos;
                ii.object = mAdapter.instantiateItem(this, pos);
                mItems.add(ii);
            }
            if (pos == mCurItem) current = ii;
        }
        mAdapter.k(this, mCurItem, current != null ? current.object : null);
        mAdapter.b(this);
    }

    ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) if (ii.position == position) return ii;
        return null;
    }

    ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) if (mAdapter.isViewFromObject(child, ii.object)) return ii;
        return null;
    }

    void dataSetChanged() {
        int count = mAdapter.getCount();
        boolean needPopulate = false;
        mAdapter.startUpdate(this);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) continue;
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            } else {
                if (ii.position == mCurItem) mCurItem = newPos;
                ii.position = newPos;
            }
            needPopulate = true;
        }
        mAdapter.b(this);
        mCurItem = Math.max(0, Math.min(mCurItem, count - 1));
        if (!mFirstLayout && (needPopulate || mItems.size() < Math.min(count, mOffscreenPageLimit * 2 + 1))) r();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        r();
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int ws = MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) child.measure(ws, hs);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mFirstLayout = false;
        // Each page is placed a whole width away from the current page for each position between
        // them, so the current page sits at the left padding. The library instead lays pages at
        // fixed positions and scrolls to the current one.
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = mAdapter != null ? infoForChild(child) : null;
            int offset = ((ii != null ? ii.position : mCurItem) - mCurItem) * width;
            int left = getPaddingLeft() + offset;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = ev.getX() - mDownX;
                // A release more than a quarter of the width away turns one page, with no fling
                // velocity. The dragged page never follows the finger, and the settling state is
                // reported and then at once replaced by idle, unlike the library.
                if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
                    setScrollState(SCROLL_STATE_SETTLING);
                    setCurrentItem(mCurItem + (dx < 0 ? 1 : -1), true);
                }
                mDragging = false;
                setScrollState(SCROLL_STATE_IDLE);
                return true;
        }
        return false;
    }
}
