/*
 * Shows three pages in a ViewPager with a TabLayout linked to it, under a toolbar titled from app.
 * j0 stores the account and teacher IDs and the three tab titles. l0 then builds the
 * TabPagerAdapter, passing it this fragment, and needs app from j0 for the toolbar title.
 * RecordListFragment.refreshParentTab reaches the adapter through the public pagerAdapter field.
 */
package app.main.fragments;

import app.tasks.AppUtils;

import app.background.TabPagerAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the eSurvey pages (all, open, closed) in a ViewPager with linked tabs. The three tab
 * titles are read once at creation.
 */
public class TabbedHomeFragment extends Fragment {
    public MyApplication app;
    /**
     * Read from string resources in j0, before l0 creates the pager adapter that receives this
     * fragment.
     */
    public String firstTabTitle, secondTabTitle, thirdTabTitle;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public int teacherId, accountId;
    /**
     * Null until l0 runs; refreshParentTab calls notifyDataSetChanged on it.
     */
    public TabPagerAdapter pagerAdapter;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);
        Bundle args = g;
        // Without a bundle, both IDs stay 0.
        if (args != null) {
            accountId = args.getInt("AppAccountID");
            teacherId = args.getInt("AppTeacherID");
        }
        app = (MyApplication) R().getApplicationContext();
        firstTabTitle = X(R.string.td_pending_actions);
        secondTabTitle = X(R.string.td_my_pending_leave_applications);
        thirdTabTitle = X(R.string.td_leave_my_history);
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_children_leave, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        this.viewPager = rootView.findViewById(R.id.main_viewpager);
        this.tabLayout = rootView.findViewById(R.id.main_tabs);
        this.tabLayout.setVisibility(View.VISIBLE);
        toolbar.setTitle(this.app.getString(R.string.sidebar_leave));

        AppUtils.setupToolbar((AppCompatActivity) R(), toolbar, 2131231224, true);

        ViewPager viewPager = this.viewPager;
        TabPagerAdapter adapter = new TabPagerAdapter(this, S(), 3);
        this.pagerAdapter = adapter;
        viewPager.setAdapter(adapter);

        // Builds tabs from the adapter's pages and keeps tab taps and swipes in step, so it must
        // come after setAdapter.
        this.tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    @Override
    public final void u0() {
        U = true;
        ((MainActivity) R()).checkMenuItem(48, 0);
    }

    @Override
    public final boolean q0(MenuItem item) {
        // Here the home item closes the drawer on MainActivity, unlike SurveyWebFragment, where it
        // calls s_3.O().
        if (item.getItemId() == android.R.id.home) {
            ((MainActivity) R()).closeDrawer();
            return true;
        }
        return false;
    }
}
