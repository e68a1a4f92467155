/*
 * Shows a teacher account's push messages in a pull-to-refresh list, with an optional starred tab,
 * pinned ordering and a category filter, backed by a local SQLCipher database and a remote API. j0
 * reads the account and teacher ids from the arguments, builds the database helpers and reads
 * per-school feature flags. l0 builds the view, shows the cached messages and starts
 * fetchLatestMessages. Every network request is a JSON body encrypted with cipherHelper and sent
 * to the school's API path, with callbacks that are separate listener objects holding this
 * fragment. loadMessages re-reads the database into messages and the adapter, and reload chains
 * that with badge clearing, a footer update and stopping the refresh spinner; categoryId,
 * filterMode and the flags set in j0 are shared across these calls.
 */
package app.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.ralravik.eclassteacher.dropdownlist.DropdownListActivity;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.android.gms.internal.measurement.r0_2;
import com.google.android.material.tabs.TabLayout;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import app.appkey.AppDataManager;
import app.appkey.HeaderLoader;
import app.background.BackgroundTask;
import app.background.ListFilter;
import app.background.ScrollWatcher;
import app.background.SearchViewExpandListener;
import androidx.appcompat.app.AppCompatActivity;
import app.batch.RequestBatch;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.chatbox.ChatBoxFocusListener;
import app.resources.ColorUtils;
import app.api.ApiClient;
import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.DatabaseOpener;
import app.database.MessageDatabase;
import app.database.DatabaseManager;
import app.database.TeacherDao;
import app.dispatch.ActionDispatcher;
import app.dispatch.CallbackDispatcher2;
import app.media.TaggedHolder;
import app.listener.ReloadListener;
import media.MediaStoreUtils;
import app.model.LeaveRecord;
import app.model.ModuleAccessRight;
import app.model.PushMessage;
import app.model.RoomRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.parser.ResponseParser;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import app.tabs.TabSelectListener;
import app.tasks.AppUtils;
import app.tasks.DispatchRunnable;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener lets swipeRefresh, wired in l0, call onRefresh, which starts the
 * same fetch as view creation.
 */
@SuppressLint("StaticFieldLeak")
public class PushMessageFragment extends Fragment implements OnRefreshListener {
    public MyApplication application;
    /**
     * Local account id read from the arguments in j0; used to look up the account and to get the
     * session id for each remote request.
     */
    public int accountId;
    /**
     * Teacher id from the arguments; j0 loads teacherInfo with it, and hasModuleAccess queries
     * with this field directly rather than with teacherInfo.id.
     */
    public int teacherId;
    public View rootView, footerView, categoryClearView, emptyView;
    public ImageView emptyImage;
    public TextView categoryLabel;
    public SearchView searchView;
    public SwipeRefreshLayout swipeRefresh;
    public NetworkImageView headerImage;
    public ListView listView;
    public ItemAdapter listAdapter;
    /**
     * messages is the list currently shown and is replaced on each loadMessages. allMessages is
     * only assigned in l0 from the first database read, and reload and n0 test it for emptiness
     * before starting the background task. categories holds RoomRecord entries whose roomId is
     * compared with categoryId.
     */
    public ArrayList messages, allMessages, categories;
    /**
     * Counts the requests started by fetchRemoteData; a new batch is created on each call.
     */
    public RequestBatch requestBatch;
    public ApiClient cipherHelper;
    public AppDataManager syncManager;
    public SharedPreferences prefs;
    public ResponseParser idGenerator;
    public RequestFactory jsonRequestBuilder;
    public SettingsItem teacherInfo;
    public ServerConfig serverInfo;
    public LeaveRecord account;
    public String schoolCode;
    public AccountDatabase accountDao;
    public TeacherDao teacherDao;
    public MessageDatabase settingsDao;
    public AppDatabase pushMessageDao;
    public JSONArray spareJsonArray1, spareJsonArray2, spareJsonArray3, spareJsonArray4, spareJsonArray5;
    /**
     * Per-school feature flags set once in j0 from stored settings. Only the exact value "1" turns
     * a flag on, so a missing or different value leaves it false.
     */
    public boolean starredEnabled = false, pinnedEnabled = false;
    /**
     * categoryId -1 means no category is selected; selectCategory resets it to -1 whenever the id
     * is not found among categories.
     */
    public int filterMode = 0, categoryId = -1; //0: all; 1: starred
    /**
     * When true, the category menu item is shown and fetchRemoteData adds the category request.
     */
    public boolean categoryEnabled = false;

    /**
     * Setup that runs before the view is built. It reads the ids from the argument bundle, creates
     * the database helpers and the API cipher, then loads the account, school and teacher records
     * in dependency order, because the school lookup needs the account's slotName. An account must
     * exist for accountId, otherwise reading account.slotName fails. It ends by reading the three
     * feature flags.
     */
    @Override
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        J0(true);
        Bundle args = g;
        if (args != null) {
            accountId = args.getInt("AppAccountID");
            teacherId = args.getInt("AppTeacherID");
            args.getBoolean("IsFromGCM");
            // IsFromGCM is overwritten with false in the same bundle, so any later read of these
            // arguments sees false.
            args.putBoolean("IsFromGCM", false);
        }
        application = (MyApplication) R().getApplicationContext();
        cipherHelper = new ApiClient(application.getAesKey());
        accountDao = new AccountDatabase(application);
        teacherDao = new TeacherDao(application);
        pushMessageDao = new AppDatabase(application, 4);
        syncManager = (AppDataManager) TaggedHolder.getInstance(application).second;
        idGenerator = new ResponseParser(12);
        jsonRequestBuilder = new RequestFactory(12);
        prefs = application.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        settingsDao = new MessageDatabase(application, 5);
        account = accountDao.findAccount(accountId);
        // schoolCode comes from the account's slotName and is reused both in the retrieve-time
        // preference key and in the school lookup.
        schoolCode = account.slotName;
        serverInfo = accountDao.findSchoolByCode(schoolCode);
        teacherInfo = teacherDao.findTeacher(teacherId);

        String s1 = settingsDao.getSchoolFlag(account.slotName, "isPushMessageStarredEnabled");
        if (s1 != null && s1.equals("1")) starredEnabled = true;

        // Unlike the starred and pinned flags, the category flag is read with the school record's
        // code. "1".equals also covers a null result without a separate check.
        String s2 = settingsDao.getSchoolFlag(serverInfo.schoolCode, "PushMessageCategory");
        categoryEnabled = "1".equals(s2);

        String s3 = settingsDao.getSchoolFlag(account.slotName, "isPushMessagePinnedEnabled");
        if (s3 != null && s3.equals("1")) pinnedEnabled = true;
    }

    /**
     * Builds the options menu. The category item is visible only when categoryEnabled, and the
     * search item gets a custom action view whose SearchView is styled, then wired to query-text,
     * focus and expand listeners that each hold this fragment. searchView is only assigned here,
     * and loadMessages relies on that to choose between a direct update and filtering.
     */
    @Override
    public final void k0(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(2131689505, menu);

        MenuItem menuItem_search = menu.findItem(2131363164);
        MenuItem menuItem_category = menu.findItem(2131362297);
        menuItem_category.setVisible(categoryEnabled);

        menuItem_search.setActionView(2131558794);
        RelativeLayout searchWrapper = (RelativeLayout) menuItem_search.getActionView();
        searchView = (SearchView) searchWrapper.findViewById(2131363179);
        TextView textArea = (SearchView.SearchAutoComplete) searchView.findViewById(2131363177);

        // There are two styling branches, chosen by whether the application tags contain "T". The
        // first recolors the search icon, text and hint and sets one background; the second sets a
        // different background and text colors.
        if (MyApplication.tags.contains("T")) {
            ImageView ic = (ImageView) searchView.findViewById(2131363168);
            ic.setColorFilter(ColorUtils.getColor(application, 2131099681), PorterDuff.Mode.SRC_IN);

            textArea.setHintTextColor(application.getResources().getColor(2131099709));
            textArea.setTextColor(application.getResources().getColor(2131099709));

            searchView.setBackgroundResource(2131230915);
        } else {
            searchView.setBackgroundResource(2131230993);

            textArea.setHintTextColor(application.getResources().getColor(2131100729, null));
            textArea.setTextColor(application.getResources().getColor(2131100729, null));
        }
        textArea.setHint(X(2131887099));
        textArea.setCursorVisible(true);
        // IME_ACTION_DONE makes the keyboard's action key a done key rather than a search submit.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setOnQueryTextListener(new CallbackDispatcher2(4, this));
        searchView.setOnQueryTextFocusChangeListener(new ChatBoxFocusListener(4, this));

        menuItem_search.setOnActionExpandListener(new SearchViewExpandListener(3, this));
    }

    /**
     * Handles options items. Home asks MainActivity to close its drawer and reports the item as
     * handled. The category item opens a dropdown picker and then falls through to return false.
     */
    @Override
    public final boolean q0(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                ((MainActivity) R()).closeDrawer();
                return true;

            case 2131362297:
                // A copy of categories is handed to the dropdown callback, so the indices it
                // receives still match if loadMessages later replaces categories.
                ArrayList clone = new ArrayList(categories);
                int selectedIdx = 0;

                ArrayList catNames = new ArrayList();
                // The names list gets an extra first entry, so category i appears at position i +
                // 1, and position 0 is used when no category matches. For example, categories with
                // roomId 5 and 7 and categoryId 7 give three names and selectedIdx 2.
                catNames.add(X(2131887063));
                for (int i = 0; i < clone.size(); i++) {
                    RoomRecord category = (RoomRecord) clone.get(i);
                    // Shows roomCode when the language result of F() equals "en", otherwise
                    // roomName; selectCategory uses the same rule for its label.
                    catNames.add(com.bumptech.glide.e_2.F().equals("en") ? category.roomCode : category.roomName);

                    if (((RoomRecord) clone.get(i)).roomId == categoryId) selectedIdx = i + 1;
                }

                r0_2 dropdownCallback = new r0_2(this, clone, 18, false);

                Activity cxt = D0();
                // The picker gets its items, preselected index and callback through static fields
                // on DropdownListActivity, so these must be set before the activity is started.
                DropdownListActivity.items = catNames;
                DropdownListActivity.selectedIndex = selectedIdx;
                DropdownListActivity.sharedClient = dropdownCallback;
                cxt.startActivity(new Intent(cxt, DropdownListActivity.class));
                break;
        }
        return false;
    }

    /**
     * Inflates and wires the view, then loads the cached categories and messages for
     * teacherInfo.id and the current categoryId. On first creation categoryId is still -1, so the
     * initial read is not limited to one category. It ends by drawing the footer and starting
     * fetchLatestMessages, so cached data appears before the server answers.
     */
    @Override
    public final View l0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle b) {
        rootView = layoutInflater.inflate(2131558645, viewGroup, false);

        Toolbar toolbar = rootView.findViewById(2131363333);
        toolbar.setTitle(X(2131887061));
        MediaStoreUtils.styleToolbar(toolbar);

        AppCompatActivity sa = (AppCompatActivity) R();
        final int drawable = 2131231224;
        final boolean isEnabled = true;

        AppUtils.setupToolbar(sa, toolbar, drawable, isEnabled);
        TabLayout tabLayout = rootView.findViewById(2131363275);
        // The tab strip is shown only when starred messages are enabled. Its listener is added
        // only if the layout's listener list does not already contain an equal one.
        if (starredEnabled) {
            tabLayout.setVisibility(View.VISIBLE);
            TabSelectListener listener = new TabSelectListener(1, this);
            if (!tabLayout.d0.contains(listener)) {
                tabLayout.d0.add(listener);
            }
        } else tabLayout.setVisibility(View.GONE);

        RelativeLayout bottomLayout = rootView.findViewById(2131363064);

        swipeRefresh = rootView.findViewById(2131362896);
        listView = rootView.findViewById(2131362624);
        footerView = R().getLayoutInflater().inflate(2131558550, null);
        categoryLabel = rootView.findViewById(2131363550);
        emptyView = rootView.findViewById(2131363551);
        categoryClearView = rootView.findViewById(2131362609);
        emptyImage = rootView.findViewById(2131362484);
        RelativeLayout headerView = rootView.findViewById(2131362897);

        // The clear-category control stays hidden until selectCategory finds a matching category;
        // the header is hidden in every case.
        categoryClearView.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);

        TextView headerStudentName = headerView.findViewById(2131363584);
        headerImage = headerView.findViewById(2131362522);
        headerStudentName.setText(teacherInfo.getDisplayName());

        // The header loader is given the account and school and reports back through an
        // ActionDispatcher that holds this fragment.
        HeaderLoader imageLoader = new HeaderLoader(account, serverInfo, application);
        imageLoader.listener = new ActionDispatcher(8, this);
        imageLoader.load();

        swipeRefresh.setOnRefreshListener(this);

        if (MyApplication.tags.contains("T")) {
            tabLayout.setSelectedTabIndicatorColor(W().getColor(2131099713, null));
            swipeRefresh.setColorSchemeResources(2131100626);
            bottomLayout.setBackgroundColor(ColorUtils.getColor(application, 2131100621));
        } else {
            swipeRefresh.setColorSchemeResources(2131099916, 2131099917, 2131099918, 2131099919);
        }

        listView.setOnScrollListener(new ScrollWatcher(4, this));
        // Registering the fragment as the list's context menu listener routes long presses to
        // onCreateContextMenu and the chosen item to i0.
        listView.setOnCreateContextMenuListener(this);

        categories = pushMessageDao.getMessageCategories(teacherInfo.id);
        allMessages = pushMessageDao.getPushMessages(teacherInfo.id, categoryId);
        listAdapter = new ItemAdapter(this, allMessages);
        messages = allMessages;
        new ArrayList();
        listView.setAdapter(listAdapter);

        // updateFooter runs after setAdapter, so its emptiness check reads the adapter that was
        // just filled.
        updateFooter();
        fetchLatestMessages();
        return rootView;
    }

    /**
     * Pull-to-refresh runs the same incremental fetch as view creation; reload is what stops the
     * spinner.
     */
    @Override
    public final void onRefresh() {
        fetchLatestMessages();
    }

    /**
     * Requests push messages newer than the last stored retrieve time. That time is kept per user
     * login and school under one preference key, and the same key is handed to the success
     * listener.
     */
    public final void fetchLatestMessages() {
        String key = "PushMessageLatestRetrieveTime" + account.reason + schoolCode;
        String lastRetrieveTime = prefs.getString(key, null);

        // Stored force-update time, or 0 when absent.
        long l10 = prefs.getLong("AppForceUpdatePushMessageDate", 0L);
        Date date = new Date(l10);

        ParsePosition pos = new ParsePosition(0);
        java.util.Date lastDate = null;

        // The patterns are tried in order. Parsing with a ParsePosition returns null instead of
        // throwing, so a date-only value fails the first pattern and is read by the second. A null
        // or unparsable value leaves lastDate null.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

        for (String pattern : patterns) {
            pos = new ParsePosition(0);
            java.util.Date testDate = lastRetrieveTime == null ? null : new java.text.SimpleDateFormat(pattern, Locale.US).parse(lastRetrieveTime, pos);

            if (testDate != null) {
                lastDate = testDate;
                break;
            }
        }
        // When the force-update time is later than the parsed last retrieve time, the stored time
        // is replaced by a fixed zero timestamp, so the request no longer carries the older time.
        // If lastDate is null, the stored string is sent unchanged, even when it is null.
        if (lastDate != null && date.after(lastDate))
            lastRetrieveTime = "0000-00-00 00:00:00";

        JSONObject json = RequestFactory.getPushNotificationRequest(account, lastRetrieveTime);
        String url = serverInfo.baseUrl + "eclassappapi/index.php";
        // The whole JSON body is encrypted before sending; the endpoint is the school's base URL
        // plus the fixed API path.
        JSONObject encryptedJson = cipherHelper.encrypt(json.toString());

        JsonBodyRequest request = new JsonBodyRequest(url, encryptedJson, new ReloadListener(this, 5, key), new RequestCallback(this, 9), 0);
        request.retryPolicy = new L1.e_2(1.0f, 20000, 1);
        AppUtils.addToRequestQueue(application, request);
    }

    /**
     * Sends between two and five requests. The category list is sent only when categoryEnabled,
     * the deletePushMessageRequest body and the noted-message query are sent on every call, and
     * the starred and pinned queries only when their flags are set. Each request increments
     * requestBatch before it is queued and has its own success and error callback pair, told apart
     * by the integer passed to RequestCallback.
     */
    public final void fetchRemoteData() {
        requestBatch = new RequestBatch();

        if (categoryEnabled) {
            requestBatch.increment();

            String sessionId = MyApplication.getSessionId(accountId, application);
            JSONObject json = AppUtils.createBaseRequest(jsonRequestBuilder);
            try {
                JSONObject requestJson = new JSONObject();
                requestJson.put("UserLogin", account.reason);
                // ParLang is "en" when the language result is "en", and "b5" otherwise.
                requestJson.put("ParLang", !com.bumptech.glide.e_2.F().equals("en") ? "b5" : "en");
                JSONObject eClassRequest = new JSONObject();
                eClassRequest.put("RequestMethod", "PushMessageCategory");
                eClassRequest.put("Request", requestJson);
                eClassRequest.put("SessionID", sessionId);
                json.put("eClassRequest", eClassRequest);
            } catch (JSONException e) {
                // A JSONException is only printed; the partly built body is still encrypted and
                // sent.
                e.printStackTrace();
            }
            JSONObject encryptedJson = cipherHelper.encrypt(json.toString());
            String url = serverInfo.baseUrl + "eclassappapi/index.php";
            JsonBodyRequest request = new JsonBodyRequest(url, encryptedJson, new RequestCallback(this, 13), new RequestCallback(this, 0), 0);
            request.retryPolicy = new L1.e_2(1.0f, 20000, 1);
            AppUtils.addToRequestQueue(application, request);
        }

        // The next two requests are counted and sent on every call, so the batch never stays
        // empty.
        requestBatch.increment();

        String sessionId = MyApplication.getSessionId(accountId, application);
        JSONObject json = RequestFactory.deletePushMessageRequest(sessionId, account.reason);
        JSONObject encryptedJson = cipherHelper.encrypt(json.toString());
        String url = serverInfo.baseUrl + "eclassappapi/index.php";
        JsonBodyRequest request = new JsonBodyRequest(url, encryptedJson, new RequestCallback(this, 7), new RequestCallback(this, 8), 0);
        request.retryPolicy = new L1.e_2(1.0f, 20000, 1);
        AppUtils.addToRequestQueue(application, request);

        requestBatch.increment();

        String sessionId2 = MyApplication.getSessionId(accountId, application);
        JSONObject json2 = AppUtils.createBaseRequest(jsonRequestBuilder);
        try {
            JSONObject requestJson2 = new JSONObject();
            requestJson2.put("UserLogin", account.reason);
            JSONObject eClassRequest2 = new JSONObject();
            eClassRequest2.put("RequestMethod", "getUserRelatedNotedPushMessage");
            eClassRequest2.put("Request", requestJson2);
            eClassRequest2.put("SessionID", sessionId2);
            json2.put("eClassRequest", eClassRequest2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject encryptedJson2 = cipherHelper.encrypt(json2.toString());
        String url2 = serverInfo.baseUrl + "eclassappapi/index.php";
        JsonBodyRequest request2 = new JsonBodyRequest(url2, encryptedJson2, new RequestCallback(this, 3), new RequestCallback(this, 4), 0);
        request2.retryPolicy = new L1.e_2(1.0f, 20000, 1);
        AppUtils.addToRequestQueue(application, request2);

        if (starredEnabled) {
            requestBatch.increment();

            String sessionId3 = MyApplication.getSessionId(accountId, application);
            JSONObject json3 = AppUtils.createBaseRequest(jsonRequestBuilder);
            try {
                JSONObject requestJson3 = new JSONObject();
                requestJson3.put("UserLogin", account.reason);
                JSONObject eClassRequest3 = new JSONObject();
                eClassRequest3.put("RequestMethod", "getUserRelatedStarredPushMessage");
                eClassRequest3.put("Request", requestJson3);
                eClassRequest3.put("SessionID", sessionId3);
                json3.put("eClassRequest", eClassRequest3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject encryptedJson3 = cipherHelper.encrypt(json3.toString());
            String url3 = serverInfo.baseUrl + "eclassappapi/index.php";
            JsonBodyRequest request3 = new JsonBodyRequest(url3, encryptedJson3, new RequestCallback(this, 5), new RequestCallback(this, 6), 0);
            request3.retryPolicy = new L1.e_2(1.0f, 20000, 1);
            AppUtils.addToRequestQueue(application, request3);
        }

        if (pinnedEnabled) {
            requestBatch.increment();

            String sessionId4 = MyApplication.getSessionId(accountId, application);
            JSONObject json4 = AppUtils.createBaseRequest(jsonRequestBuilder);
            try {
                JSONObject requestJson4 = new JSONObject();
                requestJson4.put("UserLogin", account.reason);
                JSONObject eClassRequest4 = new JSONObject();
                eClassRequest4.put("RequestMethod", "getUserRelatedPinnedPushMessage");
                eClassRequest4.put("Request", requestJson4);
                eClassRequest4.put("SessionID", sessionId4);
                json4.put("eClassRequest", eClassRequest4);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject encryptedJson4 = cipherHelper.encrypt(json4.toString());
            String url4 = serverInfo.baseUrl + "eclassappapi/index.php";
            JsonBodyRequest request4 = new JsonBodyRequest(url4, encryptedJson4, new RequestCallback(this, 1), new RequestCallback(this, 2), 0);
            request4.retryPolicy = new L1.e_2(1.0f, 20000, 1);
            AppUtils.addToRequestQueue(application, request4);
        }

        // runs once every pending request has finished
        DispatchRunnable onDone = new DispatchRunnable(7, this);
        // The completion runnable is attached only after every request has been queued. The
        // pending-count check covers the case where all counted requests finished before it was
        // attached, so it still runs.
        requestBatch.onComplete = onDone;
        if (requestBatch.pendingCount <= 0) onDone.run();
    }

    /**
     * Adds a single item with id 1, then replaces its title with a color-spanned copy of the same
     * string.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.add(0, 1, 0, 2131886333);

        MenuItem copyItem = contextMenu.getItem(0);
        SpannableString spanStr = new SpannableString(W().getString(2131886333));
        spanStr.setSpan(new ForegroundColorSpan(W().getColor(2131100657)), 0, spanStr.length(), 0);
        copyItem.setTitle(spanStr);
    }

    /**
     * Handles the context item with id 1 by copying the pressed row's title, body and time to the
     * clipboard, separated by blank lines. The text is taken from the row's views, so what is
     * copied is what is displayed.
     */
    @Override
    public final void i0(MenuItem menuItem) {
        if (menuItem.getItemId() == 1) {
            ContextMenu.ContextMenuInfo menuInfo = menuItem.getMenuInfo();
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            View v = info.targetView;

            TextView time = v.findViewById(2131363527);
            TextView titleContent = v.findViewById(2131363528);
            TextView body = v.findViewById(2131363526);

            ClipboardManager cs = (ClipboardManager) T().getSystemService(Context.CLIPBOARD_SERVICE);
            cs.setText(titleContent.getText() + "\n\n" + body.getText() + "\n\n" + time.getText());
        }
    }

    @Override
    public final void m0() {
        U = true;
    }

    /**
     * If allMessages is not empty, starts the background task; then clears the badge and
     * notifications.
     */
    @Override
    public final void n0() {
        U = true;
        if (!allMessages.isEmpty())
            new BackgroundTask(7, this).execute(new String[0]);
        clearBadge();
    }

    /**
     * Sends a local "ReloadBadge" broadcast with PushMessage set to "0", then cancels every
     * notification this app has shown.
     */
    public final void clearBadge() {
        Intent intent = new Intent("ReloadBadge");
        intent.putExtra("PushMessage", "0");
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
        ((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Re-reads categories and messages from the database and pushes them into the adapter. The
     * category id is saved before categories is reloaded and then passed to selectCategory, which
     * keeps it only if it still exists, so a removed category falls back to -1.
     */
    public final void loadMessages() {
        int selectedCategoryId = categoryId;
        categories = pushMessageDao.getMessageCategories(teacherInfo.id);
        selectCategory(selectedCategoryId);

        // filterMode 0 uses the DAO's own message query; any other mode builds the starred query
        // here.
        if (filterMode == 0) {
            messages = pushMessageDao.getPushMessages(teacherInfo.id, categoryId);
        } else {
            // starred messages, limited to the selected category if there is one
            AppDatabase dao = pushMessageDao;
            int appTeacherId = teacherInfo.id;
            int selected = categoryId;
            // The database is opened with the DAO's password before the raw query and released
            // after the cursor is closed.
            dao.openDatabase(dao.password);
            ArrayList list = new ArrayList();
            String query = "SELECT * FROM push_message WHERE AppTeacherID = " + appTeacherId + " AND IsStarred = 1";
            // A negative id, such as the -1 default, adds no category condition, so starred
            // messages from every category are returned.
            if (selected >= 0) {
                query = query + " AND CategoryID = " + selected;
            }
            // Pinned rows come first, and each group is ordered newest first.
            query = query + " order by IsPinned DESC, TimeStamp DESC ";
            Cursor cursor = dao.db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    int messageId = cursor.getInt(cursor.getColumnIndex("MessageID"));
                    String code = cursor.getString(cursor.getColumnIndex("SchoolCode"));
                    int appAccountId = cursor.getInt(cursor.getColumnIndex("AppAccountID"));
                    String title = com.bumptech.glide.e_2.y(cursor.getString(cursor.getColumnIndex("Title")));
                    String content = com.bumptech.glide.e_2.y(cursor.getString(cursor.getColumnIndex("Content")));
                    Timestamp timeStamp = Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("TimeStamp")));
                    int isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
                    int isReadStatusSent = cursor.getInt(cursor.getColumnIndex("isReadStatusSent"));
                    int isDeleted = cursor.getInt(cursor.getColumnIndex("isDeleted"));
                    int intranetReferenceId = cursor.getInt(cursor.getColumnIndex("IntranetReferenceID"));
                    String fromModule = cursor.getString(cursor.getColumnIndex("FromModule"));
                    int messageCategoryId = cursor.getInt(cursor.getColumnIndex("CategoryID"));
                    String moduleRecordId = cursor.getString(cursor.getColumnIndex("ModuleRecordID"));
                    // Optional text columns are read through getCursorString; the rest are read
                    // with getColumnIndex directly.
                    String attachmentUrl = AppUtils.getCursorString(cursor, "AttachmentUrl");
                    int responseNoted = cursor.getInt(cursor.getColumnIndex("ResponseNoted"));
                    Date responseNotedTime = AppDatabase.parseDate(cursor.getString(cursor.getColumnIndex("ResponseNotedTime")));
                    int isImportant = cursor.getInt(cursor.getColumnIndex("IsImportant"));
                    int isStarred = cursor.getInt(cursor.getColumnIndex("IsStarred"));
                    int isPinned = cursor.getInt(cursor.getColumnIndex("IsPinned"));
                    String meetingUrl = cursor.getString(cursor.getColumnIndex("MeetingUrl"));
                    String fileAttachmentUrl = AppUtils.getCursorString(cursor, "FileAttachmentUrl");
                    String fileName = AppUtils.getCursorString(cursor, "FileName");
                    String moduleTargetType = AppUtils.getCursorString(cursor, "ModuleTargetType");
                    String moduleExtraInfo = AppUtils.getCursorString(cursor, "ModuleExtraInfo");
                    // Each row becomes one PushMessage. The teacher id passed is the one used in
                    // the query, not a value read from the row.
                    list.add(new PushMessage(messageId, appAccountId, appTeacherId, code, intranetReferenceId, title, content,
                            timeStamp, isRead, isReadStatusSent, isDeleted, fromModule, moduleRecordId, attachmentUrl,
                            responseNoted, responseNotedTime, isImportant, isStarred, isPinned, meetingUrl,
                            fileAttachmentUrl, fileName, moduleTargetType, messageCategoryId, moduleExtraInfo));
                } while (cursor.moveToNext());
            }
            cursor.close();
            AppDatabase.releaseDb();
            messages = list;
        }

        boolean isPeriodPast = false;
        // The view is hidden when the list is empty or its first item is pinned, and shown
        // otherwise. With the starred ordering, [pinned, unpinned] hides it, [unpinned] shows it
        // and [] hides it.
        if ((messages.isEmpty() || ((PushMessage) messages.get(0)).isPinned == 1)) {
            isPeriodPast = true;
        }

        emptyView.setVisibility(isPeriodPast ? View.GONE : View.VISIBLE);

        // set the data to the adapter
        ItemAdapter adapter = listAdapter;
        ArrayList list = messages;
        // The adapter's full list is refilled in place, so the same list object is kept.
        adapter.allItems.clear();
        adapter.allItems.addAll(list);
        PushMessageFragment fragment = (PushMessageFragment) adapter.host;
        SearchView view = fragment.searchView;
        // searchView is null until the options menu has been built. In that case the items are
        // copied straight across, the list is refreshed and a runnable is posted 200 ms later.
        // Otherwise the adapter's filter is rerun with the current query, so an active search
        // stays applied to the new data.
        if (view == null) {
            adapter.items.clear();
            adapter.items.addAll(list);
            fragment.listAdapter.notifyDataSetChanged();
            fragment.listView.postDelayed(new DispatchRunnable(8, adapter), 200L);
        } else {
            ((ListFilter) fragment.listAdapter.filter).filter(view.getQuery().toString());
        }
    }

    /**
     * Draws the footer for the current filter mode and the empty state. The footer is added only
     * once, guarded by the footer count, and is added as not selectable.
     */
    public final void updateFooter() {
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView, null, false);
        }
        if (footerView != null) {
            View emptyView = footerView.findViewById(2131362199);
            ImageView iconView = footerView.findViewById(2131362198);
            TextView textView = footerView.findViewById(2131362201);
            TextView subLabel = footerView.findViewById(2131362200);

            // Uses the same "T" tag test as the menu and view styling, here to choose the footer
            // colors and the icon set.
            boolean isInEClassApp = MyApplication.tags.contains("T");
            if (isInEClassApp) {
                textView.setTextColor(application.getResources().getColor(2131100624, null));
                subLabel.setTextColor(application.getResources().getColor(2131100623, null));
                subLabel.setTypeface(Typeface.DEFAULT);
            }

            int icon;
            // Mode 0 shows one icon, a title and a visible subtitle; other modes show a different
            // icon and title and hide the subtitle.
            if (filterMode == 0) {
                icon = isInEClassApp ? 2131231272 : 2131231384;
                iconView.setImageResource(icon);
                textView.setText(application.getString(2131886944));
                subLabel.setText(application.getString(2131886941));
                subLabel.setVisibility(View.VISIBLE);
            } else {
                icon = isInEClassApp ? 2131231273 : 2131231386;
                iconView.setImageResource(icon);
                textView.setText(application.getString(2131886943));
                subLabel.setVisibility(View.GONE);
            }

            // When the adapter shows no items, the footer's inner view is shown and emptyImage is
            // made invisible, and the reverse otherwise. This reads listAdapter.items, so it must
            // run after loadMessages has updated the adapter.
            if (listAdapter.items.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.INVISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Order matters here. loadMessages refreshes the adapter first so that updateFooter sees the
     * new items, and the spinner is stopped last. The background task still depends on
     * allMessages, which is only assigned in l0.
     */
    public final void reload() {
        loadMessages();

        if (!allMessages.isEmpty()) {
            new BackgroundTask(7, this).execute(new String[0]);
        }

        clearBadge();
        updateFooter();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Returns true only when module_access_right has a row for this.teacherId and the given module
     * name with RecordStatus 1. No row, or any other status, gives false, and only the first
     * matching row is read.
     */
    public final boolean hasModuleAccess(String moduleName) {
        int teacherId = this.teacherId;

        int recordStatus = 0;
        int appTeacherID = 0;
        MyApplication application = this.application;

        // The SQLCipher native libraries are loaded and the shared DatabaseManager is initialized
        // before the database is opened through it.
        SQLiteDatabase.loadLibs(application);
        DatabaseManager.initializeInstance2(new DatabaseOpener(application));
        SQLiteDatabase dbAesKey = DatabaseManager.getInstance().openDatabase("AESKEY");
        // The module name is bound as a query argument, while the teacher id is concatenated into
        // the SQL text.
        Cursor cursor = dbAesKey.rawQuery("Select * from module_access_right where AppTeacherID = " + teacherId + " AND ModuleName = ?", new String[]{moduleName});
        ModuleAccessRight right = null;
        if (cursor.moveToFirst()) {
            recordStatus = cursor.getInt(cursor.getColumnIndex("RecordStatus"));
            appTeacherID = cursor.getInt(cursor.getColumnIndex("AppTeacherID"));

            right = new ModuleAccessRight(moduleName, recordStatus, appTeacherID);
        }
        AppUtils.closeCursor(cursor);

        return right != null && right.recordStatus == 1;
    }

    @Override
    public final void u0() {
        U = true;
        ((MainActivity) this.R()).checkMenuItem(1, 0);
    }

    /**
     * Finds categoryId in categories by roomId with a linear scan. A match other than -1 sets
     * this.categoryId, writes a prefixed label with the code or name, and shows the clear control.
     * For -1 or an id that is not found, the field is reset to -1 and the control hidden; for
     * example, with roomId 5 and 7, an input of 9 resets to -1. The reset branch leaves the label
     * text unchanged.
     */
    public final void selectCategory(int categoryId) {
        Iterator catIter = categories.iterator();
        RoomRecord category = null;
        while (catIter.hasNext()) {
            RoomRecord cat = (RoomRecord) catIter.next();
            if (categoryId == cat.roomId) {
                category = cat;
                break;
            }
        }
        if (categoryId != -1 && category != null) {
            this.categoryId = categoryId;
            categoryLabel.setText(X(2131887065) + (com.bumptech.glide.e_2.F().equals("en") ? category.roomCode : category.roomName));

            categoryClearView.setVisibility(View.VISIBLE);
        } else {
            this.categoryId = -1;
            categoryClearView.setVisibility(View.GONE);
        }
    }
}
