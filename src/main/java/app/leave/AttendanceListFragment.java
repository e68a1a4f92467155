/*
 * Shows a teacher's staff-attendance leave records in a pull-to-refresh ListView, with a menu item
 * that opens ApplyLeaveFragment2. j0 reads the account and teacher IDs, loads the teacher record
 * and the school's ServerConfig, and creates the leaveRecords list. onCreateView builds the
 * toolbar, the list with its header and empty-text footer, and a LeaveRecordAdapter over that same
 * list, so j0 has to run first. requestLeaveRecords posts a JSON request to the school's server,
 * and updateRecords refills the shared list in place and refreshes the view.
 */
package app.leave;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiClient;
import app.background.ScrollWatcher;
import androidx.appcompat.app.AppCompatActivity;
import app.database.AccountDatabase;
import app.database.TeacherDao;
import app.dispatch2.TaggedDelegate;
import app.dispatch3.MultiHandler;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import app.text.StringUtils;
import app.tasks.AppUtils;
import app.ui.ItemClickDispatcher;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceListFragment extends Fragment implements View.OnClickListener, OnRefreshListener {
    public FragmentManager fragmentManager;
    public Calendar calendar;
    /**
     * Shared with leaveAdapter by reference, so it must be refilled in place and never reassigned,
     * or the adapter keeps showing the old list.
     */
    public ArrayList leaveRecords;
    public LeaveRecordAdapter leaveAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public ListView listView;
    public ApiClient apiClient;
    public MyApplication app;
    public AccountDatabase dataStore;
    public ServerConfig userSession;
    public SettingsItem staffInfo;
    /**
     * Set in j0 from the school config; when true, onCreateOptionsMenu hides the apply-leave item.
     */
    public boolean leaveApplyHidden = false;
    public int accountId = 0;
    public int teacherId = 0;
    public View rootView;
    public View emptyFooter;

    @Override
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        this.J0(true);
        // Without an arguments bundle both IDs stay 0, the lookups below run with 0, and q0 passes
        // 0 on to ApplyLeaveFragment2.
        Bundle arguments = this.g;
        if (arguments != null) {
            this.accountId = arguments.getInt("AppAccountID");
            this.teacherId = arguments.getInt("AppTeacherID");
        }

        this.app = (MyApplication) this.R().getApplicationContext();
        this.apiClient = new ApiClient(this.app.getAesKey());
        this.dataStore = new AccountDatabase(this.app);
        // The teacher record's value field is the school code used to find the ServerConfig whose
        // baseUrl later forms the request address. findTeacher must return a record, because a
        // null would throw on the next line.
        this.staffInfo = new TeacherDao(this.R()).findTeacher(this.teacherId);
        this.userSession = this.dataStore.findSchoolByCode(this.staffInfo.value);
        this.fragmentManager = this.R().k();
        this.leaveRecords = new ArrayList();
        this.calendar = Calendar.getInstance();
        // Calendar field constants: 1 is YEAR, 2 is MONTH (zero-based, so January is 0) and 5 is
        // DAY_OF_MONTH.
        int year = this.calendar.get(1);
        int month = this.calendar.get(2);
        int day = this.calendar.get(5);
        com.bumptech.glide.e_2.f(year, month, day);
        MyApplication.getSessionId(this.accountId, this.R().getApplicationContext());
        this.leaveApplyHidden = com.bumptech.glide.e_2.l(this.userSession, this.app);
        // Inflated here so the field is set before the view is built; onCreateView inflates a fresh
        // footer for each new view, and updateRecords toggles its empty text.
        this.emptyFooter = this.R().getLayoutInflater().inflate(2131558549, null);
    }

    @Override
    public final void onRefresh() {
        this.requestLeaveRecords();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item hidden below has the same ID that q0 answers by opening ApplyLeaveFragment2, so
        // hiding it removes that path from the menu.
        inflater.inflate(2131689475, menu);
        if (this.leaveApplyHidden) {
            menu.findItem(2131362793).setVisible(false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.rootView = inflater.inflate(2131558567, container, false);
        Toolbar toolbar = (Toolbar) this.rootView.findViewById(2131363333);
        toolbar.setTitle(2131886157);
        AppUtils.setupToolbar(((AppCompatActivity) this.R()), toolbar, 2131231224, true);
        this.swipeRefresh = (SwipeRefreshLayout) this.rootView.findViewById(2131362559);
        this.listView = (ListView) this.rootView.findViewById(2131362622);
        // Because this is a non-selectable header, ListView positions given to item listeners are
        // one ahead of adapter indexes: adapter item 0 sits at list position 1.
        View header = this.R().getLayoutInflater().inflate(2131558706, null);
        ((ListView) this.listView).addHeaderView(header, null, false);
        this.emptyFooter = this.R().getLayoutInflater().inflate(2131558549, null);
        ((ListView) this.listView).addFooterView(this.emptyFooter, null, false);
        this.listView.setOnScrollListener(new ScrollWatcher(1, this));
        this.leaveAdapter = new LeaveRecordAdapter(this, this.leaveRecords);
        this.listView.setAdapter(this.leaveAdapter);
        this.listView.setOnItemClickListener(new ItemClickDispatcher(2, this));
        this.swipeRefresh.setOnRefreshListener(this);
        this.swipeRefresh.setColorSchemeResources(2131099916, 2131099917, 2131099918, 2131099919);
        View emptyText = this.emptyFooter.findViewById(2131362199);
        // Visibility 0 is VISIBLE and 8 is GONE. The empty-state text shows whenever the list
        // holds no records, for example when the view is built before any response.
        if (this.leaveRecords.isEmpty()) {
            emptyText.setVisibility(0);
        } else {
            emptyText.setVisibility(8);
        }
        return this.rootView;
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final boolean q0(MenuItem item) {
        // Both handled IDs return true, even when the apply item is disabled, so the click goes no
        // further; any other item returns false.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            ((MainActivity) this.R()).closeDrawer();
            return true;
        }
        if (itemId == 2131362793) {
            if (item.isEnabled()) {
                Fragment applyFragment = new ApplyLeaveFragment2();
                Bundle arguments = new Bundle();
                arguments.putInt("AppAccountID", this.accountId);
                arguments.putInt("AppTeacherID", this.teacherId);
                applyFragment.I0(arguments);
                FragmentManager manager = this.fragmentManager;
                manager.getClass();
                BackStackRecord transaction = new BackStackRecord(manager);
                transaction.i(2131362310, applyFragment, "NewApplyLeaveFragment");
                transaction.c();
                transaction.e(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void u0() {
        this.U = true;
        ((MainActivity) this.R()).checkMenuItem(31, 0);
    }

    @Override
    public final void y0(View view) {
        // Every call starts a fresh server request, as onRefresh does for a swipe.
        this.requestLeaveRecords();
    }

    /**
     * Builds {"eClassRequest": {"SessionID", "RequestMethod": "GetStaffAttendanceLeaveRecords",
     * "Request": {"StaffID"}}}, with the teacher record's count field as StaffID, and queues it.
     * Nothing is returned; results arrive through the two callback objects built below.
     */
    public final void requestLeaveRecords() {
        String sessionId = MyApplication.getSessionId(this.accountId, this.app);
        new JSONObject();
        SettingsItem staff = this.staffInfo;
        ApiClient apiClient = this.apiClient;
        JSONObject requestBody = new JSONObject();
        JSONObject eClassRequest = new JSONObject();
        JSONObject request = new JSONObject();
        try {
            request.put("StaffID", staff.count);
            eClassRequest.put("SessionID", sessionId);
            eClassRequest.put("RequestMethod", "GetStaffAttendanceLeaveRecords");
            eClassRequest.put("Request", request);
            requestBody.put("eClassRequest", eClassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When an ApiClient exists, the body sent is whatever encryptRequest returns for the JSON
        // text, not the plain object.
        if (apiClient != null) {
            requestBody = apiClient.encryptRequest(requestBody.toString());
        }

        // Both callbacks carry tag 17 and this fragment. The endpoint is formed from the school's
        // baseUrl and the eclassappapi/index.php path.
        JsonBodyRequest jsonRequest = new JsonBodyRequest(
                StringUtils.buildString(new StringBuilder(), this.userSession.baseUrl, "eclassappapi/index.php"),
                requestBody,
                new TaggedDelegate(17, this),
                new MultiHandler(17, this),
                0);

        jsonRequest.retryPolicy = new L1.e_2(((float) 1), 20000, 1);
        AppUtils.addToRequestQueue(this.app, jsonRequest);
    }

    /**
     * Swaps the contents of the shared list, not the list itself, then notifies the adapter, stops
     * the spinner and toggles the empty text. onCreateView must already have run. records must be
     * a different list from leaveRecords, or clear() empties both before addAll copies anything.
     */
    public static void updateRecords(AttendanceListFragment fragment, ArrayList records) {
        fragment.leaveRecords.clear();
        fragment.leaveRecords.addAll(records);
        fragment.leaveAdapter.notifyDataSetChanged();
        fragment.swipeRefresh.setRefreshing(false);
        View emptyText = fragment.emptyFooter.findViewById(2131362199);
        if (fragment.leaveRecords.isEmpty()) {
            emptyText.setVisibility(0);
        } else {
            emptyText.setVisibility(8);
        }
    }
}
