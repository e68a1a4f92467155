/*
 * Shows a teacher's staff attendance as a pager of months and fetches the attendance record list
 * from the school's API. Setup in j0 resolves the account, the school server and the crypto helper
 * from the fragment arguments, and registers a receiver for the "refresh staff attendance" action.
 * l0 then attaches the pager, opens it on the current month and calls loadAttendance. The refresh
 * item, the reload menu item and selecting page 11 each resend the request or ask the current
 * MonthFragment to reload. The static fields are shared by every instance, and MonthPagerAdapter
 * reads yearLabel, monthLabel and teacherId.
 */
package app.attendance;

import app.api.ApiClient;
import app.compat.ReceiverCompat;
import app.database.AccountDatabase;
import app.database.DatabaseManager;
import app.database.TeacherDao;
import app.database.TeacherDataStore;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import app.parser.ResponseParser;
import app.receivers.ActionReceiver;
import app.tasks.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import app.text.StringUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.viewpager.widget.ViewPager;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.android.gms.internal.measurement.r0_2;
import com.manuelpeinado.refreshactionitem.ProgressIndicatorType;
import com.manuelpeinado.refreshactionitem.RefreshActionItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceFragment extends Fragment implements ViewPager.OnPageChangeListener, RefreshActionItem.RefreshActionListener {

    /**
     * Static, so the pager is reachable without an instance; each l0 call replaces it with the
     * pager from the newly inflated view.
     */
    public static ViewPager viewPager;
    /**
     * Stays 0 unless the arguments carry AppAccountID; used for the session ID lookup and
     * forwarded to every month page.
     */
    public int accountId;
    public ApiClient appConfig;
    public AccountDatabase database;
    public TeacherDao accountStore;
    public TeacherDataStore settingsStore;
    public SettingsItem account;
    public MonthPagerAdapter pagerAdapter;
    public RequestFactory apiClient;
    /**
     * School server record found in j0 from the account; its baseUrl prefixes the API path in
     * loadAttendance.
     */
    public ServerConfig calendarAdapter;
    public FragmentManager fragmentManager;
    /**
     * Bound in s0 from the menu's action view; onRefreshButtonClick needs it to be set.
     */
    public RefreshActionItem refreshItem;
    public MyApplication app;
    public ResponseParser sessionHelper;
    /**
     * Registered in j0 for the "refresh staff attendance" action and unregistered in m0.
     */
    public ActionReceiver refreshReceiver;

    public static boolean refreshing;
    /**
     * Localized suffixes loaded in j0; getPageTitle places them after the year and after the month
     * number.
     */
    public static String yearLabel = "";
    public static String monthLabel = "";
    /**
     * Static copy of the AppTeacherID argument, which MonthPagerAdapter puts into each month
     * page's arguments.
     */
    public static int teacherId;

    public AttendanceFragment() {
        this.fragmentManager = null;
        this.accountId = 0;
    }

    /**
     * Builds and sends the getStaffAttendanceRecordList request for today. Request holds TodayDate
     * as yyyy-MM-dd and UserID from the account, and it sits inside eClassRequest with the method
     * name, a literal RequestID and this account's session ID. A JSONException is only printed, so
     * a partly filled request is still sent. The intent carrying the refresh action goes to both
     * response callbacks.
     */
    public final void loadAttendance() {
        MyApplication application = this.app;
        int accountId = this.accountId;
        String sessionId = MyApplication.getSessionId(accountId, application);

        Date todayDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = dateFormat.format(todayDate);

        Intent payload = new Intent();
        payload.setAction("refresh staff attendance");

        RequestFactory requestFactory = this.apiClient;
        SettingsItem user = this.account;
        ApiClient responseParser = this.appConfig;

        JSONObject baseRequest = AppUtils.createBaseRequest(requestFactory);
        JSONObject innerRequest = new JSONObject();
        JSONObject bodyRequest = new JSONObject();

        try {
            innerRequest.put("TodayDate", formattedDate);
            innerRequest.put("UserID", user.count);
            bodyRequest.put("Request", innerRequest);
            bodyRequest.put("RequestMethod", "getStaffAttendanceRecordList");
            bodyRequest.put("RequestID", "RequestID");
            bodyRequest.put("SessionID", sessionId);
            baseRequest.put("eClassRequest", bodyRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseRequest.toString();
        JSONObject requestPayload = baseRequest;

        // appConfig is created in j0, so after setup the body sent is the encrypted form of the
        // full JSON text rather than the plain object.
        if (responseParser != null) {
            requestPayload = responseParser.encryptRequest(baseRequest.toString());
        }

        String apiUrl = StringUtils.concat(new StringBuilder(), this.calendarAdapter.baseUrl, "eclassappapi/index.php");

        JsonBodyRequest jsonRequest = new JsonBodyRequest(
                apiUrl,
                requestPayload,
                new r0_2(this, payload, 22, false),
                new DatabaseManager(this, payload, 23, false),
                0
        );

        jsonRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
        AppUtils.executeRequest(this.app, jsonRequest);
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset) {
    }

    /**
     * Only landing on page 11, the current month, starts a reload; the other month pages are left
     * unchanged.
     */
    @Override
    public final void onPageSelected(int position) {
        // page 11 is the current month
        if (position == 11) {
            // Try to find the current page fragment and reload data
            try {
                ViewPager current = viewPager;
                PagerAdapter adapter = current.getAdapter();
                ViewPager pager = viewPager;
                // instantiateItem is used to get the MonthFragment at the current item, and
                // setRefreshing(true) is called before u0. Any exception, such as a failed cast,
                // is only printed.
                MonthFragment currentFragment = (MonthFragment) adapter.instantiateItem(pager, pager.getCurrentItem());
                currentFragment.setRefreshing(true);
                currentFragment.u0();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the account and teacher IDs from the arguments, then resolves the stored teacher
     * record, the school server for it, and the request, crypto and parser helpers that
     * loadAttendance uses. The labels and pagerAdapter are set here because l0 attaches the
     * adapter and getPageTitle reads the labels.
     */
    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);
        this.app = (MyApplication) R().getApplicationContext();
        Bundle args = g;
        if (args != null) {
            this.accountId = args.getInt("AppAccountID");
            teacherId = args.getInt("AppTeacherID");
        }
        this.database = new AccountDatabase(R());
        this.accountStore = new TeacherDao(this.app);
        this.settingsStore = new TeacherDataStore((Context) this.app, 5);
        SettingsItem foundAccount = this.accountStore.findTeacherByAccount(this.accountId);
        this.account = foundAccount;
        this.calendarAdapter = this.database.findSchoolByCode(foundAccount.value);
        this.apiClient = new RequestFactory(12);
        this.appConfig = new ApiClient(this.app.getAesKey());
        this.sessionHelper = new ResponseParser(12);

        ActionReceiver receiver = new ActionReceiver(9, this);
        this.refreshReceiver = receiver;
        new Dialog(R(), 2131951927);
        yearLabel = W().getString(2131886263);
        monthLabel = W().getString(2131886261);
        this.fragmentManager = S();
        this.pagerAdapter = new MonthPagerAdapter(this, this.fragmentManager);
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh staff attendance");
        // On API level 34 and above, registration goes through ReceiverCompat.register; lower
        // levels use the plain registerReceiver call with the same filter.
        if (Build.VERSION.SDK_INT >= 34) {
            ReceiverCompat.register(this.R(), this.refreshReceiver, filter);
        } else {
            this.R().registerReceiver(this.refreshReceiver, filter);
        }
    }

    @Override
    public final void k0(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(2131689509, menu);
    }

    /**
     * Inflates the screen, stores the pager in the static field, wires up the toolbar, the adapter
     * and this page listener, then jumps to the current month and sends the first request.
     */
    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558654, container, false);
        viewPager = (ViewPager) view.findViewById(2131363651);
        Toolbar toolbar = (Toolbar) view.findViewById(2131363333);
        toolbar.setTitle(2131887136);
        AppUtils.setupToolbar((AppCompatActivity) this.R(), toolbar, 2131231224, true);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Page 11 of 23 is the current month, with 11 earlier and 11 later months around it.
        viewPager.setCurrentItem(11, true);
        loadAttendance();
        return view;
    }

    /**
     * Pairs with the registration in j0; unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    @Override
    public final void m0() {
        this.U = true;
        this.R().unregisterReceiver(refreshReceiver);
    }

    /**
     * Resends the request, switches the action item to its progress indicator, sets refreshing and
     * shows a short toast. refreshItem comes from s0, which is also where this listener is
     * attached.
     */
    @Override
    public final void onRefreshButtonClick(RefreshActionItem rai) {
        loadAttendance();
        this.refreshItem.showProgress(true);
        refreshing = true;
        Toast.makeText(app, W().getString(2131887149), 0).show();
    }

    /**
     * One id closes the drawer through MainActivity. The reload item reloads the current
     * MonthFragment when page 11 is showing and otherwise moves to page 11. Any other item returns
     * false, which leaves it to other handlers.
     */
    @Override
    public final boolean q0(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == 16908332) {
            ((MainActivity) R()).closeDrawer();
            return true;
        }
        if (itemId != 2131363329) {
            return false;
        }
        if (viewPager.getCurrentItem() == 11) {
            // Try to find the current page fragment and reload data
            try {
                ViewPager current = viewPager;
                PagerAdapter adapter = current.getAdapter();
                ViewPager pager = viewPager;
                MonthFragment currentFragment = (MonthFragment) adapter.instantiateItem(pager, pager.getCurrentItem());
                currentFragment.setRefreshing(true);
                currentFragment.u0();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Moving to page 11 fires onPageSelected(11), which runs the same reload.
            viewPager.setCurrentItem(11);
        }
        return true;
    }

    /**
     * Takes the RefreshActionItem from the menu item's action view and makes this fragment its
     * listener, which onRefreshButtonClick depends on.
     */
    @Override
    public final void s0(Menu menu) {
        MenuItem item = menu.findItem(2131362912);
        refreshItem = (RefreshActionItem) item.getActionView();
        refreshItem.setMenuItem(item);
        refreshItem.setProgressIndicatorType(ProgressIndicatorType.INDETERMINATE);
        refreshItem.setRefreshActionListener(this);
    }

    /**
     * Also calls checkMenuItem(38, 0) on the hosting MainActivity.
     */
    @Override
    public final void u0() {
        this.U = true;
        ((MainActivity) this.R()).checkMenuItem(38, 0);
    }

}
