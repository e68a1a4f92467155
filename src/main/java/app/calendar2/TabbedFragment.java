/*
 * Hosts the substitution module: j0 reads the account and teacher ids from the arguments, and l0
 * builds the toolbar and a TabPagerAdapter of type 2 shown in the ViewPager, whose pages the
 * TabLayout mirrors as tabs. Each DateListFragment page reaches this pagerAdapter through its
 * parent to send its refresh request, so l0 must run before a page refreshes.
 */
package app.calendar2;

import app.tasks.AppUtils;

import app.background.TabPagerAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * The substitution module of the drawer: two tabs of substitution records (TabPagerAdapter type
 * 2), each page a DateListFragment of one view type.
 */
public class TabbedFragment extends Fragment {
    public MyApplication app;
    public int accountId, teacherId;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);
        Bundle args = g;
        // Without arguments both ids stay 0.
        if (args != null) {
            accountId = args.getInt("AppAccountID");
            teacherId = args.getInt("AppTeacherID");
        }
        app = (MyApplication) R().getApplicationContext();
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabs, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        this.tabLayout = rootView.findViewById(R.id.tabLayout);
        this.viewPager = rootView.findViewById(R.id.viewPager);
        toolbar.setTitle(this.app.getString(R.string.navigation_drawer_substitution));
        AppUtils.setupToolbar((AppCompatActivity) R(), toolbar, 2131231224, true);
        // setupWithViewPager takes the tab titles from this adapter, so the adapter is set on the
        // pager before the tabs are linked.
        this.pagerAdapter = new TabPagerAdapter(this, S(), 2);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        return rootView;
    }

    /**
     * On u0 the drawer's substitution item is marked as checked.
     */
    @Override
    public final void u0() {
        U = true;
        ((MainActivity) R()).checkMenuItem(0, R.id.nav_substitution);
    }

    @Override
    public final boolean q0(MenuItem item) {
        // The toolbar's home button closes the drawer and consumes the event; other items return
        // false and pass on.
        if (item.getItemId() == android.R.id.home) {
            ((MainActivity) R()).closeDrawer();
            return true;
        }
        return false;
    }
}
