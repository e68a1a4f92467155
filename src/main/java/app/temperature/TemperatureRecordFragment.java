/*
 * Shows one teacher's screening records in a list and lets the user open the apply screen for a
 * new one. onCreate reads the account and teacher IDs and resolves the teacher, server, session
 * token, locally stored records and three module flags, all before onCreateView uses them to build
 * the toolbar, the profile header and the adapter. onResume and onRefresh call fetchRecords only
 * while isLoading is false. The static updateHeaders then rebuilds the list headers from
 * filterDate, sets adapter.config back to true and stops the refresh spinner. A record dated today
 * hides the Add menu item.
 */
package app.temperature;

import app.tasks.AppUtils;

import app.ui.ItemClickDispatcher;

import app.callback.TaggedCallback;

import app.dispatch.CallbackDispatcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;

import androidx.appcompat.app.AppCompatActivity;
import app.listeners.AttendanceListAdapter;
import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.database.TeacherDataStore;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.parser.ResponseParser;
import app.background.ScrollWatcher;
import app.model.AttendanceRecord;
import app.model.ModuleAccessRight;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.text.StringUtils;


import app.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the teacher's temperature records.
 * The title depends on whether the Macau Health Code or rapid antigen test modules are enabled.
 */
public class TemperatureRecordFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public View rootView;
    public AttendanceListAdapter adapter;
    public ArrayList records;
    public SwipeRefreshLayout swipeRefresh;
    public ListView listView;
    public MyApplication app;
    public View footerView;
    /**
     * accountId and teacherId come from the fragment arguments and are passed on unchanged to the
     * apply screen.
     */
    public int accountId, teacherId, pageIndex;
    public Calendar calendar;
    public MenuItem newApplyMenuItem;
    public TextView headerText;
    public View headerView, headerEmptyView;

    /**
     * Boxed flags that onCreate sets to false before the access-rights loop, so they are non-null
     * by the time onCreateView and onResume unbox them.
     */
    public Boolean hasMacauHealthCode, hasBodyTemperature, hasRapidAntigenTests;
    public ApiClient jsonHelper;
    public AccountDatabase imageParser;
    public ServerConfig serverInfo;
    public String accountToken;
    public TeacherDataStore recordDao;
    public ResponseParser imageUtils;
    public String filterDate;
    /**
     * isLoading is the guard both refresh paths check. fetchRecords sets it to true; nothing in
     * this class clears it.
     */
    public Boolean isLoading = false, isApplyToday = false, hasLoadedHeader = false;
    public SettingsItem teacher;
    public TeacherDao teacherDao;
    public RequestFactory requestFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        // Without arguments both IDs stay 0, and that 0 is then used for the teacher lookup.
        if (arguments != null) {
            accountId = arguments.getInt("AppAccountID");
            teacherId = arguments.getInt("AppTeacherID");
        }

        app = (MyApplication) requireActivity().getApplicationContext();
        jsonHelper = new ApiClient(app.getAesKey());
        imageParser = new AccountDatabase(app);
        teacherDao = new TeacherDao(app);
        recordDao = new TeacherDataStore(app, 0);
        requestFactory = new RequestFactory(12);
        imageUtils = new ResponseParser(12);

        // Order matters: the teacher row supplies the code used to find the server config, and the
        // server's baseUrl is needed by fetchRecords and the header logo.
        teacher = teacherDao.findTeacher(teacherId);
        serverInfo = imageParser.findSchoolByCode(teacher.value);
        accountToken = MyApplication.getSessionId(accountId, this.requireActivity().getApplicationContext());

        FragmentManager fm = requireActivity().getSupportFragmentManager();

        records = new ArrayList();
        // The list starts from the locally stored records, so the adapter and today's-record check
        // have data before any network reply.
        records.addAll(recordDao.getTemperatureRecords(this.teacherId));
        footerView = requireActivity().getLayoutInflater().inflate(R.layout.footer_listview, null);
        calendar = Calendar.getInstance();

        // Quick check on which module access rights the current teacher has
        MessageDatabase messageDao = new MessageDatabase(app, 4);
        ArrayList<ModuleAccessRight> moduleAccessRights = messageDao.getModuleAccessRights(teacherId);
        hasMacauHealthCode = false;
        hasRapidAntigenTests = false;
        hasBodyTemperature = false;
        // Only rights whose recordStatus is 1 count, and several flags can be true at once. For
        // example, MacauHealthCode with status 1 and bodyTemperature with status 0 give only
        // hasMacauHealthCode true.
        for (ModuleAccessRight moduleAccessRight : moduleAccessRights){
            String moduleName = moduleAccessRight.moduleName;
            if(moduleAccessRight.recordStatus == 1){
                if(moduleName.equals("MacauHealthCode")){
                    hasMacauHealthCode = true;
                }
                if(moduleName.equals("RapidAntigenTests")){
                    hasRapidAntigenTests = true;
                }
                if(moduleName.equals("bodyTemperature")){
                    hasBodyTemperature = true;
                }
            }
        }
        // Cleared on each creation, so updateHeaders can open the apply screen automatically at
        // most once per fragment instance.
        hasLoadedHeader = false;
    }

    /**
     * Sends the request for the teacher's body temperature records.
     *
     * <p>Sets {@link #isLoading} to {@code true} to prevent concurrent refreshes.
     */
    public void fetchRecords() {
        isLoading = true;
        int StaffID = teacher.count;
        String url = StringUtils.joinPath(new StringBuilder(), serverInfo.baseUrl, "eclassappapi/index.php");
        JSONObject json = new JSONObject();
        try {
            // If building the request throws, json remains the empty object created above, and
            // that empty object is still encrypted and sent.
            json = requestFactory.getBodyTemperatureRecordsRequest(StaffID, accountToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Encrypt the JSON payload, wrap it in a JsonBodyRequest and queue it
        JSONObject encrypted = jsonHelper.encrypt(json.toString());
        // The request carries two callbacks, each holding this fragment, which are built with
        // different numeric tags.
        JsonBodyRequest request = new JsonBodyRequest(url, encrypted, new TaggedCallback(29, this), new CallbackDispatcher(24, this));
        request.retryPolicy = new L1.e_2(1.0F, 20000, 1);

        AppUtils.addRequest(app, request);
    }

    @Override public void onRefresh() {
        // The spinner is shown even when a load is already running, but a second request is only
        // queued when isLoading is false.
        this.swipeRefresh.setRefreshing(true);
        if (!this.isLoading) {
            // adapter.config stays false while a load is pending; updateHeaders sets it back to
            // true.
            this.adapter.config = false;
            this.fetchRecords();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_temperature_record, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_temperature_record, container, false);
        Toolbar toolbar = this.rootView.findViewById(R.id.toolbar);

        // Set toolbar title based on the enabled modules
        if (hasMacauHealthCode || hasRapidAntigenTests) {
            toolbar.setTitle(R.string.screening_module_title);
        } else {
            toolbar.setTitle(R.string.temperature_tracking);
        }

        AppUtils.setupToolbar((AppCompatActivity) this.requireActivity(), toolbar, R.drawable.img_logo_top, true);
        this.swipeRefresh = this.rootView.findViewById(R.id.swipeRefresh);
        this.listView = this.rootView.findViewById(R.id.listview);
        this.adapter = new AttendanceListAdapter(this, this.records);
        this.headerEmptyView = this.requireActivity().getLayoutInflater().inflate(R.layout.header_listview, null);
        this.headerText = this.headerEmptyView.findViewById(R.id.headerText);
        this.headerView = this.requireActivity().getLayoutInflater().inflate(R.layout.header_profile, null);
        ImageView schoolLogo = this.headerView.findViewById(R.id.schoolLogo);
        TextView headerName = this.headerView.findViewById(R.id.textName);
        headerName.setText(teacher.getDisplayName());
        String imageUrl = serverInfo.baseUrl + teacher.iconName;
        if (!imageUrl.isEmpty())
        {
            com.bumptech.glide.b_2.c((MyApplication) ((TemperatureRecordFragment) this).requireActivity().getApplicationContext()).m(imageUrl).i(R.drawable.spare_parts).d(r3.k_2.b).n().e().w(schoolLogo);
        }
        // The profile header is not selectable, and it is added before setAdapter so the list
        // wraps the adapter with its header.
        this.listView.addHeaderView(this.headerView, null, false);
        this.listView.setAdapter(this.adapter);
        this.swipeRefresh.setOnRefreshListener(this);
        this.swipeRefresh.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3, R.color.refresh_progress_4);
        this.listView.setOnScrollListener(new ScrollWatcher(8, this));
        this.listView.setOnItemClickListener(new ItemClickDispatcher(11, this));
        // Called here so an empty cached list shows the footer as soon as the view exists.
        this.updateFooter();

        return this.rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            ((MainActivity) requireActivity()).closeDrawer();
            return true;
        } else if (itemId == R.id.menu_addTempApplication) {
            showNewApplyFragment();
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Assumes the Add item is the first entry inflated from menu_temperature_record. The
        // reference is kept so onResume can toggle its visibility later.
        newApplyMenuItem = menu.getItem(0);
        if (isApplyToday) {
            newApplyMenuItem.setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the drawer entry in the same precedence as the title: MacauHealthCode, then
        // RapidAntigenTests, then plain temperature.
        if (hasMacauHealthCode) {
            ((MainActivity) requireActivity()).checkMenuItem(10, 0);
        } else if (hasRapidAntigenTests) {
            ((MainActivity) requireActivity()).checkMenuItem(11, 0);
        } else {
            ((MainActivity) requireActivity()).checkMenuItem(9, 0);
        }
        if (!isLoading) {
            adapter.config = false;
            swipeRefresh.setRefreshing(true);
            fetchRecords();
        }

        // Hide the Add button if a record for today already exists
        isApplyToday = false;
        calendar = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH. The formatted
        // string is compared with each record's date field.
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        String todayDate = com.bumptech.glide.e_2.f(year, month, day);
        // The check uses whatever records holds at this moment, which is the cached list on the
        // first resume.
        for (AttendanceRecord record : (ArrayList<AttendanceRecord>) records) {
            if (todayDate.equals(record.date)) {
                isApplyToday = true;
                break;
            }
        }
        // The menu item is null until onPrepareOptionsMenu has run, and onPrepareOptionsMenu
        // applies isApplyToday itself.
        if (newApplyMenuItem != null) {
            newApplyMenuItem.setVisible(!isApplyToday);
        }
    }

    /**
     * Rebuilds the list headers after loading. When the filter date is empty and the
     * Add button is visible, the apply screen is opened once.
     */
    public static void updateHeaders(TemperatureRecordFragment fragment) {
        // Precondition: newApplyMenuItem must already be set by onPrepareOptionsMenu. The apply
        // screen opens only when the filter date is exactly the empty string, today has no record
        // and it has not been opened before.
        if (fragment.newApplyMenuItem.isVisible() && fragment.filterDate != null && fragment.filterDate.equals("") && !fragment.hasLoadedHeader) {
            fragment.showNewApplyFragment();
            fragment.hasLoadedHeader = true;
        }

        // Both headers are removed and then re-added in order, so repeated loads never stack
        // duplicates.
        fragment.listView.removeHeaderView(fragment.headerView);
        fragment.listView.removeHeaderView(fragment.headerEmptyView);
        if (fragment.filterDate != null) {
            // Example: filterDate "2024-05-01" shows the profile header plus a date header reading
            // "…[ name ] … 2024-05-01". Null or empty shows the profile header only.
            if (!fragment.filterDate.equals("")) {
                fragment.headerText.setText(fragment.app.getString(R.string.screeningTests_recordOf) + " [ " + fragment.teacher.getDisplayName() + " ] " + fragment.app.getString(R.string.screeningTests_recordOn) + " " + fragment.filterDate);
                fragment.listView.addHeaderView(fragment.headerView, null, false);
                fragment.listView.addHeaderView(fragment.headerEmptyView);
            } else {
                fragment.listView.addHeaderView(fragment.headerView, null, false);
            }
        } else {
            fragment.listView.addHeaderView(fragment.headerView, null, false);
        }

        // Re-enables the adapter and ends the spinner started by onRefresh or onResume.
        fragment.adapter.config = true;
        fragment.swipeRefresh.setRefreshing(false);
    }

    public void updateFooter() {
        // The footer marks an empty list. Checking the footer count of 0 or 1 means it is added or
        // removed at most once, whatever the number of calls.
        if (this.records.isEmpty() && this.listView.getFooterViewsCount() == 0) {
            this.listView.addFooterView(this.footerView, (Object)null, false);
        } else if (!this.records.isEmpty() && this.listView.getFooterViewsCount() == 1) {
            this.listView.removeFooterView(this.footerView);
        }

    }

    /**
     * Opens the {@link ApplyTemperatureFragment} in place of this fragment,
     * passing the current account/teacher IDs as arguments.
     */
    public void showNewApplyFragment() {
        Fragment applyFragment = new ApplyTemperatureFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("AppAccountID", this.accountId);
        bundle.putInt("AppTeacherID", this.teacherId);
        applyFragment.setArguments(bundle);
        FragmentManager fm = this.requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The replace is added to the back stack, so Back returns to this list and onResume runs
        // again, refetching and rechecking today's record.
        transaction.replace(R.id.container, applyFragment, "NewApplyTemperatureFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }



}
