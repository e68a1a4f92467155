/*
 * Each page reloads its month from the local staff_attendance table whenever u0 runs or the user
 * swipes to refresh. loadRecords turns the rows, sorted by date, into one list per day and puts
 * them into dayRecords. That list object is shared with MonthDayAdapter, so the adapter always
 * reads the latest load. The view fields are null until l0 has run, so the code that updates views
 * checks for null first.
 */
package app.attendance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiClient;
import app.database.DatabaseManager;
import app.database.TeacherDataStore;
import app.model.ClassSession;
import app.tasks.AppUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import net.sqlcipher.Cursor;

/**
 * One month page of the staff attendance pager (MonthPagerAdapter). It lists the month's records of
 * table staff_attendance, one row per day with that day's time slots; a day row opens
 * AttendanceRecordDialog (LeaveActionClickListener 3). The summary views are filled by
 * CallbackDispatcher 9 and shown by ExpandClickListener.
 */
public class MonthFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so every month page shares one value: each j0 that finds arguments overwrites it,
     * and loadRecords on any page filters by whichever teacher was set last.
     */
    public static int teacherId;
    public int accountId;
    public int year;
    public int month;
    public Context context;
    public MyApplication app;
    public ApiClient apiClient;
    public TeacherDataStore dataStore;
    public boolean isExpanded = false;
    /** One entry per day: the ClassSession list of that day, in date order. */
    public ArrayList dayRecords = new ArrayList();
    public MonthDayAdapter dayAdapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView dayList;
    public TextView emptyView;
    public TextView totalDaysView;
    public TextView presentView;
    public TextView lateView;
    public TextView earlyLeaveView;
    public TextView lateEarlyLeaveView;
    public TextView absentView;
    public TextView outingView;
    public TextView holidayView;

    /** Day counts may be halves: 3.0 shows as "3", 2.5 as "2.5". */
    public static String formatDays(MonthFragment fragment, double days) {
        // A whole number of days equals its floor, so the long cast prints it with no ".0";
        // anything else gets one decimal, and 2.25 would show as "2.3".
        if (days == Math.floor(days)) {
            return String.valueOf((long) days);
        }
        return String.format(Locale.US, "%.1f", days);
    }

    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        // With no arguments, year, month and teacherId stay 0, and loadRecords then searches for
        // the prefix "0000-00".
        if (g != null) {
            this.year = g.getInt("Year");
            this.month = g.getInt("Month");
            this.accountId = g.getInt("AppAccountID");
            teacherId = g.getInt("AppTeacherID");
        }
        this.context = R();
        this.app = (MyApplication) R().getApplicationContext();
        this.apiClient = new ApiClient(this.app.getAesKey());
        this.dataStore = new TeacherDataStore((Context) this.app, 5);
    }

    @Override
    public View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the container adds it
        // itself.
        View view = inflater.inflate(R.layout.staff_attendance_month, container, false);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.staff_attendance_month_refresh);
        this.refreshLayout.setOnRefreshListener(this);
        this.dayList = (RecyclerView) view.findViewById(R.id.staff_attendance_month_list);
        this.emptyView = (TextView) view.findViewById(R.id.staff_attendance_month_empty);
        this.totalDaysView = (TextView) view.findViewById(R.id.staff_attendance_total_days);
        this.presentView = (TextView) view.findViewById(R.id.staff_attendance_present);
        this.lateView = (TextView) view.findViewById(R.id.staff_attendance_late);
        this.earlyLeaveView = (TextView) view.findViewById(R.id.staff_attendance_early_leave);
        this.lateEarlyLeaveView = (TextView) view.findViewById(R.id.staff_attendance_late_early_leave);
        this.absentView = (TextView) view.findViewById(R.id.staff_attendance_absent);
        this.outingView = (TextView) view.findViewById(R.id.staff_attendance_outing);
        this.holidayView = (TextView) view.findViewById(R.id.staff_attendance_holiday);
        RelativeLayout summaryLayout = (RelativeLayout) view.findViewById(R.id.staff_attendance_summary);
        RelativeLayout detailContainer = (RelativeLayout) view.findViewById(R.id.staff_attendance_summary_detail);
        LinearLayout extraPanel = (LinearLayout) view.findViewById(R.id.staff_attendance_summary_extra);
        RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.staff_attendance_summary_header);
        ImageView arrowIcon = (ImageView) view.findViewById(R.id.staff_attendance_summary_arrow);
        // The summary header toggles the expanded summary; the listener gets the views it shows,
        // hides or turns (the arrow).
        headerLayout.setOnClickListener(new ExpandClickListener(this, detailContainer, extraPanel, summaryLayout, arrowIcon, headerLayout));

        MonthDayAdapter adapter = new MonthDayAdapter();
        adapter.monthFragment = this;
        // The adapter gets the same list object, not a copy, so loadRecords must clear and refill
        // dayRecords in place; giving the field a new list would leave the adapter showing the old
        // days.
        adapter.days = this.dayRecords;
        adapter.app = this.app;
        adapter.selectedPosition = -1;
        adapter.weekdayNames = W().getStringArray(R.array.week_array);
        this.dayAdapter = adapter;
        this.dayList.setLayoutManager(new LinearLayoutManager(1));
        this.dayList.setAdapter(adapter);
        return view;
    }

    @Override
    public void u0() {
        super.u0();
        // The rows are read again on every call, then the swipe spinner is stopped.
        loadRecords();
        setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // A swipe runs the same path as u0, so the list and the spinner are updated the same way.
        u0();
    }

    public void setRefreshing(boolean refreshing) {
        // u0 can run before l0 has set the layout, so a missing one is skipped.
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(refreshing);
        }
    }

    /** Reads this month's rows of the teacher and groups them by day (the Date's "yyyy-MM-dd"). */
    public void loadRecords() {
        ArrayList days = new ArrayList();
        // Zero padding keeps the LIKE prefix exact: month 1 gives "-01%", whereas "-1%" would also
        // match months 10 to 12.
        String monthPrefix = String.format(Locale.US, "%04d-%02d", this.year, this.month);
        TeacherDataStore store = this.dataStore;
        // The database is opened for each load and closed again at the end, after the cursor.
        store.database = DatabaseManager.getInstance().openDatabase(store.SQLCIPHER_PASSWORD);
        // The ascending Date order is needed for the grouping below, which starts a new day only
        // when the day changes; unsorted rows would split one day into several groups.
        Cursor cursor = store.database.rawQuery("SELECT * FROM staff_attendance WHERE Date LIKE ? AND AppTeacherID = ? ORDER BY Date ASC",
                new String[]{monthPrefix + "%", String.valueOf(teacherId)});
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        // currentDay starts as null, so the first row always opens a group; this means daySessions
        // is set before its first add.
        String currentDay = null;
        ArrayList daySessions = null;
        if (cursor.moveToFirst()) {
            do {
                String sessionDate = cursor.getString(cursor.getColumnIndex("Date"));
                ClassSession session = new ClassSession(cursor.getInt(cursor.getColumnIndex("RecordStatus")),
                        cursor.getInt(cursor.getColumnIndex("TimeSlotID")),
                        cursor.getInt(cursor.getColumnIndex("IsWaived")),
                        sessionDate,
                        cursor.getString(cursor.getColumnIndex("RecordReason")),
                        cursor.getString(cursor.getColumnIndex("RecordRemark")),
                        cursor.getString(cursor.getColumnIndex("TimeArriveTime")),
                        cursor.getString(cursor.getColumnIndex("TimeLeaveTime")),
                        cursor.getString(cursor.getColumnIndex("TimeDefaultArriveTime")),
                        cursor.getString(cursor.getColumnIndex("TimeDefaultLeaveTime")),
                        cursor.getString(cursor.getColumnIndex("TimeName")),
                        cursor.getString(cursor.getColumnIndex("TimeReason")),
                        cursor.getString(cursor.getColumnIndex("TimeStatus")),
                        cursor.getString(cursor.getColumnIndex("TimeRemark")),
                        cursor.getString(cursor.getColumnIndex("WeekCycle")));
                // The day key is session.startTime written back as yyyy-MM-dd, so rows of the same
                // calendar day but with different times fall into one group.
                String day = dayFormat.format(session.startTime);
                // Example: rows for days A, A and B give two entries, [two sessions] and [one
                // session].
                if (!day.equals(currentDay)) {
                    currentDay = day;
                    daySessions = new ArrayList();
                    days.add(daySessions);
                }
                daySessions.add(session);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database it reads from.
        AppUtils.closeCursor(cursor);
        TeacherDataStore.closeDatabase();
        // The loaded days replace the old ones in the shared list, so a reload never adds to the
        // previous contents.
        this.dayRecords.clear();
        this.dayRecords.addAll(days);
        // A load can run before l0 has created the adapter; in that case only the data is updated,
        // and the adapter shows it once it is built.
        if (this.dayAdapter != null) {
            this.dayAdapter.notifyDataSetChanged();
        }
        if (this.emptyView != null) {
            // The empty message shows only when the month has no rows for the teacher.
            this.emptyView.setVisibility(days.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
