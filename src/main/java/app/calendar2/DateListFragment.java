package app.calendar2;

import app.api.ApiClient;

import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.TeacherDao;

import app.model.LessonSession;
import app.model.ServerConfig;
import app.model.SettingsItem;

import app.network.request.RequestFactory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One tab of TabbedFragment: the substitution records of one view type (Position 0 "I", the
 * teacher's own lessons; 1 "C", lessons handed to the teacher). Rows come from the local
 * substitution_record table first; TabPagerAdapter.d requests getSubstitutionList and SyncTask 6
 * stores the answer and refills the list.
 */
public class DateListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public MyApplication app;
    public int accountId, teacherId;
    public String mode;
    public SettingsItem teacher;
    public ServerConfig classInfo;
    public ApiClient dateFormatter;
    public RequestFactory selectionHelper;
    public AppDatabase repository;
    public ArrayList records = new ArrayList();
    public SubstitutionAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public View emptyView;
    // Rows 0..endPosition are today or earlier; startPosition is the first of today's rows.
    public boolean showAll, showSubstitution;
    public int startPosition, endPosition;
    public int savedPosition;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        Bundle args = g;
        if (args != null) {
            accountId = args.getInt("AppAccountID");
            teacherId = args.getInt("AppTeacherID");
            mode = args.getInt("Position") == 0 ? "I" : "C";
        }
        app = (MyApplication) R().getApplicationContext();
        teacher = new TeacherDao(app).findTeacher(teacherId);
        classInfo = new AccountDatabase(app).findSchoolByCode(teacher.value);
        dateFormatter = new ApiClient(app.getAesKey());
        selectionHelper = new RequestFactory(12);
        repository = new AppDatabase(app, 1);
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_approval_list, container, false);
        refreshLayout = rootView.findViewById(R.id.fragment_approval_list_SwipeRefreshLayout);
        emptyView = rootView.findViewById(R.id.fragment_approval_list_emptyViewLayout);
        recyclerView = rootView.findViewById(R.id.fragment_approval_list_rv);
        ((ImageView) rootView.findViewById(R.id.empty_view_icon)).setImageResource(R.drawable.ic_notification_list_empty);
        ((TextView) rootView.findViewById(R.id.empty_view_text)).setText(app.getString(R.string.no_record));
        adapter = new SubstitutionAdapter();
        adapter.records = records;
        adapter.clickListener = this;
        layoutManager = new LinearLayoutManager(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.orange_500, R.color.md_green_500, R.color.md_yellow_500);
        return rootView;
    }

    @Override
    public final void y0(View view) {
        // The stored rows show at once; the parent's pager asks the server for fresh ones.
        loadLocal();
        adapter.highlightPast = showAll;
        adapter.selectedPosition = startPosition;
        adapter.currentPosition = endPosition;
        adapter.hasSelection = showSubstitution;
        adapter.notifyDataSetChanged();
        updateHeader();
        onRefresh();
    }

    @Override
    public final void onRefresh() {
        savedPosition = layoutManager.findFirstVisibleItemPosition();
        refreshLayout.setRefreshing(true);
        // The pager adapter's d(page) sends this page's getSubstitutionList request.
        Fragment parent = this.v;
        if (parent instanceof TabbedFragment) {
            ((TabbedFragment) parent).pagerAdapter.d(this);
        }
    }

    /** Reads this view type's stored rows into the list. */
    public final void loadLocal() {
        records.clear();
        records.addAll(repository.getSubstitutionRecords(teacherId, mode));
        updateEmptyView();
    }

    /** Shows the empty view when there are no rows and marks where today falls in the list. */
    public final void updateEmptyView() {
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        today.add(Calendar.DAY_OF_MONTH, 1);
        long end = today.getTimeInMillis();
        showAll = false;
        showSubstitution = false;
        startPosition = -1;
        endPosition = -1;
        for (int i = 0; i < records.size(); i++) {
            long time = ((LessonSession) records.get(i)).getTime().getTime();
            if (time >= end) {
                break;
            }
            endPosition = i;
            if (time >= start && !showSubstitution) {
                showSubstitution = true;
                startPosition = i;
            }
        }
    }

    /** Brings today's first row (or the first coming one) to the top of the list. */
    public final void updateHeader() {
        int position = showSubstitution ? startPosition : endPosition + 1;
        if (position >= 0 && position < records.size()) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    public static void finishLoading(DateListFragment fragment) {
        fragment.savedPosition = fragment.layoutManager.findFirstVisibleItemPosition();
    }

    /** After a failed refresh the list goes back to where the user was. */
    public static void restoreScroll(DateListFragment fragment) {
        if (fragment.savedPosition >= 0 && fragment.savedPosition < fragment.records.size()) {
            fragment.layoutManager.scrollToPositionWithOffset(fragment.savedPosition, 0);
        }
    }
}
