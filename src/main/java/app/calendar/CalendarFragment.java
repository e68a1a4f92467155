/*
 * Hosts the teacher calendar as a month pager and wires up its toolbar, menu and refresh button.
 * Setup in j0 reads the account and teacher IDs from the arguments, looks up the school's server
 * settings, prepares the SQLCipher database manager, stores the localised year and month suffixes
 * and registers a receiver for the "refresh calendar" action, which m0 later unregisters. The
 * teacher ID, suffixes and pager are static, so CalendarPagerAdapter and the menu handlers read
 * whatever the most recently created instance stored. The refresh button starts DateEventService
 * with the same IDs, and it depends on s0 having bound the refresh item first.
 */
package app.calendar;

import androidx.appcompat.app.AppCompatActivity;
import app.compat.ReceiverCompat;
import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.DatabaseOpener;
import app.database.DatabaseManager;
import app.database.TeacherDao;
import app.model.ServerConfig;
import androidx.viewpager.widget.ViewPager;
import app.receivers.ActionReceiver;
import app.tasks.AppUtils;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralravik.eclassteacher.calendar.DateEventService;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.manuelpeinado.refreshactionitem.ProgressIndicatorType;
import com.manuelpeinado.refreshactionitem.RefreshActionItem;

import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class CalendarFragment
extends Fragment
implements ViewPager.OnPageChangeListener,
RefreshActionItem.RefreshActionListener {
    /**
     * Static so that CalendarPagerAdapter can copy it into every page's arguments; it is only
     * assigned when arguments exist, so otherwise it keeps its previous value, which starts at 0.
     */
    public static int teacherId;
    public static int selectedIndex;
    /**
     * Suffixes placed after the year and the month in mode-0 page titles; they stay empty until
     * setup loads them, so any title built earlier has no suffix.
     */
    public static String yearSuffix = "";
    public static String monthSuffix = "";
    /**
     * Static so that the menu handler can move the pager back to the current month; it is
     * reassigned each time the view is created.
     */
    public static ViewPager viewPager;
    public AppSettings settingStore;
    /**
     * Stays 0 when there are no arguments, and that 0 is then used for the teacher lookup below.
     */
    public int accountId = 0;
    public ActionReceiver refreshReceiver;
    public RefreshActionItem refreshItem;
    public CalendarPagerAdapter pagerAdapter;
    public MyApplication app;
    public FragmentManager fragmentManager = null;
    public static HashMap cycleDayCache = null;
    public static HashMap monthEventCache = null;
    public static HashMap dateEventCache = null;
    public TeacherDao accountStore;
    public ServerConfig serverConfig;
    public AccountDatabase dbHelper;

    @Override
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        this.J0(true);
        this.app = (MyApplication)this.R().getApplicationContext();
        BaseBundle arguments = this.g;
        if (arguments != null) {
            this.accountId = arguments.getInt("AppAccountID");
            CalendarFragment.teacherId = arguments.getInt("AppTeacherID");
        }
        this.dbHelper = new AccountDatabase(this.R());
        this.accountStore = new TeacherDao(this.app);
        this.settingStore = new AppSettings(this.app);
        // The teacher record's value is the school code that selects this school's server
        // settings, whose baseUrl later forms the SSO link.
        String schoolCode = this.accountStore.findTeacherByAccount(this.accountId).value;
        this.serverConfig = this.dbHelper.findSchoolByCode(schoolCode);
        this.refreshReceiver = new ActionReceiver(5, this);
        new Dialog(this.R(), 2131951927);
        FragmentActivity activity = this.R();
        // SQLCipher needs its native libraries loaded before any encrypted database is opened, so
        // this call comes before the database manager is set up.
        SQLiteDatabase.loadLibs(activity);
        DatabaseManager.initializeInstance2(new DatabaseOpener(activity));
        CalendarFragment.yearSuffix = this.W().getString(2131886263);
        CalendarFragment.monthSuffix = this.W().getString(2131886261);
        this.fragmentManager = this.S();
        // Mode 0 gives 23 pages, running from 11 months back to 11 months ahead, and each page is
        // a CalendarFragment2.
        this.pagerAdapter = new CalendarPagerAdapter(this.fragmentManager, 0);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh calendar");
        // Android 14 (API 34) and later register through ReceiverCompat instead of the plain call;
        // the return stops the plain call from also running, so the receiver is registered exactly
        // once for m0 to unregister.
        if (Build.VERSION.SDK_INT >= 34) {
            ReceiverCompat.registerReceiver(this.R(), this.refreshReceiver, intentFilter);
            return;
        }
        this.R().registerReceiver(this.refreshReceiver, intentFilter);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(2131689479, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(2131558476, viewGroup, false);
        Toolbar toolbar = (Toolbar)view.findViewById(2131363333);
        viewPager = (ViewPager)view.findViewById(2131362830);
        toolbar.setTitle(2131886260);
        AppUtils.setupToolbar((AppCompatActivity)this.R(), toolbar, 2131231224, true);
        viewPager.setAdapter(this.pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // In mode 0, position 11 is the middle of the 23 pages and maps to the current month, so
        // the calendar opens on today's month.
        viewPager.setCurrentItem(11, true);
        return view;
    }

    @Override
    public final void m0() {
        this.U = true;
        // Balances the single registration made during setup.
        this.R().unregisterReceiver(this.refreshReceiver);
    }

    @Override
    public final void onPageScrolled(int n, float f) {
    }

    @Override
    public final void onPageScrollStateChanged(int n) {
    }

    @Override
    public final void onPageSelected(int n) {
    }

    @Override
    public final void onRefreshButtonClick(RefreshActionItem refreshActionItem) {
        // refreshItem is bound in s0, which also installs this listener, so it is already set by
        // the time a click can arrive here.
        this.refreshItem.showProgress(true);
        Intent intent = new Intent(this.R(), DateEventService.class);
        intent.putExtra("AppAccountID", this.accountId);
        intent.putExtra("AppTeacherID", teacherId);
        intent.putExtra("Flag", "Refresh");
        this.R().startService(intent);
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.app, this.W().getString(2131887079), 0).show();
    }

    @Override
    public final boolean q0(MenuItem menuItem) {
        // Three item IDs are handled and consumed with true; any other item returns false so that
        // it can be handled elsewhere.
        int n = menuItem.getItemId();
        if (n != 16908332) {
            if (n != 2131362360) {
                if (n != 2131363329) {
                    return false;
                }
                // Jumps back to position 11, which is the current month.
                viewPager.setCurrentItem(11);
                return true;
            }
            String ssoParam = this.settingStore.getSetting(teacherId, "iCalendarSSOParam");
            // When no SSO parameter is stored, nothing is opened, but the click is still consumed.
            if (ssoParam != null) {
                // Combines the school's base URL, the intranet SSO endpoint and the stored
                // parameter into the address handed to an external viewer.
                String url = AppUtils.appendAll(new StringBuilder(), this.serverConfig.baseUrl, "api/eClassApp/sso_intranet.php?", ssoParam);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                this.startActivity(intent);
            }
            return true;
        }
        ((MainActivity)this.R()).closeDrawer();
        return true;
    }

    @Override
    public final void s0(Menu menu) {
        MenuItem menuItem = menu.findItem(2131362911);
        // The action view must be a RefreshActionItem; the listener set below sends its clicks to
        // onRefreshButtonClick.
        this.refreshItem = (RefreshActionItem)menuItem.getActionView();
        this.refreshItem.setMenuItem(menuItem);
        this.refreshItem.setProgressIndicatorType(ProgressIndicatorType.INDETERMINATE);
        this.refreshItem.setRefreshActionListener(this);
    }

    @Override
    public final void u0() {
        this.U = true;
        ((MainActivity)this.R()).checkMenuItem(7, 0);
    }

}
