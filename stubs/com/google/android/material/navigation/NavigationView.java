// Stand-in for com.google.android.material.navigation.NavigationView: the header views above one clickable row per visible menu item (icon, title, action view).
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.internal.NavigationMenuPresenter;

public class NavigationView extends ScrollView {
    /** the presenter: header layout and menu view */
    public final NavigationMenuPresenter i = new NavigationMenuPresenter();
    final Menu menu;
    OnNavigationItemSelectedListener listener;
    ColorStateList iconTint;
    String shown = "";

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new PopupMenu(context, this).getMenu();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        i.headerLayout = new LinearLayout(context);
        i.headerLayout.setOrientation(LinearLayout.VERTICAL);
        i.menuView = new LinearLayout(context);
        i.menuView.setOrientation(LinearLayout.VERTICAL);
        column.addView(i.headerLayout);
        column.addView(i.menuView);
        addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** inflateMenu */
    public void g(int menuRes) {
        new MenuInflater(getContext()).inflate(menuRes, menu);
        requestLayout();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItemIconTintList(ColorStateList tint) {
        iconTint = tint;
        shown = "";
        requestLayout();
    }

    public View getHeaderView(int index) {
        return i.headerLayout.getChildAt(index);
    }

    /** The rows follow the menu: they are made again whenever a visible item, its title, icon, check or action view changed. */
    void syncRows() {
        // Rows are rebuilt only here, during measure, so menu edits show after the next layout
        // pass; the library's menu refreshes its list as soon as items change.
        StringBuilder state = new StringBuilder();
        for (int k = 0; k < menu.size(); k++) {
            MenuItem item = menu.getItem(k);
            state.append(item.getItemId()).append(item.isVisible()).append(item.isChecked()).append(item.getTitle())
                    .append(System.identityHashCode(item.getIcon())).append(System.identityHashCode(item.getActionView())).append(';');
        }
        if (state.toString().equals(shown)) return;
        shown = state.toString();
        i.menuView.removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        // Lists only top-level items; the library also lists submenu headers and their items.
        for (int k = 0; k < menu.size(); k++) {
            final MenuItem item = menu.getItem(k);
            if (!item.isVisible()) continue;
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.getIcon());
                icon.setImageTintList(iconTint);
                row.addView(icon, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));
            }
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setPadding((int) (24 * dp), 0, 0, 0);
            if (item.isChecked()) title.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            View action = item.getActionView();
            if (action != null) {
                if (action.getParent() instanceof ViewGroup) ((ViewGroup) action.getParent()).removeView(action);
                row.addView(action);
            }
            row.setClickable(true);
            row.setOnClickListener(v -> {
                if (listener != null && listener.onNavigationItemSelected(item) && item.isCheckable()) item.setChecked(true);
            });
            i.menuView.addView(row);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        syncRows();
        super.onMeasure(widthSpec, heightSpec);
    }

    /** Stand-in for NavigationView.OnNavigationItemSelectedListener. */
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
