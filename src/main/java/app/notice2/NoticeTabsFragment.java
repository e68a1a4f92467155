/*
 * Hosts the notice screen, which has a toolbar, a ViewPager with tabs, a search action and a
 * filter action that is offered only when a school flag allows it. On creation it resolves the
 * teacher's school and sets default view settings: sort 0 with all four filters on. Those sort and
 * filter fields are the shared state of the screen. NoticeFilterDialog is seeded from them and
 * writes them back on dismiss, and NoticeListFragment reads searchView and searchMenuItem to
 * collapse the search before loading. Query text, search focus and expand events go to dispatcher
 * objects built around this fragment.
 */
package app.notice2;

import app.tasks.AppUtils;

import app.database.TeacherDao;
import app.database.AccountDatabase;
import app.database.MessageDatabase;

import app.dispatch.CallbackDispatcher;

import androidx.core.content.ContextCompat;

import app.chatbox.ChatBoxFocusListener;

import app.background.SearchViewExpandListener;

import app.listeners.PagerChangeListener;
import app.listeners.HomePagerAdapter;

import media.MediaStoreUtils;

import app.model.ServerConfig;
import app.model.SettingsItem;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

public class NoticeTabsFragment extends Fragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public MenuItem searchMenuItem;
    public SearchView searchView;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        this.J0(true);
        Bundle bundle = this.g;
        if (bundle != null) {
            // Without arguments, both ids stay 0.
            accountId = bundle.getInt("AppAccountID");
            teacherId = bundle.getInt("AppTeacherID");
        }
        app = ((MyApplication) R().getApplicationContext());
        prefs = new AccountDatabase(R());
        accountRepo = new TeacherDao(R());
        settings = new MessageDatabase(app, 5);
        // Unlike NoticeListFragment, this looks the teacher up by teacherId; the record's value
        // field is the school code.
        SettingsItem account = accountRepo.findTeacher(teacherId);
        school = prefs.findSchoolByCode(account.value);
        // Three titles are read from resources once and kept in fields.
        noticeTitle = X(2131886142);
        secondTitle = X(2131886491);
        thirdTitle = X(2131886510);
        // These defaults are what the filter dialog shows the first time it opens.
        sortMode = 0;
        filterAll = true;
        filterUnread = true;
        filterStarred = true;
        filterPinned = true;

        // The filter menu item is only offered when the webview setting is "1"
        webviewEnabled = false;
        String enabled = settings.getSchoolFlag(school.schoolCode, "eNoticeAppWebviewV2");
        // A missing flag (null) and any value other than exactly "1" both leave webviewEnabled
        // false; the flag is also forwarded to each NoticeLoadTask the filter dialog starts.
        if (enabled != null) {
            if (enabled.equals("1")) {
                webviewEnabled = true;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558613, container, false);
        Toolbar toolbar = view.findViewById(2131363333);
        viewPager = view.findViewById(2131363657);
        tabLayout = view.findViewById(2131363275);

        toolbar.setTitle(X(2131886490));
        MediaStoreUtils.styleToolbar(toolbar);

        AppCompatActivity activity = (AppCompatActivity) R();
        AppUtils.setupToolbar(activity, toolbar, 2131231224, true);

        viewPager.addOnPageChangeListener(new PagerChangeListener(6, this));

        // The pager adapter also receives the tab layout; setupWithViewPager must follow
        // setAdapter so the tabs are built from the adapter's pages.
        pagerAdapter = new HomePagerAdapter(this, S(), tabLayout, 3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        if (MyApplication.tags.contains("T")) {
            tabLayout.setSelectedTabIndicatorColor(W().getColor(2131099713, null));
        }

        return view;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131689491, menu);

        MenuItem filter = menu.findItem(2131362207);
        // The item is only ever switched to visible here; when the flag is off, it keeps the
        // visibility declared in the menu resource.
        if (webviewEnabled) {
            filter.setVisible(true);
        }

        searchMenuItem = menu.findItem(2131363171);
        // The action view is a custom RelativeLayout, so the SearchView is looked up inside it
        // rather than taken as the action view itself.
        searchMenuItem.setActionView(2131558794);
        RelativeLayout actionView = (RelativeLayout) searchMenuItem.getActionView();
        searchView = actionView.findViewById(2131363179);
        // The keyboard's action key shows Done instead of a search action.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint(X(2131887105));

        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(2131363177);
        // The "T" tag selects a tinted search icon, a different background and different text
        // colours for the query field.
        if (MyApplication.tags.contains("T")) {
            ImageView searchIcon = searchView.findViewById(2131363168);
            searchIcon.setColorFilter(ContextCompat.getColor(app, 2131099681), PorterDuff.Mode.SRC_IN);

            searchAutoComplete.setHintTextColor(app.getResources().getColor(2131099709));
            searchAutoComplete.setTextColor(app.getResources().getColor(2131099709));
            searchView.setBackgroundResource(2131230915);
        } else {
            searchView.setBackgroundResource(2131230993);
            searchAutoComplete.setHintTextColor(W().getColor(2131100729, null));
            searchAutoComplete.setTextColor(app.getResources().getColor(2131100729, null));
        }

        searchAutoComplete.setHint(X(2131887105));
        searchAutoComplete.setCursorVisible(true);

        // searchView and searchMenuItem are stored before these listeners are attached, which lets
        // NoticeListFragment.k() reach and collapse the search later.
        searchView.setOnQueryTextListener(new CallbackDispatcher(22, this));

        searchView.setOnQueryTextFocusChangeListener(new ChatBoxFocusListener(7, this));

        searchMenuItem.setOnActionExpandListener(new SearchViewExpandListener(5, this));
    }

    @Override
    public final boolean q0(MenuItem item) {
        int id = item.getItemId();
        // Home Button
        if (id == android.R.id.home) {
            ((MainActivity) R()).closeDrawer();
            return true;
        }
        // The current settings are copied into a new dialog, which writes them back through
        // tabsFragment when dismissed.
        if (id == 2131362207) {
            // filters
            int sortIndex = sortMode;
            Boolean filterAllFlag = filterAll;
            Boolean filterUnreadFlag = filterUnread;
            Boolean filterStarredFlag = filterStarred;
            Boolean filterPinnedFlag = filterPinned;
            NoticeFilterDialog filterDialog = new NoticeFilterDialog();
            filterDialog.sortIndex = sortIndex;
            filterDialog.initialAll = filterAllFlag;
            filterDialog.initialUnread = filterUnreadFlag;
            filterDialog.initialStarred = filterStarredFlag;
            filterDialog.initialPinned = filterPinnedFlag;
            filterDialog.S0(R().k(), null);
            filterDialog.tabsFragment = this;
            return true;
        }
        // Any other item id is left unhandled by returning false.
        return false;
    }

    @Override
    public final void u0() {
        this.U = true;
        ((MainActivity) R()).checkMenuItem(8, 0);
    }

    ////////// Parameters //////////

    // General
    public AccountDatabase prefs;
    public MessageDatabase settings;
    public TeacherDao accountRepo;
    public MyApplication app;

    public int accountId;
    public int teacherId;

    public String noticeTitle;
    public String secondTitle;
    public String thirdTitle;
    public boolean webviewEnabled;

    public ServerConfig school;
    public HomePagerAdapter pagerAdapter;

    // Settings
    public int sortMode;
    public boolean filterAll;
    public boolean filterUnread;
    public boolean filterStarred;
    public boolean filterPinned;
}
