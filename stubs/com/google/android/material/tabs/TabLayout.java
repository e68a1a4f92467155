// Stand-in for com.google.android.material.tabs.TabLayout: a scrolling strip (child 0, a LinearLayout) of one tab per pager page, kept in step with its ViewPager.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {
    /** the selected-tab listeners */
    public final ArrayList<OnTabSelectedListener> d0 = new ArrayList<>();
    /** tabIndicatorFullWidth */
    public boolean T = true;
    final LinearLayout strip;
    final ArrayList<Tab> tabs = new ArrayList<>();
    final Paint indicator = new Paint();
    int indicatorHeight;
    ViewPager pager;
    Tab selected;
    String shownTitles = "";

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator.setColor(0xFFFFFFFF);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    /**
     * A second call adds another page listener and keeps the first, and a null pager leaves the
     * existing tabs in place, whereas the library drops the old listener and removes all tabs for
     * null.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        if (viewPager == null) return;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position >= 0 && position < tabs.size()) select(tabs.get(position), false);
            }
        });
        populateFromPager();
    }

    /** Makes one tab per pager page, titled by the adapter, and selects the pager's page. */
    void populateFromPager() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        StringBuilder titles = new StringBuilder();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int k = 0; k < count; k++) titles.append(adapter.getPageTitle(k)).append('\n');
        if (titles.toString().equals(shownTitles) && tabs.size() == count) return;
        shownTitles = titles.toString();
        tabs.clear();
        strip.removeAllViews();
        selected = null;
        for (int k = 0; k < count; k++) addTab(adapter.getPageTitle(k));
        if (count > 0) select(tabs.get(Math.min(pager.getCurrentItem(), count - 1)), false);
    }

    /** Adds a tab with this title at the end of the strip. */
    Tab addTab(CharSequence text) {
        Tab tab = new Tab();
        tab.position = tabs.size();
        tab.text = text;
        tab.view = new LinearLayout(getContext());
        tab.view.setGravity(Gravity.CENTER);
        tab.label = new TextView(getContext());
        tab.label.setText(tab.text);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tab.label.setPadding(pad, pad, pad, pad);
        tab.view.addView(tab.label);
        tab.view.setOnClickListener(v -> select(tab, true));
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        return tab;
    }

    /** A TabItem written in the layout becomes a tab; the first one is selected, as in the library. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof TabItem) {
            Tab tab = addTab(((TabItem) child).text);
            if (selected == null) select(tab, false);
            return;
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    void select(Tab tab, boolean fromClick) {
        Tab previous = selected;
        selected = tab;
        for (Tab t : tabs) t.view.setSelected(t == tab);
        for (OnTabSelectedListener listener : new ArrayList<>(d0)) {
            if (previous == tab) listener.onTabReselected(tab);
            else {
                if (previous != null) listener.onTabUnselected(previous);
                listener.onTabSelected(tab);
            }
        }
        if (fromClick && pager != null && pager.getCurrentItem() != tab.position) pager.setCurrentItem(tab.position);
        invalidate();
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** getTabAt */
    public Tab g(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Tabs are rebuilt during measurement when the joined titles or the page count change, in
        // place of the library's observer on the adapter, so adapter changes show only after a
        // layout pass.
        if (pager != null) populateFromPager();
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected == null || selected.view.getParent() != strip) return;
        View v = selected.view;
        int left = v.getLeft(), right = v.getRight();
        // With a custom view the bar spans the whole tab here, while the library narrows it to
        // that view's content.
        if (!T && selected.custom == null) {
            int content = (int) selected.label.getPaint().measureText(String.valueOf(selected.text));
            left = v.getLeft() + (v.getWidth() - content) / 2;
            right = left + content;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicator);
    }

    /** Stand-in for TabLayout.Tab; a sets a custom view in place of the title. */
    public static class Tab {
        public int position;
        public CharSequence text;
        LinearLayout view;
        TextView label;
        View custom;

        public Tab a(View customView) {
            custom = customView;
            view.removeAllViews();
            if (customView == null) {
                view.addView(label);
            } else {
                if (customView.getParent() instanceof ViewGroup) ((ViewGroup) customView.getParent()).removeView(customView);
                view.addView(customView);
            }
            return this;
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return text;
        }
    }

    /** Stand-in for TabLayout.OnTabSelectedListener. */
    public interface OnTabSelectedListener {
        default void onTabSelected(Tab tab) {
        }

        default void onTabUnselected(Tab tab) {
        }

        default void onTabReselected(Tab tab) {
        }
    }
}
