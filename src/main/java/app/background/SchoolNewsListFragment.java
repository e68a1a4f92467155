/*
 * Hosts the school news screen: three NewsListFragment tabs in a ViewPager, a search box in the
 * menu and an optional add action. j0 loads the account's school session, the tab titles and the
 * teacher's addSchoolNewsUrl setting. k0 builds and styles the SearchView, and l0 wires a type-0
 * TabPagerAdapter and a mode-0 TabPageListener to the pager. Those two classes read this
 * fragment's public fields directly, including the IDs, addEnabled, the titles, pagerAdapter,
 * searchView, searchMenuItem, configDb, userSession and supportOnTop. These fields must therefore
 * be set before the pager builds or changes pages.
 */
package app.background;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.P_2;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import app.chatbox.ChatBoxFocusListener;
import androidx.core.content.ContextCompat;
import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.MessageDatabase;
import app.dispatch2.TaggedDelegate;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.tasks.AppUtils;
import media.MediaStoreUtils;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class SchoolNewsListFragment extends Fragment {
    public AccountDatabase accountDb;
    public MyApplication app;
    public int accountId;
    public String addUrl = "";
    public boolean addEnabled = false;
    public FragmentManager fragmentManager;
    public MessageDatabase configDb;
    public TabPagerAdapter pagerAdapter;
    public int teacherId;
    public String firstTabTitle;
    public String secondTabTitle;
    public String thirdTabTitle;
    public ViewPager viewPager;
    public MenuItem searchMenuItem;
    public SearchView searchView;
    public Boolean supportOnTop = true;
    public ServerConfig userSession;

    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        this.J0(true);
        Bundle bundle = this.g;
        // Without an argument bundle both IDs stay 0, and the account lookup below uses 0.
        if (bundle != null) {
            this.accountId = bundle.getInt("AppAccountID");
            this.teacherId = bundle.getInt("AppTeacherID");
        }
        this.app = (MyApplication) this.R().getApplicationContext();
        this.accountDb = new AccountDatabase(this.app);
        LeaveRecord accountInfo = this.accountDb.findAccount(this.accountId);
        // The school's ServerConfig is found through the account's slotName. TabPageListener later
        // reads its schoolCode to look up the schoolNewsSupportOnTop flag.
        this.userSession = this.accountDb.findSchoolByCode(accountInfo.slotName);
        this.fragmentManager = this.R().k();
        // These titles are what TabPagerAdapter.e returns for positions 0, 1 and 2.
        this.firstTabTitle = this.X(2131886142);
        this.secondTabTitle = this.X(2131887073);
        this.thirdTabTitle = this.X(2131887208);
        AppSettings settingsDb = new AppSettings(this.app);
        this.addUrl = settingsDb.getSetting(this.teacherId, "addSchoolNewsUrl");
        // configDb is kept for TabPageListener, which reads the school-level
        // schoolNewsSupportOnTop flag from it.
        this.configDb = new MessageDatabase(this.app, 5);
        // A non-null add URL for this teacher turns on the add action; a null result keeps
        // addEnabled false.
        if (this.addUrl != null) {
            ArrayList tags = MyApplication.tags;
            this.addEnabled = true;
            // Invalidating the options menu makes the activity rebuild it, so the add item's
            // visibility is set again from addEnabled.
            this.R().invalidateOptionsMenu();
        }
    }

    @Override
    public void k0(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131689507, menu);
        // searchMenuItem and searchView are stored because TabPageListener clears and collapses
        // them whenever the pager's scroll state changes.
        this.searchMenuItem = menu.findItem(2131363176);
        this.searchMenuItem.setActionView(2131558794);
        RelativeLayout relativeLayout = (RelativeLayout)this.searchMenuItem.getActionView();
        this.searchView = (SearchView) relativeLayout.findViewById(2131363179);
        this.searchView.setBackgroundResource(2131230993);
        SearchView.SearchAutoComplete editText = (SearchView.SearchAutoComplete) this.searchView.findViewById(2131363177);
        editText.setHintTextColor(this.W().getColor(2131100729, null));
        // The "T" tag switches the search icon tint, text colours and background; without it the
        // default background and colours are applied.
        if (MyApplication.tags.contains("T")) {
            ImageView imageView = (ImageView) this.searchView.findViewById(2131363168);
            imageView.setColorFilter(ContextCompat.getColor(this.app, 2131099681), PorterDuff.Mode.SRC_IN);
            editText.setHintTextColor(this.app.getResources().getColor(2131099709));
            editText.setTextColor(this.app.getResources().getColor(2131099709));
            this.searchView.setBackgroundResource(2131230915);
        } else {
            this.searchView.setBackgroundResource(2131230993);
            editText.setHintTextColor(this.app.getResources().getColor(2131100729, null));
            editText.setTextColor(this.app.getResources().getColor(2131100729, null));
        }
        editText.setHint(this.X(2131887106));
        editText.setCursorVisible(true);
        this.searchView.setImeOptions(6);
        // Query text, focus and expand events are each handed to a listener bound to this
        // fragment.
        this.searchView.setOnQueryTextListener(new TaggedDelegate(16, this));
        this.searchView.setOnQueryTextFocusChangeListener(new ChatBoxFocusListener(1, this));
        this.searchMenuItem.setOnActionExpandListener(new SearchViewExpandListener(0, this));
    }

    @Override
    public View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558566, container, false);
        Toolbar toolbar = (Toolbar)view.findViewById(2131363333);
        this.viewPager = (ViewPager)view.findViewById(2131363657);
        TabLayout indicator = (TabLayout)view.findViewById(2131363275);
        if (MyApplication.tags.contains("T")) {
            indicator.setSelectedTabIndicatorColor(this.app.getResources().getColor(2131099713, null));
        }
        indicator.setVisibility(View.VISIBLE);
        toolbar.setTitle(this.X(2131887097));
        MediaStoreUtils.styleToolbar(toolbar);
        AppUtils.setupToolbar((AppCompatActivity)this.R(), toolbar, 2131231224, true);
        // pagerAdapter is assigned before the page listener is added, since TabPageListener reads
        // it to find the current NewsListFragment.
        this.viewPager.setAdapter((P_2)(pagerAdapter = new TabPagerAdapter(this, this.S(), 0)));
        this.viewPager.addOnPageChangeListener(new TabPageListener(this, viewPager, 0));
        // The TabLayout builds its tabs from the adapter's page count and page titles.
        indicator.setupWithViewPager(this.viewPager);
        return view;
    }

    @Override
    public boolean q0(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            ((MainActivity)this.R()).closeDrawer();
            handled = true;
        } else if (id == 2131361883) {
            Bundle bundle = new Bundle();
            bundle.putInt("AppTeacherID", this.teacherId);
            bundle.putString("AddSchoolNewsUrl", this.addUrl);
            Fragment fragment = new ImageChooserFragment();
            fragment.I0(bundle);
            FragmentManager fm = this.fragmentManager;
            BackStackRecord transaction = new BackStackRecord(fm);
            transaction.f = 4097;
            transaction.i(2131362310, fragment, null);
            transaction.c();
            transaction.e(false);
            handled = true;
        }
        return handled;
    }

    @Override
    public void s0(Menu menu) {
        // Both the enabled and the visible state follow addEnabled, so the add action stays hidden
        // when no add URL setting was found.
        MenuItem addNews = menu.findItem(2131361883);
        addNews.setEnabled(addEnabled);
        addNews.setVisible(addEnabled);
    }

    @Override
    public void u0() {
        this.U = true;
    }
}
