/*
 * Fragment for the attendance screen that shows either a tabbed pager of pages or, when useTabs is
 * false, a view built by b_2.p. On creation it reads the teacher id and attendance date from its
 * arguments; its view setup wires the toolbar, TabLayout and ViewPagerSwipe to a TabPagerAdapter,
 * and its menu offers a refresh that reloads the current WebViewFragment. WebViewFragment reaches
 * back into targetHeight, tabLayout, viewPager and menu to animate and lock the tab bar, using
 * animateHeight.
 */
package app.ui2;

import app.background.TabPagerAdapter;

import app.common.UpdateListener;

import app.database.AppSettings;

import app.tasks.AppUtils;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.media.session.b_2;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.ViewPagerSwipe;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.Date;

public class TabsFragment extends Fragment {
    public int teacherID;
    public String attendanceDate;
    public MyApplication app;
    public AppSettings dataHelper;
    public TabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPagerSwipe viewPager;
    public Menu menu;
    /**
     * Full tab bar height in pixels for the animation; stays 0 until WebViewFragment first
     * measures the tab layout.
     */
    public int targetHeight;
    public ValueAnimator animator;
    /**
     * Fixed at creation; when false no menu is inflated and tabLayout, viewPager and menu stay
     * null.
     */
    public boolean useTabs;

    /**
     * Each call builds and starts a new one-second animator, from 0 up to targetHeight when z is
     * true and back down to 0 otherwise; an UpdateListener built with mode 2 and this fragment
     * receives each frame.
     */
    public final void animateHeight(boolean z) {
        if (z) {
            this.animator = ValueAnimator.ofInt(0, this.targetHeight);
        } else {
            this.animator = ValueAnimator.ofInt(this.targetHeight, 0);
        }
        this.animator.addUpdateListener(new UpdateListener(2, this));
        this.animator.setDuration(1000L);
        this.animator.start();
    }

    @Override // androidx.fragment.app.Fragment
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        J0(true);
        Bundle arguments = this.g;
        if (arguments != null) {
            this.teacherID = arguments.getInt("AppTeacherID");
            arguments.getInt("AppAccountID");
            // An absent date becomes the empty string rather than null.
            this.attendanceDate = arguments.getString("AttendanceDate", "");
        }
        MyApplication myApplication = (MyApplication) R().getApplicationContext();
        this.app = myApplication;
        this.dataHelper = new AppSettings(myApplication);
        this.useTabs = b_2.r();
    }

    @Override // androidx.fragment.app.Fragment
    public final void k0(Menu menu, MenuInflater menuInflater) {
        if (!this.useTabs) {
            return;
        }
        menuInflater.inflate(R.menu.tab_menu, menu);
        // Kept so WebViewFragment can hide or show the refresh item.
        this.menu = menu;
    }

    @Override // androidx.fragment.app.Fragment
    public final View l0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (!this.useTabs) {
            return b_2.p(layoutInflater, viewGroup, (androidx.appcompat.app.AppCompatActivity) R(), viewGroup.getResources().getString(R.string.i3_popupMenu_attendance), R.drawable.ic_information);
        }
        View root = layoutInflater.inflate(R.layout.fragment_tabs, viewGroup, false);
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        this.tabLayout = (TabLayout) root.findViewById(R.id.tabLayout);
        this.viewPager = (ViewPagerSwipe) root.findViewById(R.id.viewPager);
        toolbar.setTitle(X(R.string.i3_popupMenu_attendance));
        AppUtils.setupToolbar((androidx.appcompat.app.AppCompatActivity) R(), toolbar, R.drawable.ic_information, true);
        ViewPagerSwipe viewPagerSwipe = this.viewPager;
        TabLayout tabLayout = this.tabLayout;
        FragmentManager fragmentManager = S();
        // When the app's tags contain "T" the indicator uses the accent color instead of the
        // primary one.
        int color = MyApplication.tags.contains("T") ? R.color.more_accent : R.color.primary;
        tabLayout.setSelectedTabIndicatorColor(this.app.getResources().getColor(color, null));
        // Indicator height is 3 dp converted to pixels and truncated, e.g. density 1.5 gives 4.5,
        // stored as 4 pixels.
        tabLayout.setSelectedTabIndicatorHeight((int) (W().getDisplayMetrics().density * 3.0f));
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, fragmentManager, 1);
        this.pagerAdapter = tabPagerAdapter;
        viewPagerSwipe.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPagerSwipe);
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public final boolean q0(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // This item id closes the drawer of the hosting MainActivity and is consumed.
        if (itemId == 16908332) {
            ((MainActivity) R()).closeDrawer();
            return true;
        }
        if (itemId == R.id.action_refresh) {
            TabPagerAdapter tabPagerAdapter = this.pagerAdapter;
            ViewPagerSwipe viewPagerSwipe = this.viewPager;
            // The current page is cast to WebViewFragment, so every page the adapter returns here
            // must be one.
            WebViewFragment webViewFragment = (WebViewFragment) tabPagerAdapter.f(viewPagerSwipe, viewPagerSwipe.getCurrentItem());
            String url = webViewFragment.url;
            if (url != null) {
                webViewFragment.webView.loadUrl(url);
                // Stamping today's date makes the page's u0 check see no day change, so no reload
                // prompt follows; this relies on the page's dateFormat having been set when its
                // view was created.
                webViewFragment.lastDate = webViewFragment.dateFormat.format(new Date());
            }
            return true;
        }
        return false;
    }

    @Override // androidx.fragment.app.Fragment
    public final void u0() {
        this.U = true;
        ((MainActivity) R()).checkMenuItem(2, 0);
    }

    @Override // androidx.fragment.app.Fragment
    public final void y0(View view) {
    }
}
