/*
 * Hosts the three NoticeFragment pages of the home screen. j0 reads the account and teacher ids
 * from the arguments and loads the tab titles. onCreateView wires the ViewPager to a kind-0
 * HomePagerAdapter and a kind-0 PagerChangeListener, both of which reach back into this fragment's
 * public fields. The ids have to be set before the adapter builds pages, since each page copies
 * them into its own arguments.
 */
package app.listeners;

import app.tasks.AppUtils;

import media.MediaStoreUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.database.AccountDatabase;
import app.database.TeacherDao;

import app.model.SettingsItem;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class HomeTabsFragment extends Fragment {
    public String firstTabTitle, secondTabTitle, thirdTabTitle;
    public AccountDatabase accountStore;
    public ViewPager pager;

    public HomePagerAdapter pagerAdapter;
    public MyApplication app;
    public TabLayout tabs;
    public int accountId;
    public int teacherId;

    public HomeTabsFragment() {
    }

    @Override
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        J0(true);

        Bundle arguments = this.g;
        // Without arguments both ids stay 0, and the teacher lookup below runs with 0.
        if (arguments != null) {
            this.accountId = arguments.getInt("AppAccountID");
            this.teacherId = arguments.getInt("AppTeacherID");
        }

        this.app = (MyApplication) R().getApplicationContext();
        this.accountStore = new AccountDatabase(R());
        TeacherDao teacherStore = new TeacherDao(R());
        SettingsItem teacher = teacherStore.findTeacher(this.teacherId);
        this.accountStore.findSchoolByCode(teacher.value);
        // HomePagerAdapter.getPageTitle shows firstTabTitle at position 0, thirdTabTitle at 1 and
        // secondTabTitle at 2.
        this.firstTabTitle = getString(2131886142);
        this.secondTabTitle = getString(2131886325);
        this.thirdTabTitle = getString(2131887024);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(2131558635, viewGroup, false);
        Toolbar toolbar = (Toolbar) inflate.findViewById(2131363333);
        this.pager = (ViewPager) inflate.findViewById(2131363657);
        this.tabs = (TabLayout) inflate.findViewById(2131363275);
        toolbar.setTitle(getString(2131886747));
        MediaStoreUtils.styleToolbar(toolbar);
        AppUtils.setupToolbar((AppCompatActivity) R(), toolbar, 2131231224, true);

        // Kind 0 points the listener's branches at this fragment's current NoticeFragment page,
        // which they find through pager and pagerAdapter.
        this.pager.addOnPageChangeListener(new PagerChangeListener(0, this));
        ViewPager viewPager = this.pager;
        TabLayout tabLayout = this.tabs;
        FragmentManager manager = S();

        this.pagerAdapter = new HomePagerAdapter(this, manager, tabLayout, 0);
        viewPager.setAdapter(this.pagerAdapter);
        // Called after setAdapter, so the tabs are built from the adapter's three page titles.
        tabLayout.setupWithViewPager(viewPager);
        return inflate;
    }

    @Override
    public final boolean q0(MenuItem menuItem) {
        // Returning true marks the home item as handled; any other item returns false and is left
        // to other handlers.
        if (menuItem.getItemId() == android.R.id.home) {
            ((MainActivity) R()).closeDrawer();
            return true;
        }
        return false;
    }

    @Override
    public final void u0() {
        U = true;
        ((MainActivity) R()).checkMenuItem(3, 0);
    }
}
