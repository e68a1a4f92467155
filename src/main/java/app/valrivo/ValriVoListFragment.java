/*
 * Shows a teacher's behaviour records from the local database in a list with two tabs: tab 0 lists
 * every record for the teacher, and tab 1 lists only records dated between startDate and endDate.
 * The bundle read at creation supplies the account and teacher ids that every query and request
 * uses. onCreateView builds the views and adapter, and tab clicks and date picks then change
 * tabIndex, startDate or endDate before calling loadRecords and then updateEmptyView. A date pick
 * is applied only if onClick(DialogInterface) has already stored an accepted button value, with
 * _pendingDateField holding 0 for the start field or 1 for the end field. onRefresh separately
 * posts an encoded request to the school's server.
 */
package app.valrivo;

import app.tasks.AppUtils;

import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.AppSettings;
import app.database.DatabaseManager;
import app.database.TeacherDao;

import app.ui.ItemClickDispatcher;

import app.background.ScrollWatcher;
import app.background.RecordAdapter;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.android.gms.internal.measurement.r0_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import app.model.BehaviourRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;

import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.api.ApiClient;
import app.dispatch2.TaggedDelegate;
import app.chatbox.ChatBoxFocusListener;
import app.background.SearchViewExpandListener;
import app.tasks.TargetComparator;
import androidx.core.content.ContextCompat;
import app.search.QueryTextListener;
import app.media.TaggedHolder;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for date picks, pull-to-refresh, view clicks and dialog
 * buttons, so each of those callbacks below works on the same fields.
 */
@SuppressLint("NewApi")
public class ValriVoListFragment extends Fragment implements DatePickerDialog.OnDateSetListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, DialogInterface.OnClickListener {
    public MyApplication app;
    public AccountDatabase accountDao;
    public TeacherDao teacherDao;
    /**
     * Supplies getValriVo for tab 0, and its db handle and password for the range query in tab 1.
     */
    public AppDatabase valriVoDao;
    /**
     * Both stay 0 when the creation bundle is absent.
     */
    public int accountId, teacherId;
    public SettingsItem teacher;
    /**
     * 0 selects the full list and 1 the date range; loadRecords adds nothing for any other value.
     */
    public int tabIndex;
    public View footerView;
    public String accessToken;
    public RequestFactory jsonBuilder;
    public ApiClient requestEncoder;
    /**
     * Passed to each RecordAdapter; loadRecords clears and refills it, then copies its contents
     * into adapter.allItems.
     */
    public ArrayList records;
    public RelativeLayout allTab;
    public Button otherTab;
    public RecordAdapter adapter;
    public ListView listView;
    public RelativeLayout dateRangeLayout;
    public TextView startDateText, endDateText;
    /**
     * Held as yyyy-MM-dd text; the range query compares them as strings with RecordDate, which
     * orders correctly because the format is zero-padded and most significant first.
     */
    public String startDate, endDate;
    public ImageView addButton;
    /**
     * When savedStartDate is non-empty, onCreateView copies both of these over startDate and
     * endDate; both start empty, so the defaults set at creation stand until something assigns
     * them.
     */
    public String savedStartDate = "", savedEndDate = "";
    public SwipeRefreshLayout swipeRefreshLayout;
    public SearchView searchView;
    public MenuItem searchMenuItem;
    public ServerConfig sessionData;
    public View rootView;
    public TextView allTabText;
    /**
     * Last button value passed to onClick(DialogInterface); onDateSet acts only when it is -2 or
     * -3.
     */
    public int _lastDatePickerId;
    /**
     * 0 means the start date is being picked and 1 the end date; onDateSet resets it to -1 after
     * each accepted pick.
     */
    public int _pendingDateField = -1;

    /**
     * Rebuilds records for the given tab and mirrors them into adapter.allItems. It uses adapter,
     * dateRangeLayout, the date labels and swipeRefreshLayout, so it can only run after
     * onCreateView has assigned them.
     */
    public final void loadRecords(final int activeTab) {
        // Clearing first makes the new result replace the previous tab's rows rather than add to
        // them.
        records.clear();
        adapter.notifyDataSetChanged();
        switch (activeTab) {
            case 0: {
                dateRangeLayout.setVisibility(View.GONE);
                // Tab 0 takes whatever getValriVo returns for the teacher, with no date filter and
                // no sort here.
                records.addAll(valriVoDao.getValriVo(teacherId));
                break;
            }
            case 1: {
                dateRangeLayout.setVisibility(View.VISIBLE);
                startDateText.setText(startDate);
                endDateText.setText(endDate);
                // filtered is the same list object as records, so the addAll below fills records
                // itself.
                ArrayList filtered = records;
                 {
                    AppDatabase dbManager = valriVoDao;
                    int teacher = teacherId;
                    String from = startDate;
                    String to = endDate;
                    // Opens through the shared DatabaseManager; closeDatabase below runs only
                    // after the cursor has been read and closed.
                    dbManager.db = DatabaseManager.getInstance().openDatabase(dbManager.password);
                    ArrayList async = new ArrayList<>();
                    // Both bounds are inclusive: with the default range, records dated yesterday
                    // or today match. Only the two dates are bound as parameters.
                    String sql = "select * from medical_caring WHERE AppTeacherID=" + teacher + " AND RecordDate >= ? AND RecordDate <= ? ORDER BY RecordDate DESC";
                    Cursor c = dbManager.db.rawQuery(sql, new String[]{String.valueOf(from), String.valueOf(to)});
                    // An empty result skips the loop and leaves records empty, so a following
                    // updateEmptyView shows the no-data view.
                    if (c.moveToFirst()) {
                        do {
                            int appValriVoID = c.getInt(c.getColumnIndex("AppValriVoID"));
                            int recordID = c.getInt(c.getColumnIndex("RecordID"));
                            String recordDate = c.getString(c.getColumnIndex("RecordDate"));
                            String recordTime = c.getString(c.getColumnIndex("RecordTime"));
                            String statusName = c.getString(c.getColumnIndex("StatusName"));
                            String character = c.getString(c.getColumnIndex("Charactor"));
                            String color = c.getString(c.getColumnIndex("Color"));
                            String behaviour_one = c.getString(c.getColumnIndex("BehaviourOne"));
                            String behaviour_two = c.getString(c.getColumnIndex("BehaviourTwo"));
                            String meal_section = c.getString(c.getColumnIndex("MealSection"));
                            String duration = c.getString(c.getColumnIndex("Duration"));
                            String url = c.getString(c.getColumnIndex("url"));
                            String studentName = c.getString(c.getColumnIndex("Name"));
                            String classname = c.getString(c.getColumnIndex("Classname"));
                            // Each row becomes one BehaviourRecord; the teacher id comes from the
                            // local variable, not from the row.
                            BehaviourRecord record = new BehaviourRecord(appValriVoID, recordID, teacher, recordDate, recordTime, statusName, character, color, behaviour_one, behaviour_two, meal_section, duration, url, studentName, classname);
                            async.add(record);
                        } while (c.moveToNext());
                    }
                    c.close();
                    DatabaseManager.getInstance().closeDatabase();
                    filtered.addAll(async);
                }
                // This sort runs only for tab 1; tab 0 keeps the order getValriVo returned.
                Collections.sort(records, new TargetComparator(4));
                break;
            }
        }
        // Stops the pull-to-refresh spinner on every load, whichever tab or caller started it.
        swipeRefreshLayout.setRefreshing(false);
        // allItems is cleared and refilled from records, so afterwards it holds the same rows in
        // the same order.
        ArrayList items = adapter.allItems;
        items.clear();
        items.addAll(records);
        adapter.notifyDataSetChanged();
    }

    /**
     * Colors the two tab buttons and toggles the date row from tabIndex alone: the selected tab
     * gets the fixed background resource with green_300 text, and the other tab gets the
     * app-dependent color with white text.
     */
    public final void updateTabStyles() {
        // Apps whose tags contain "T" use orange for the unselected tab, others green.
        final int activeColor = MyApplication.tags.contains("T") ? R.color.orange : R.color.green;
        if (tabIndex == 0) {
            allTab.setBackgroundResource(2131099913);
            allTabText.setBackgroundResource(2131099913);
            allTabText.setTextColor(W().getColor(R.color.green_300));

            otherTab.setBackgroundResource(activeColor);
            otherTab.setTextColor(W().getColor(R.color.white_900));
            // Hiding the date row here matches what loadRecords does for tab 0, so the layout is
            // right even before a load.
            dateRangeLayout.setVisibility(View.GONE);
        } else {
            allTab.setBackgroundResource(activeColor);
            allTabText.setBackgroundResource(activeColor);
            allTabText.setTextColor(W().getColor(R.color.white_900));

            dateRangeLayout.setVisibility(View.VISIBLE);
            otherTab.setBackgroundResource(2131099913);
            otherTab.setTextColor(W().getColor(R.color.green_300));
        }
    }

    /**
     * Builds the database helpers, request factory and API client from the application context,
     * reads the account and teacher ids, and loads the teacher, the school's server settings and
     * the session token. It also sets the default range to run from the day before today through
     * today.
     */
    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);
        jsonBuilder = new RequestFactory(12);
        app = (MyApplication) R().getApplicationContext();
        requestEncoder = new ApiClient(app.getAesKey());
        accountDao = new AccountDatabase(app);
        valriVoDao = new AppDatabase(app, 3);
        TaggedHolder.getInstance(R().getApplicationContext()).getLoader();
        teacherDao = new TeacherDao(app);
        new AppSettings(app);

        jsonBuilder = new RequestFactory(12);
        final Bundle args = this.g;
        if (args != null) {
            accountId = args.getInt("AppAccountID");
            teacherId = args.getInt("AppTeacherID");
        }
        // The teacher is looked up by accountId; its value field is then the code used to find the
        // school's server settings.
        teacher = teacherDao.findTeacher(accountId);
        sessionData = accountDao.findSchoolByCode(teacher.value);
        footerView = R().getLayoutInflater().inflate(R.layout.infinte_listview_footer, null);
        // The session token is read once here and reused by every later onRefresh.
        accessToken = MyApplication.getSessionId(accountId, R().getApplicationContext());
        records = new ArrayList<BehaviourRecord>();

        final Date selectedDate = new Date();
        // endDate is today and startDate one day earlier, both as yyyy-MM-dd; Calendar.add rolls
        // over month and year boundaries, so on the first of a month startDate is the last day of
        // the previous month.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        endDate = df.format(c.getTime());
        Calendar cal = Calendar.getInstance();
        cal.setTime(selectedDate);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        startDate = df.format(cal.getTime());

        final DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.dateSetListener = this;
        datePicker.cancelListener = this;
        // New instances start on the full list.
        tabIndex = 0;

        this.J0(true);
    }

    /**
     * Posts the teacher's list request to the school server: the JSON body from getValriVoRequest
     * is encoded by the client built from the app's AES key and sent to baseUrl plus
     * eclassappapi/index.php. Responses and errors go to the two listener objects passed with the
     * request, not back to this method.
     */
    @Override
    public final void onRefresh() {
        JSONObject postData = new JSONObject();
        try {
            postData = jsonBuilder.getValriVoRequest(teacher, accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JSONObject encodedData = requestEncoder.encode(postData.toString());

        String url = this.sessionData.baseUrl + "eclassappapi/index.php";
        final JsonBodyRequest req = new JsonBodyRequest(url, encodedData, new r0_2(this), new TaggedDelegate(25, this), 0);
        req.retryPolicy = new L1.e_2(1.0F, 20000, 1);

        AppUtils.addToRequestQueue(app, req);
    }

    /**
     * Inflates the global menu, replaces the search item's view with a custom layout, then styles
     * and wires the SearchView inside it. searchView and searchMenuItem are assigned only here,
     * and onClick collapses them on every click.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.global, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setActionView(R.layout.action_bar_search);
        final RelativeLayout search = (RelativeLayout) searchMenuItem.getActionView();
        searchView = (SearchView) search.findViewById(R.id.action_bar_search);
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
//change search view color
        final SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

        // Apps tagged "T" get an orange search text and tinted icon with the lesson-plan frame;
        // others get the default search background and a fixed text color resource.
        final boolean isTeacherApp = MyApplication.tags.contains("T");
        if (isTeacherApp) {
            ((ImageView) searchView.findViewById(R.id.action_bar_search_image)).setColorFilter(ContextCompat.getColor(app, R.color.parent_light_level_2), PorterDuff.Mode.SRC_IN);
            searchAutoComplete.setHintTextColor(app.getResources().getColor(R.color.orange));
            searchAutoComplete.setTextColor(app.getResources().getColor(R.color.orange));
            searchView.setBackgroundResource(R.drawable.searchbar_lesson_plan_frame);
        } else {
            searchView.setBackgroundResource(R.drawable.searchbar_background);
            searchAutoComplete.setHintTextColor(app.getResources().getColor(2131100729, null));
            searchAutoComplete.setTextColor(app.getResources().getColor(2131100729, null));
        }

        searchAutoComplete.setHint(X(R.string.calendar_general_search_hint));
        searchAutoComplete.setCursorVisible(true);
        // Query text, focus changes and expand or collapse are each handled by a separate listener
        // object that is given this fragment.
        searchView.setOnQueryTextListener(new QueryTextListener(22, this));

        searchView.setOnQueryTextFocusChangeListener(new ChatBoxFocusListener(2, this));
        searchMenuItem.setOnActionExpandListener(new SearchViewExpandListener(2, this));
    }

    /**
     * Inflates the layout, finds the tab, date and add views, sets up the toolbar and click
     * listeners, then fills the list for the current tab.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        rootView = inflater.inflate(2131558637, container, false);

        // Get view
        allTab = (RelativeLayout) rootView.findViewById(R.id.btnAll);
        allTabText = (TextView) rootView.findViewById(R.id.lblAll);

        otherTab = (Button) rootView.findViewById(R.id.btnOther);
        dateRangeLayout = (RelativeLayout) rootView.findViewById(R.id.dateRangeLayout);

        startDateText = (TextView) rootView.findViewById(R.id.lblStart);
        endDateText = (TextView) rootView.findViewById(R.id.lblEnd);
        addButton = (ImageView) rootView.findViewById(R.id.btnAdd);

        //set toolbar
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.drawer_item_medical_caring);
        AppUtils.setupToolbar((AppCompatActivity) R(), toolbar, R.drawable.ic_menu_white_24dp, true);

        // Listen
        allTab.setOnClickListener(this);
        otherTab.setOnClickListener(this);
        addButton.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_refresh_layout);
        // The adapter has to exist before the first loadRecords call, which notifies it and writes
        // to its allItems.
        adapter = new RecordAdapter(this, records);

        // Restores a saved range only when the saved start is non-empty; the saved end is copied
        // along with it without a check of its own.
        if (!savedStartDate.equals("")) {
            startDate = savedStartDate;
            endDate = savedEndDate;
        }

        updateTabStyles();
        loadRecords(tabIndex);
        listView = (ListView) rootView.findViewById(R.id.listview);

        // The footer holds the no-data view that updateEmptyView toggles; it is added before
        // setAdapter and is not selectable.
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(new ScrollWatcher(3, this));
        // The list view gets a fresh adapter over the same records list, and the second
        // loadRecords fills that adapter's allItems.
        adapter = new RecordAdapter(this, records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickDispatcher(5, this));

        loadRecords(tabIndex);
        swipeRefreshLayout.setOnRefreshListener(this);

        if (MyApplication.tags.contains("T")) {
            swipeRefreshLayout.setColorSchemeResources(R.color.orange_500);
        } else {
            swipeRefreshLayout.setColorSchemeResources(R.color.green_light_1, R.color.green_light_2, R.color.green_light_3, R.color.green_light_4);
        }

        // Runs after both loads, so the no-data view reflects the final records.
        updateEmptyView();
        return rootView;
    }

    /**
     * Shows the footer's no-data view when records is empty and hides it otherwise; loadRecords
     * never touches it, so callers run this after each load.
     */
    public final void updateEmptyView() {
        View emptyView = footerView.findViewById(R.id.no_data_found_view);

        if (records.isEmpty()) {

            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the two tabs and the add button; a tab click sets tabIndex, restyles, reloads and
     * refreshes the empty view, in that order.
     */
    @Override
    public final void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.btnAll) {
            tabIndex = 0;
            updateTabStyles();
            loadRecords(tabIndex);
            updateEmptyView();
        } else if (viewId == R.id.btnOther) {
            tabIndex = 1;
            updateTabStyles();
            loadRecords(tabIndex);
            updateEmptyView();
        } else if (viewId == R.id.btnAdd) {
            // The add button opens DateRangeFragment in newRecordContainer, passing the dates
            // currently shown in the labels, the current tab and both ids.
            final DateRangeFragment fragment = new DateRangeFragment();
            final Bundle dateArgs = new Bundle();
            dateArgs.putString("StartDateString", startDateText.getText().toString());
            dateArgs.putString("EndDateString", endDateText.getText().toString());
            dateArgs.putInt("CURRENT", tabIndex);
            dateArgs.putInt("AppAccountID", accountId);
            dateArgs.putInt("AppTeacherID", teacherId);
            fragment.I0(dateArgs);
            final FragmentManager fm = R().k();
            BackStackRecord fragmentTransaction = new BackStackRecord(fm);
            fragmentTransaction.f = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
            fragmentTransaction.i(R.id.newRecordContainer, fragment, null);
            fragmentTransaction.c();
            fragmentTransaction.e(false);
        }
        // Every click handled here, on whichever view, ends by clearing focus from the search
        // field and collapsing it.
        searchView.t(false);
        searchView.clearFocus();
        searchMenuItem.collapseActionView();
    }

    /**
     * Formats the picked date as yyyy-MM-dd and stores it in whichever field _pendingDateField
     * names, but only when the last dialog button value was -2 or -3. For -3 it then checks the
     * range shown in the two labels and reloads only if the check passes.
     */
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String selectedDate = "";
        String date_1 = "";
        // DatePicker months start at 0, so month index 2 becomes 3 and is written as 03; days
        // below 10 get the same zero padding, keeping the text format the range query compares.
        int month_1 = month + 1;
        if (month_1 < 10) {
            date_1 = "0";
        }
        selectedDate = year + "-" + date_1 + month_1 + "-";
        if (day < 10) {
            selectedDate = selectedDate + "0";
        }
        selectedDate = selectedDate + day;
        // Any other stored button value ignores the pick completely, leaving both dates and
        // _pendingDateField unchanged.
        if (_lastDatePickerId == -2 || _lastDatePickerId == -3) {

            if (_pendingDateField == 0) {
                startDate = selectedDate;
                startDateText.setText(selectedDate);
            }

            if (_pendingDateField == 1) {
                endDate = selectedDate;
                endDateText.setText(selectedDate);
            }

            // Reset so that a later pick cannot write to a field unless _pendingDateField is set
            // again.
            _pendingDateField = -1;

            if (_lastDatePickerId == -3) {
                // The check parses both labels, so each must hold three dash-separated integers;
                // Integer.parseInt throws on anything else.
                boolean allowed = false;
                final String formStart = startDateText.getText().toString();
                final String[] formStartArray = formStart.split("-");
                String message = "";
                final int[] formStartIntArray = new int[formStartArray.length];
                for (int i = 0; i < formStartArray.length; i++) {
                    formStartIntArray[i] = Integer.parseInt(formStartArray[i].trim());
                }

                final int startYear = formStartIntArray[0];
                final int startMonth = formStartIntArray[1];
                final int startDay = formStartIntArray[2];

                final String fromEnd = endDateText.getText().toString();
                final String[] formEndArray = fromEnd.split("-");

                final int[] formEndIntArray = new int[formEndArray.length];
                for (int i = 0; i < formEndArray.length; i++) {
                    formEndIntArray[i] = Integer.parseInt(formEndArray[i].trim());
                }

                final int endYear = formEndIntArray[0];
                final int endMonth = formEndIntArray[1];
                final int endDay = formEndIntArray[2];

                // The range must stay within one calendar year and span at most one month. With
                // start 03-10, an end of 03-10 or 04-10 passes, 04-11 gives message 3, 03-09 gives
                // message 1, and any later year gives message 3.
                final int differenceYears = endYear - startYear;
                final int differenceMonths = endMonth - startMonth;
                final int differenceDays = endDay - startDay;
                if (differenceYears < 0) {
                    message = app.getString(R.string.date_format_error_message_1);
                } else {
                    if (differenceYears > 0) {
                        message = app.getString(R.string.date_format_error_message_3);
                    } else {
                        if (differenceMonths < 0) {
                            message = app.getString(R.string.date_format_error_message_1);
                        } else {
                            if (differenceMonths > 1) {
                                message = app.getString(R.string.date_format_error_message_3);
                            } else {
                                if (differenceMonths == 0) {
                                    if (differenceDays < 0) {
                                        message = app.getString(R.string.date_format_error_message_1);
                                    } else {
                                        allowed = true;
                                    }
                                } else {
                                    if (differenceMonths == 1) {
                                        if (differenceDays > 0) {
                                            message = app.getString(R.string.date_format_error_message_3);
                                        } else {
                                            allowed = true;
                                        }
                                    } else {
                                        allowed = true;
                                    }
                                }
                            }
                        }
                    }
                }

                // On rejection only the toast appears; the chosen date is already stored in its
                // field and label, and the list is not reloaded.
                if (!allowed)
                    Toast.makeText(app, message, Toast.LENGTH_LONG).show();
                if (allowed) {
                    loadRecords(tabIndex);
                    updateEmptyView();
                }
            }
        }

    }

    /**
     * Handles toolbar items: home closes the drawer and returns true, and action_add opens
     * ValriVoAddFragment with the server base URL and teacher id; every other path returns false.
     */
    @Override
    public final boolean q0(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            ((MainActivity) R()).closeDrawer();
            return true;
        }
        if (id == R.id.action_add) {
            final ValriVoAddFragment valriVoAddFragment = new ValriVoAddFragment();
            final Bundle bundle = new Bundle();
            bundle.putString("IntranetURL", this.sessionData.baseUrl);
            bundle.putInt("AppTeacherID", this.teacherId);
            valriVoAddFragment.I0(bundle);
            valriVoAddFragment.S0(this.R().k(), null);
        }
        return false;
    }

    @Override
    public final void s0(Menu menu) {
    }

    /**
     * Sets U, starts a server request through onRefresh, and passes 22 and 0 to the activity's
     * checkMenuItem.
     */
    @Override
    public final void u0() {
        this.U = true;
        this.onRefresh();
        ((MainActivity) R()).checkMenuItem(22, 0);
    }

    /**
     * Records which dialog button was pressed; onDateSet reads it to decide whether to apply a
     * pick.
     */
    @Override
    public final void onClick(DialogInterface dialog, int choice) {
        _lastDatePickerId = choice;
    }
}
