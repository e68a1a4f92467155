/*
 * Shows one list inside a pull-to-refresh RecyclerView, with an empty-state icon and text picked
 * by pageStatus. j0 reads the account, teacher and page numbers from bundle g and loads the
 * teacher, school and account records. It must run before l0 and loadRecords, because they read
 * app, pageStatus, teacherInfo and schoolInfo, and a null there throws. l0 binds a
 * MultiTypeAdapter to the shared items list. y0 starts BackgroundTask 8 and, on page 0 only, calls
 * loadRecords, which posts an encrypted request handled by TaggedHolder and CallbackDispatcher2.
 * refreshParentTab lets callers redraw a TabbedHomeFragment parent's pager.
 */
package app.main.fragments;

import app.tasks.AppUtils;

import app.appkey.BadgeManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;


import app.network.JsonBodyRequest;

import app.background.BackgroundTask;

import app.dispatch.CallbackDispatcher2;
import app.dispatch.MultiTypeAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.model.ServerConfig;
import app.model.SettingsItem;
import app.model.LeaveRecord;

import org.json.JSONObject;

import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.TeacherDao;

import app.network.request.RequestFactory;

import app.api.ApiClient;

import app.media.TaggedHolder;

import app.text.StringUtils;

/**
 * Shows one eSurvey list for a tab page chosen by pageStatus. The empty view's icon and text
 * follow the same page choice.
 */
public class RecordListFragment extends Fragment implements OnRefreshListener {

    /**
     * Found in l0; nothing in this class changes its visibility.
     */
    public ConstraintLayout emptyView;
    public AppDatabase myDatabase;
    public RecyclerView recyclerList;
    public View rootView;
    /**
     * Shared by reference with listAdapter.items, so filling this list and notifying the adapter
     * updates the screen; assigning a new list to this field would leave the adapter holding the
     * old one.
     */
    public ArrayList items;
    public MultiTypeAdapter listAdapter;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Read from the bundle in j0; without a bundle both stay 0, and teacher 0 is still looked up.
     */
    public int accountId;
    public int teacherId;
    public int pageStatus; // 0 = pending actions, 1 = my pending applications, otherwise history
    public BadgeManager repository;
    public MyApplication app;
    public SettingsItem teacherInfo;
    public ServerConfig schoolInfo;
    public RequestFactory jsonBuilder;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        app = (MyApplication) R().getApplicationContext();
        Bundle bundle = g;
        if (bundle != null) {
            accountId = bundle.getInt("AppAccountID");
            teacherId = bundle.getInt("AppTeacherID");
            pageStatus = bundle.getInt("PageStatus");
        }
        myDatabase = new AppDatabase(app, 2);
        jsonBuilder = new RequestFactory(12);
        TeacherDao teacherManager = new TeacherDao(app);
        AccountDatabase accountRepository = new AccountDatabase(R());
        teacherInfo = teacherManager.findTeacher(teacherId);
        schoolInfo = accountRepository.findSchoolByCode(teacherInfo.value);
        LeaveRecord accountInfo = accountRepository.findAccount(accountId);
        // BadgeManager is given all three records loaded above, so it needs the whole chain to
        // have run first.
        repository = new BadgeManager(app, accountInfo, schoolInfo, teacherInfo);
    }

    @Override
    public final void onRefresh() {
        this.loadRecords();
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_approval_list, container, false);
        swipeRefresh = rootView.findViewById(R.id.fragment_approval_list_SwipeRefreshLayout);
        emptyView = rootView.findViewById(R.id.fragment_approval_list_emptyViewLayout);
        recyclerList = rootView.findViewById(R.id.fragment_approval_list_rv);
        // A new list each time l0 runs, so the adapter built below starts empty rather than with
        // rows from an earlier view.
        items = new ArrayList<>();
        View headerView = rootView;
        ImageView emptyIcon = headerView.findViewById(R.id.empty_view_icon);
        TextView emptyText = headerView.findViewById(R.id.empty_view_text);
        // Pages 0 and 1 each get their own icon and text; every other value falls to the history
        // state, e.g. pageStatus 2 and 7 both show ic_leave_resolve.
        int i = pageStatus;
        if (i == 0) {
            emptyIcon.setImageResource(R.drawable.ic_notification_list_empty);
            emptyText.setText(app.getString(R.string.td_no_pending_leave_applications));
        } else if (i == 1) {
            emptyIcon.setImageResource(R.drawable.ic_leave_pending);
            emptyText.setText(app.getString(R.string.td_no_my_pending_leave_applications));
        } else {
            emptyIcon.setImageResource(R.drawable.ic_leave_resolve);
            emptyText.setText(app.getString(R.string.td_no_leave_applications_history));
        }
        ArrayList dataList = items;
        MultiTypeAdapter recyclerAdapter = new MultiTypeAdapter(1);
        recyclerAdapter.items = dataList;
        recyclerAdapter.owner = this;
        Locale currentLocale = Locale.getDefault();
        // The adapter's extra is a yyyy-MM-dd formatter in the device's default locale;
        // SimpleDateFormat is not thread-safe, so it suits formatting on one thread only.
        recyclerAdapter.extra = new SimpleDateFormat("yyyy-MM-dd", currentLocale);
        listAdapter = recyclerAdapter;
        recyclerList.setLayoutManager(new LinearLayoutManager(1));
        recyclerList.setAdapter(listAdapter);
        // Tells RecyclerView that item changes do not alter the list view's own size, so it can
        // skip re-measuring it.
        recyclerList.setHasFixedSize(true);
        // Passing this makes a pull gesture call onRefresh.
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.orange_500, R.color.md_green_500, R.color.md_yellow_500);
        return rootView;
    }

    @Override
    public final void y0(View view) {
        // Every page starts BackgroundTask 8 when shown, but only page 0 also hits the server
        // here; other pages reach the server only through a pull.
        new BackgroundTask(8, this).execute();
        if (pageStatus == 0) {
            this.loadRecords();
        }
    }

    public final void loadRecords() {
        // The session comes from accountId. The same ApiClient that encrypts the body is handed to
        // TaggedHolder along with the response handling.
        String sessionId = MyApplication.getSessionId(accountId, app);
        ApiClient apiClient = new ApiClient(app.getAesKey());
        // teacherInfo.count fills both of the first two request arguments.
        int schoolCode = teacherInfo.count;

        JSONObject json = apiClient.encryptRequest(RequestFactory.getSurveyListRequest(schoolCode, schoolCode, sessionId).toString());

        // baseUrl is joined to eclassappapi/index.php with no separator, so it needs its own
        // trailing slash.
        JsonBodyRequest handler = new JsonBodyRequest(
                StringUtils.concat(new StringBuilder(), schoolInfo.baseUrl, "eclassappapi/index.php"),
                json,
                new TaggedHolder(this, apiClient, 26, false),
                new CallbackDispatcher2(18, this),
                0
        );

        handler.retryPolicy = new L1.e_2(1.0f, 30000, 1);
        // Queues the request and returns at once; the outcome arrives later through TaggedHolder
        // or CallbackDispatcher2.
        AppUtils.addToQueue(app, handler);
    }

    /** Reloads the page's surveys from the database (BackgroundTask 8). */
    public static void reloadList(RecordListFragment fragment) {
        new BackgroundTask(8, fragment).execute();
    }

    public static void refreshParentTab(RecordListFragment fragment) {
        // instanceof is false for null, so nothing happens when fragment.v is null or of another
        // type.
        Fragment parent = fragment.v;
        if (parent instanceof TabbedHomeFragment) {
            ((TabbedHomeFragment) parent).pagerAdapter.notifyDataSetChanged();
        }
    }
}
