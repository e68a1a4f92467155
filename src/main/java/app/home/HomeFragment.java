/*
 * Builds the home screen as a sectioned RecyclerView: a header section with the teacher profile
 * and attendance summary and, under the "T" tag with iCalendar enabled, a calendar section for one
 * day's events. Setup reads the account and teacher ids, opens the data helpers and loads the
 * account, teacher and school records. It also turns the module access rights into has* flags,
 * which later decide which sections, e-Key parts and refresh requests exist. Pull-to-refresh sends
 * one encrypted multi-request to the school's eclassappapi endpoint, reloads the selected day's
 * calendar events and asks the BadgeManager for counts. The e-Key presenter and a Bluetooth state
 * receiver exist only when the eKey module is enabled.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import app.api.ApiClient;
import app.appkey.BadgeManager;
import androidx.appcompat.app.AppCompatActivity;
import app.calendar.CalendarHolder;
import app.communication.ContactHolder;
import app.compat.ReceiverCompat;
import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.DatabaseOpener;
import app.database.MessageDatabase;
import app.database.DatabaseManager;
import app.database.TeacherDao;
import app.database.TeacherDataStore;
import app.ekey.MultiTypeAdapter;
import app.media.TaggedHolder;
import app.model.LeaveRecord;
import app.model.ModuleAccessRight;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.parser.ResponseParser;
import app.receivers.ActionReceiver;
import app.tasks.AppUtils;
import app.tasks.PermissionChecker;
import app.text.StringUtils;
import app.util.MultiDispatcher;
import ble.scan.BluetoothScanner;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home fragment: header section, iCalendar section, e-Key handling and pull-to-refresh.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public MyApplication appContext;
    public ApiClient requestFactory;
    public AppDatabase eventDbHelper;
    public MessageDatabase classDbHelper;
    public MessageDatabase studentDbHelper;
    public AppDatabase eventDao;
    public AppDatabase leaveRecordDao;
    public ServerConfig currentSchool;
    /**
     * Passed to loadHomeData by y0 and unboxed into its boolean parameter, so it must not be null.
     */
    public Boolean forceRefresh = Boolean.TRUE;
    public int appAccountId;
    public int appTeacherId;
    public LeaveRecord currentUser;
    public SettingsItem currentTeacher;
    public BadgeManager homeLoader;
    public TeacherDataStore attendanceService;
    public RequestFactory eClassApi;
    public ResponseParser homeWorkApi;
    public AccountDatabase accountDao;
    public TeacherDao teacherDao;
    // Modules enabled for the teacher
    public boolean hasECircular, hasSchoolNews, hasENoticeS, hasValriVo, hasStaffAtt, hasEKey, hasICalendar, hasESurvey;
    // Layouts
    public View refreshView;
    public SwipeRefreshLayout swipeRefreshLayout;
    // Adapters & Listeners
    public HostHolder refreshListener;
    public ResultParseListener actionListener;
    public SyncResultListener calendarListener;
    public SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Kept across setupSummaryHeader calls and updated in place; once it is null, the next call
     * builds a new adapter and picks its layout again.
     */
    public SummaryHeaderAdapter summaryAdapter;
    public CalendarSectionAdapter calendarSection;
    /**
     * The same list object is handed to CalendarSectionAdapter.events and to the
     * MultiTypeAdapter's items, so any change to it is seen by both.
     */
    public ArrayList calendarEvents;
    // e-Key
    public HomeEKeyPresenter eKeyPresenter;
    public ActionReceiver bluetoothReceiver;

    /**
     * Reads AppAccountID and AppTeacherID from the bundle when one is present (otherwise both stay
     * 0), opens the database helpers, loads the account, teacher and school, turns module rights
     * into flags, and prepares e-Key, the listeners and the calendar list.
     */
    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);

        BaseBundle bundle = g;
        if (bundle != null) {
            appAccountId = bundle.getInt("AppAccountID");
            appTeacherId = bundle.getInt("AppTeacherID");
        }

        appContext = (MyApplication) R().getApplicationContext();
        String key = appContext.getAesKey();
        // This ApiClient, built with the app's AES key, encrypts each request body that this class
        // sends.
        requestFactory = new ApiClient(key);

        accountDao = new AccountDatabase(appContext);
        teacherDao = new TeacherDao(appContext);

        eventDbHelper = new AppDatabase(R(), 4);
        classDbHelper = new MessageDatabase(R(), 0);
        studentDbHelper = new MessageDatabase(R());

        attendanceService = new TeacherDataStore(R(), 2);
        leaveRecordDao = new AppDatabase(R(), 3);

        // Load the SQLCipher libraries and set up the database helper.
        FragmentActivity activity = R();
        SQLiteDatabase.loadLibs(activity);
        DatabaseManager.initializeInstance2(new DatabaseOpener(activity));
        FragmentActivity activity2 = R();
        SQLiteDatabase.loadLibs(activity2);
        DatabaseManager.initializeInstance2(new DatabaseOpener(activity2));

        eventDao = new AppDatabase(R(), 2);

        eClassApi = new RequestFactory(12);
        homeWorkApi = new ResponseParser(12);

        currentUser = accountDao.findAccount(appAccountId);
        currentTeacher = teacherDao.findTeacher(appTeacherId);
        // The school is looked up by the account's slotName, so the account must be found first;
        // currentUser, currentTeacher and currentSchool are later read without null checks.
        currentSchool = accountDao.findSchoolByCode(currentUser.slotName);
        homeLoader = new BadgeManager(appContext, currentUser, currentSchool, currentTeacher);

        MessageDatabase db = new MessageDatabase(appContext, 4);
        ArrayList<ModuleAccessRight> modules = db.getModuleAccessRights(appTeacherId);
        // All flags are reset first, so the scan below reflects only the rights just read.
        hasECircular = hasSchoolNews = hasENoticeS = hasValriVo = hasStaffAtt = hasICalendar = hasEKey = hasESurvey = false;
        for (ModuleAccessRight module : modules) {
            String code = module.moduleName;
            // Only rights with recordStatus 1 count and unknown codes are ignored; a duplicate
            // just sets the same flag again. Example: eKey with status 1 and iCalendar with status
            // 0 give hasEKey true and hasICalendar false.
            if (module.recordStatus == 1) {
                if (code.equals("schoolNews")) {
                    hasSchoolNews = true;
                } else if (code.equals("eCircular")) {
                    hasECircular = true;
                } else if (code.equals("eNoticeS")) {
                    hasENoticeS = true;
                } else if (code.equals("staffAtt")) {
                    hasStaffAtt = true;
                } else if (code.equals("valriVo")) {
                    hasValriVo = true;
                } else if (code.equals("iMail")) {
                    // iMail sets no flag here
                } else if (code.equals("eKey")) {
                    hasEKey = true;
                } else if (code.equals("iCalendar")) {
                    hasICalendar = true;
                } else if (code.equals("eSurvey")) {
                    hasESurvey = true;
                }
            }
        }

        // e-Key init
        if (hasEKey) {
            MessageDatabase localDbHelper = new MessageDatabase(appContext, 5);
            String vianValue = localDbHelper.getSchoolFlag(currentUser.slotName, "eKey_VIANS");
            // A missing eKey_VIANS flag gives key type 0; a value that is not a whole number makes
            // Integer.parseInt throw NumberFormatException.
            int keyType = vianValue != null ? Integer.parseInt(vianValue) : 0;
            SharedPreferences.Editor editor = appContext.getSharedPreferences("MyPrefsFile", 0).edit();
            editor.putInt("eKey_KeyType", keyType);
            // apply() updates the in-memory preferences at once and writes to disk later; the
            // presenter is then built with the same key type.
            editor.apply();
            eKeyPresenter = new HomeEKeyPresenter(appAccountId, currentTeacher, currentSchool, keyType, R(), this);
        }
        refreshListener = new HostHolder(this);
        actionListener = new ResultParseListener(this);
        calendarListener = new SyncResultListener(this);

        calendarEvents = new ArrayList<>();
        // Under the "T" tag, a teacher whose nameEn is empty gets the input dialog with
        // forceToInput set to 1; nameEn must not be null, because equals is called on it.
        if (MyApplication.tags.contains("T") && this.currentTeacher.nameEn.equals(""))
        {
            InputDialogFragment fragment = new InputDialogFragment();
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putInt("appAccountID", this.appAccountId);
            fragmentArgs.putInt("appTeacherID", this.appTeacherId);
            fragmentArgs.putInt("forceToInput", 1);
            fragment.I0(fragmentArgs);
            fragment.S0(R().k(), null);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        refreshView = inflater.inflate(2131558631, container, false);
        RecyclerView recyclerView = (RecyclerView) refreshView.findViewById(2131362909);
        swipeRefreshLayout = (SwipeRefreshLayout) refreshView.findViewById(2131363269);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager verticalLayoutManager =
                new LinearLayoutManager(1);
        recyclerView.setLayoutManager(verticalLayoutManager);
        // The section adapter must exist before setupSummaryHeader runs below, because that call
        // adds the header section to it.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        recyclerView.setAdapter(sectionAdapter);
        recyclerView.addOnScrollListener(new EmptyScrollListener());

        swipeRefreshLayout.setOnRefreshListener(this);
        ArrayList appTags = MyApplication.tags;
        if (appTags.contains("T")) {
            // The "T" tag uses one refresh colour; otherwise the spinner cycles through four
            // colours.
            swipeRefreshLayout.setColorSchemeResources(2131100626);
        } else {
            swipeRefreshLayout.setColorSchemeResources(new int[] { 2131099916, 2131099917, 2131099918, 2131099919 });
        }
        // The header starts with null summary data, so its attendance texts stay unbound until a
        // later call supplies them.
        setupSummaryHeader(null);
        // The receiver watches Bluetooth adapter state changes and is created and registered only
        // when eKey is enabled and no receiver exists yet.
        if (hasEKey && bluetoothReceiver == null) {
            bluetoothReceiver = new ActionReceiver();
            bluetoothReceiver.target = new HostHolder(this);
            IntentFilter filter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
            // From API level 34, registration goes through ReceiverCompat.register; older levels
            // call registerReceiver directly.
            if (Build.VERSION.SDK_INT >= 34) {
                ReceiverCompat.register(D0(), bluetoothReceiver, filter);
            } else {
                D0().registerReceiver(bluetoothReceiver, filter);
            }
        }
        return refreshView;
    }


    /**
     * Unregisters the Bluetooth receiver if one was created. Only in that case does it also remove
     * the presenter's permission observer from MultiDispatcher and stop the search of the
     * BluetoothScanner obtained for presenter.app.
     */
    @Override
    public final void m0() {
        U = true;
        if (bluetoothReceiver != null) {
            D0().unregisterReceiver(bluetoothReceiver);

            HomeEKeyPresenter presenter = eKeyPresenter;
            if (presenter != null) {
                MultiDispatcher.getInstance();
                MultiDispatcher.removeObserver(presenter.permissionCallback);
                ((BluetoothScanner) android.support.v4.media.session.b_2.l(presenter.app)).stopSearch();
            }
        }
    }


    /**
     * Clearing both section adapters makes the next setupSummaryHeader call build new ones, and
     * with them new view holders, since SummaryHeaderAdapter keeps the first holder it creates.
     */
    @Override
    public final void n0() {
        U = true;
        summaryAdapter = null;
        calendarSection = null;
    }


    /**
     * Starts loading home data with the current forceRefresh value.
     */
    @Override
    public final void y0(View view) {
        loadHomeData(forceRefresh);
    }


    /**
     * Adds the header section and, under the "T" tag with iCalendar enabled, the calendar section.
     * Any section of the same name is removed first, so the adapter holds one of each. An existing
     * header adapter has its fields replaced in place, while its layout and bannerHolder stay as
     * they were set at creation.
     */
    public final void setupSummaryHeader(ContactHolder data) {
        // Staff attendance picks one header layout and its absence another, and the "T" tag
        // overrides both, so hasStaffAtt true with "T" still yields 2131558686.
        int layoutId = hasStaffAtt ? 2131558685 : 2131558688;
        ArrayList appTags = MyApplication.tags;
        if (appTags.contains("T"))
        {
            layoutId = 2131558686;
        }
        SummaryHeaderAdapter headerAdapter = this.summaryAdapter;
        if (headerAdapter == null)
        {
            SummaryHeaderAdapter newAdapter = new SummaryHeaderAdapter(layoutId);
            newAdapter.activity = (AppCompatActivity) R();
            newAdapter.appContext = this.appContext;
            newAdapter.summaryData = data;
            newAdapter.teacher = this.currentTeacher;
            newAdapter.school = this.currentSchool;
            newAdapter.user = this.currentUser;
            newAdapter.eKeyEnabled = this.hasEKey;
            this.summaryAdapter = newAdapter;
            HomeEKeyPresenter presenter = this.eKeyPresenter;
            if (presenter != null)
            {
                newAdapter.bannerHolder = presenter;
            }
        }
        else
        {
            headerAdapter.activity = (AppCompatActivity) R();
            headerAdapter.appContext = this.appContext;
            headerAdapter.summaryData = data;
            headerAdapter.teacher = this.currentTeacher;
            headerAdapter.school = this.currentSchool;
            headerAdapter.user = this.currentUser;
            headerAdapter.eKeyEnabled = this.hasEKey;
        }
        if (this.sectionAdapter.getSection("header section") != null)
        {
            this.sectionAdapter.removeSection("header section");
        }
        this.sectionAdapter.addSection("header section", this.summaryAdapter);
        if (appTags.contains("T") && this.hasICalendar)
        {
            // The calendar section is built only while calendarSection is null; that first build
            // sets pendingRefresh and requests events for the date returned by Y6.b_2.b().
            if (this.calendarSection == null)
            {
                ArrayList list = this.calendarEvents;

                CalendarSectionAdapter section = new CalendarSectionAdapter(2131558680);
                section.events = list;
                MultiTypeAdapter adapter = new MultiTypeAdapter(5);
                adapter.items = list;
                section.calendarAdapter = adapter;
                section.pendingRefresh = true;
                this.calendarSection = section;
                section.menuHandler = this.calendarListener;

                loadCalendarEvents(Y6.b_2.b());
            }
            if (this.sectionAdapter.getSection("biz calendar section") != null)
            {
                this.sectionAdapter.removeSection("biz calendar section");
            }
            this.sectionAdapter.addSection("biz calendar section", this.calendarSection);
        }
    }

    /**
     * Handles only request codes 1 to 3 and only while an e-Key presenter exists; a 0 in
     * grantResults means the permission was granted.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
            HomeEKeyPresenter presenter = this.eKeyPresenter;
            if (presenter != null) {
                if (requestCode != 1) {
                    if (requestCode != 2) {
                        if (requestCode != 3) {
                            if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == 0) {
                            }
                        } else if (grantResults.length > 0 && grantResults[0] == 0) {
                        } else {
                        }
                    } else if (grantResults.length > 0 && grantResults[0] == 0) {
                    }
                } else if (grantResults.length > 0 && grantResults[0] == 0) {
                } else {
                    // Reached for request 1 when the result array is empty or the first result is
                    // not granted. Error dialog 1 appears only if fine location is still denied
                    // while coarse location is granted.
                    MyApplication myApplication = presenter.app;
                    if (PermissionChecker.checkPermission((Context) myApplication, "android.permission.ACCESS_FINE_LOCATION") != 0 && PermissionChecker.checkPermission((Context) myApplication, "android.permission.ACCESS_COARSE_LOCATION") == 0)
                        presenter.showErrorDialog(1);
                }
            }
        }
    }

    // Requests the iCalendar events of the given day.
    public final void loadCalendarEvents(Y6.b_2 dateInfo) {
        String sessionId = MyApplication.getSessionId(this.appAccountId, this.appContext);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long start = 0;
        long end = 0;
        try {
            // The three parts of dateInfo.a are joined with '-' and parsed as yyyy-MM-dd in the
            // default time zone. On a ParseException, start and end stay 0 and the request is
            // still sent with that range.
            Date date = dateFormat.parse(dateInfo.a.a + "-" + dateInfo.a.b + "-" + dateInfo.a.c);
            // start is local midnight in whole seconds; on a 24-hour day, end comes out as start +
            // 86399.
            start = (new Timestamp(date.getTime())).getTime() / 1000L;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // One calendar day is added and one second taken off, so the range ends on the last
            // second of the same day, even on a day that is shorter or longer than 24 hours.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.SECOND, -1);
            end = calendar.getTimeInMillis() / 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        RequestFactory factory = this.eClassApi;
        int userId = this.currentTeacher.count;
        // The iCalendar call is nested under eClassRequest inside the base request; a
        // JSONException is only logged, and whatever was already put is still sent.
        JSONObject jsonObject = AppUtils.createBaseRequest(factory);
        try {
            JSONObject innerJsonObject = new JSONObject();
            innerJsonObject.put("CurrentUserID", userId);
            innerJsonObject.put("StartTimestamp", start);
            innerJsonObject.put("EndTimestamp", end);
            innerJsonObject.put("ExcludeExternalEvent", 1);

            JSONObject eClassRequest = new JSONObject();
            eClassRequest.put("RequestMethod", "iCalendarUserEvents");
            eClassRequest.put("Request", innerJsonObject);
            eClassRequest.put("SessionID", sessionId);

            jsonObject.put("eClassRequest", eClassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON text is encrypted and posted to the school's eclassappapi/index.php.
        JSONObject encryptedJson = this.requestFactory.encrypt(jsonObject.toString());
        StringBuilder sb2 = new StringBuilder();
        String apiUrl = StringUtils.buildUrl(sb2, this.currentSchool.baseUrl, "eclassappapi/index.php");

        // CalendarHolder receives this fragment and the requested dateInfo; errors go to
        // ErrorResponseListener with 0, where requestUserData passes 1.
        JsonBodyRequest request = new JsonBodyRequest(apiUrl, encryptedJson, new CalendarHolder(this, dateInfo, 6, false), new ErrorResponseListener(this, 0), 0);

        // onRefresh builds the same retry policy with 60000 in place of 20000.
        request.retryPolicy = new L1.e_2(1.0F, 20000, 1);

        AppUtils.addRequest(this.appContext, request);
    }

    @Override
    public final void onRefresh() {
        // The spinner is switched on here and is not switched off in this method.
        this.swipeRefreshLayout.setRefreshing(true);

        String sessionId = MyApplication.getSessionId(this.appAccountId, this.appContext);

        SharedPreferences preferences = this.appContext.getSharedPreferences("MyPrefsFile", 0);
        // The last push retrieval time is stored per account under the fixed prefix plus the
        // user's reason and slotName; before any sync it is null and is passed on as null.
        String timeCacheKey = "PushMessageLatestRetrieveTime" + this.currentUser.reason + this.currentUser.slotName;
        String latestRetrieveTime = preferences.getString(timeCacheKey, null);

        SettingsItem teacher = this.currentTeacher;
        LeaveRecord user = this.currentUser;
        boolean hasECircular = this.hasECircular;
        boolean hasSchoolNews = this.hasSchoolNews;
        boolean hasENoticeS = this.hasENoticeS;
        boolean hasValriVo = this.hasValriVo;
        boolean hasESurvey = this.hasESurvey;

        // Only the eCircular, schoolNews, eNoticeS, valriVo and eSurvey flags shape the
        // multi-request; staff attendance, e-Key and iCalendar are not passed.
        JSONObject jsonObject = RequestFactory.getMultipleRequest(teacher, sessionId, user, latestRetrieveTime, hasECircular, hasSchoolNews, hasENoticeS, hasValriVo, hasESurvey);

        JSONObject encryptedJson = this.requestFactory.encrypt(jsonObject.toString());

        StringBuilder sb2 = new StringBuilder();
        String apiUrl = StringUtils.buildUrl(sb2, this.currentSchool.baseUrl, "eclassappapi/index.php");

        // This request goes straight to the TaggedHolder loader, with a SyncResultListener for the
        // response.
        JsonBodyRequest request = new JsonBodyRequest(apiUrl, encryptedJson, new SyncResultListener(this), new com.google.android.material.datepicker.c_2(12), 0);
        request.retryPolicy = new L1.e_2(1.0F, 60000, 1);
        TaggedHolder.getInstance(this.appContext).getLoader().add(request);

        ArrayList appTags = MyApplication.tags;
        CalendarSectionAdapter calendarSectionAdapter;
        // Calendar events are reloaded only under the "T" tag, and only when the calendar section
        // exists, its holder has been bound and a date is selected.
        if (appTags.contains("T") && (calendarSectionAdapter = this.calendarSection) != null)
        {
            CalendarViewHolder calendarHolder = calendarSectionAdapter.holder;
            Y6.b_2 selectedDate = null;
            if (calendarHolder != null)
            {
                selectedDate = calendarHolder.calendarView.getSelectedDate();
            }
            if (selectedDate != null)
            {
                loadCalendarEvents(selectedDate);
            }
        }
        // Unread iMail, leave approval and mute time are requested on every refresh.
        this.homeLoader.requestUnreadIMail();
        // Unread dorsaNex and CseNews counts are requested only without the "T" tag.
        if (!appTags.contains("T"))
        {
            this.homeLoader.requestUnreadDorsaNex();
            this.homeLoader.requestUnreadCseNews();
        }
        this.homeLoader.requestLeaveApproval();
        this.homeLoader.requestMuteTime();
        // The refresh time, in epoch milliseconds, goes to the default shared preferences, not to
        // MyPrefsFile.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        editor.putLong("homeLastRefreshTime", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Each call creates and executes a new HomeLoadTask with isRefresh and an empty string array.
     */
    public final void loadHomeData(boolean isRefresh) {
        HomeLoadTask task = new HomeLoadTask(this, isRefresh);
        task.execute(new String[0]);
    }

    // Saves the received push messages and stores the sync time under the given key.
    public static void saveSyncTime(HomeFragment fragment, JSONArray data, String key) {
        LeaveRecord leaveRecord = fragment.currentUser;
        int teacherType = leaveRecord.leaveType;
        String teacherNo = leaveRecord.slotName;
        SettingsItem settingsItem = fragment.currentTeacher;

        // Notifications are parsed with the user's leaveType and slotName, the teacher's id and
        // eventDbHelper; only a non-empty result is saved.
        ArrayList notifications = ResponseParser.parseNotifications(
                teacherType,
                settingsItem.id,
                teacherNo,
                data,
                fragment.eventDbHelper);

        if (!notifications.isEmpty()) {
            fragment.eventDbHelper.savePushMessages(notifications);
        }

        // The sync time is stored even when nothing was saved, formatted as yyyy-MM-dd HH:mm:ss in
        // Locale.US. It is written with commit(), which writes synchronously, unlike the apply()
        // calls elsewhere.
        Date date = new Date();
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
        Context context = fragment.appContext;
        SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefsFile", 0).edit();
        editor.putString(key, formattedDate);
        editor.commit();
    }

    /**
     * Sends the request built by RequestFactory.deletePushMessageRequest from the session id and
     * the user's reason, encrypted and posted to the school's eclassappapi/index.php. The response
     * goes to a ResultParseListener and errors go to ErrorResponseListener with 1; every value
     * comes from the given fragment.
     */
    public static void requestUserData(HomeFragment fragment) {
        String sessionId = MyApplication.getSessionId(fragment.appAccountId, fragment.appContext);

        String accountToken = fragment.currentUser.reason;
        JSONObject jsonObject = RequestFactory.deletePushMessageRequest(sessionId, accountToken);
        JSONObject encryptedJsonObject = fragment.requestFactory.encrypt(jsonObject.toString());

        StringBuilder urlBuilder = new StringBuilder();
        String baseUrl = fragment.currentSchool.baseUrl;
        String endpoint = "eclassappapi/index.php";
        String fullUrl = StringUtils.buildUrl(urlBuilder, baseUrl, endpoint);

        JsonBodyRequest request = new JsonBodyRequest(
                fullUrl,
                encryptedJsonObject,
                new ResultParseListener(fragment),
                new ErrorResponseListener(fragment, 1),
                0);

        request.retryPolicy = new L1.e_2(1.0F, 20000, 1);
        AppUtils.addRequest(fragment.appContext, request);
    }

    /**
     * Only request code 5 is acted on, and only while an e-Key presenter exists: result -1
     * (RESULT_OK) makes the presenter refresh, and any other result clears permissionRequested.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            HomeEKeyPresenter presenter = this.eKeyPresenter;
            if (presenter != null) {
                if (requestCode != 5) {
                    if (requestCode == 6) {
                        if (MultiDispatcher.isGpsEnabled(presenter.app)) {
                            presenter.refreshOnResume();
                        } else {
                            presenter.permissionRequested = false;
                        }
                    }
                } else if (resultCode == -1) {
                    presenter.refreshOnResume();
                } else {
                    presenter.permissionRequested = false;
                }
            }
        }
    }

    /**
     * Only the item with id android.R.id.home is consumed: the MainActivity drawer is closed and
     * true is returned; any other item returns false.
     */
    @Override
    public final boolean q0(MenuItem item) {
        if (item.getItemId() != android.R.id.home)
            return false;
        ((MainActivity) R()).closeDrawer();
        return true;
    }

    /**
     * When e-Key is on, a HomeEKeyDialogFragment found under the tag homeEKeyDialogFragment is
     * given this fragment's current presenter; then MainActivity checks menu item 0.
     */
    @Override
    public final void u0() {
        U = true;
        if (this.hasEKey && this.eKeyPresenter != null) {
            HomeEKeyDialogFragment fragment = (HomeEKeyDialogFragment) s_3.C("homeEKeyDialogFragment");
            if (fragment != null) {
                fragment.presenter = this.eKeyPresenter;
            }
        }
        MainActivity activity = (MainActivity) R();
        activity.checkMenuItem(0, 0);
    }
}
