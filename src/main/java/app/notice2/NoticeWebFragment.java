/*
 * Shows a notice page inside a WebView for one teacher account. onCreate reads the sign URL and
 * the account and teacher ids from the fragment arguments, opens the account, teacher and message
 * stores, and resolves the teacher record and school configuration that the menu and network code
 * read later. onCreateView builds either a placeholder view or a configured WebView. When no sign
 * URL was passed, onViewCreated looks the notice up in the local notices table, or else posts an
 * encrypted request to the school's API whose reply goes to a dispatcher that holds this fragment.
 * The toolbar's home button either leaves the screen or asks the page's own script to go back.
 */
package app.notice2;

import app.api.ApiClient;

import app.background.FileDownloadListener;
import app.background.PermissionRequestListener;

import androidx.fragment.app.Fragment;

import app.database.AccountDatabase;
import app.database.DatabaseOpener;
import app.database.MessageDatabase;
import app.database.DatabaseManager;
import app.database.TeacherDao;

import app.dispatch.CallbackDispatcher2;

import app.webview.WebViewBackKeyListener;

import L1.k_2;
import app.network.JsonBodyRequest;

import app.media.TaggedHolder;

import app.network.request.RequestFactory;

import app.tasks.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.dorsanex.MultiChromeClient;

import app.imail.PageWebViewClient;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.load.data.l_2;

import java.sql.Timestamp;
import java.util.ArrayList;

import app.model.Notice;
import app.model.ServerConfig;
import app.model.SettingsItem;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its state in public fields so that helper listeners and dispatchers, which each receive
 * this fragment, can read and set it.
 */
@SuppressLint("NewApi")
public class NoticeWebFragment extends Fragment {

    public WebView webView;
    public Bundle savedbundle;
    public MyApplication app;
    public AccountDatabase accountStore;
    public TeacherDao teacherStore;
    public int accountId;
    public int teacherId;
    public View rootView;
    /**
     * Replaced in onCreate by the "SignURL" argument, which may be null; a null value makes
     * onViewCreated look the URL up instead.
     */
    public String signUrl = "";
    /**
     * Request codes 1 and 2 are shared by showConfirmDialog and onRequestPermissionsResult, so the
     * two must keep the same numbers.
     */
    private static final int REQ_WRITE = 1;
    private static final int REQ_CAMERA = 2;
    public ProgressBar progressBar;
    /**
     * Set once in onCreate. When false, webView is never assigned, so every later use of webView
     * is guarded by this flag.
     */
    public boolean canUseWebView;
    public ApiClient jsonHelper;
    public SettingsItem currentTeacher;
    public ServerConfig schoolData;
    public MessageDatabase appHelper;

    /**
     * The OK button's listener gets the request code and this fragment. The message is the write
     * rationale for code 1 or code 2, and an empty string for any other code.
     */
    public final void showConfirmDialog(int reqType) {
        AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
        ab.setPositiveButton(R.string.ok,
                new PermissionRequestListener(reqType, 17, NoticeWebFragment.this));
        AppUtils.showAlert(ab,
                (reqType == REQ_WRITE ? getString(R.string.rationale_message_write) :
                        (reqType == REQ_CAMERA ? getString(R.string.rationale_message_write) : "")), false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        savedbundle = getArguments();
        signUrl=savedbundle.getString("SignURL");
        int appNoticeId = savedbundle.getInt("AppNoticeID");
        accountId = savedbundle.getInt("AppAccountID");
        teacherId = savedbundle.getInt("AppTeacherID");
        // Assumes the application object is MyApplication; any other class throws
        // ClassCastException here.
        app = (MyApplication) getActivity().getApplicationContext();

        ArrayList<String> arrtags = MyApplication.tags;
        // The SQLCipher native libraries must be loaded before any encrypted database is opened,
        // so this call comes before the stores below are built.
        SQLiteDatabase.loadLibs(app);
        DatabaseManager.initializeInstance2(new DatabaseOpener(app));
        appHelper = new MessageDatabase(app, 5);
        accountStore = new AccountDatabase(getActivity());
        teacherStore = new TeacherDao(getActivity());
        jsonHelper = new ApiClient(app.getAesKey());
        // The teacher id from the arguments must match a stored teacher, because its value field
        // is read on the next line to find the school. schoolData is used later for the school
        // code and the API base URL.
        currentTeacher = teacherStore.findTeacher(teacherId);
        schoolData = accountStore.findSchoolByCode(currentTeacher.value);

        canUseWebView = android.support.v4.media.session.b_2.r();
        if (canUseWebView) {
            com.bumptech.glide.e_2.m(app);
        }
    }



    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notice_web_menu, menu);
        // Reads the school's flag by the school code resolved in onCreate, so onCreate must have
        // found a school.
        String eNoticeAppSupportStat = appHelper.getSchoolFlag(schoolData.schoolCode, "eNoticeAppSupportStat");
        if (eNoticeAppSupportStat != null) {
            eNoticeAppSupportStat.equals("1");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without WebView support, show a placeholder view with the title only
        if (!canUseWebView) {
            // Uses the ER title when the global tags contain "T" and the DTAC title otherwise, the
            // same rule the toolbar applies below.
            return android.support.v4.media.session.b_2.p(inflater, container,
                    (AppCompatActivity) getActivity(),
                    MyApplication.tags.contains("T") ? getString(R.string.notice2_title_for_er) : getString(R.string.notice2_title_for_dtac),
                    R.drawable.icon_notice_selector);
        }

        this.rootView = inflater.inflate(R.layout.fragment_notice_web, container, false);

        progressBar = rootView.findViewById(R.id.progressBar);
        webView = rootView.findViewById(R.id.webView);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        ArrayList<String> arrtags = MyApplication.tags;
        // Only "T"-tagged builds recolour the spinner; the others keep the default tint.
        if (arrtags.contains("T")) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(app.getResources().getColor(R.color.esrTitleBackground, null)));
        }
        String title = arrtags.contains("T") ? getString(R.string.notice2_title_for_er) : getString(R.string.notice2_title_for_dtac);
        toolbar.setTitle(title);
        AppUtils.setupToolbar((AppCompatActivity) getActivity(), toolbar, R.drawable.icon_notice_selector, true);

        webView.requestFocus();
        webView.setWebChromeClient(new MultiChromeClient(8, this));
        // JavaScript must stay on, because the home button calls the page's back() function
        // through a javascript: URL.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // LOAD_NO_CACHE makes every load fetch from the network, so the page reflects the server's
        // current state.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setDownloadListener(new FileDownloadListener(15, this));
        webView.setOnKeyListener(new WebViewBackKeyListener(23));
        webView.setWebViewClient(new PageWebViewClient(this, 1));

        // When the argument carried a URL, it is loaded here; a null URL is resolved later in
        // onViewCreated.
        webView.loadUrl(signUrl);

        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();

        if (menuItemId == android.R.id.home) {
            // In placeholder mode there is no WebView to query, so the home button always takes
            // the leave path.
            if (!canUseWebView) {
                s_3.O();
                return true;
            }

            // On a notice content page, let the page's script navigate back instead
            String urlStr = webView.getUrl();
            // Case-insensitive match, and the unescaped dot matches any character. For example,
            // "…/NOTICE_CONTENT.PHP?id=3" matches and the page script handles back, while
            // "…/list.php" does not match and the screen is left.
            if (urlStr == null || !urlStr.matches("(?i).*notice_content.php.*")) {
                s_3.O();
                return true;
            }

            String JS_FUNCTION = "javascript:back()";
            webView.loadUrl(JS_FUNCTION);
            return false;
        }
        // Only the overflow item is reported as handled; any other item returns false.
        return menuItemId == R.id.menu_overflow;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQ_WRITE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                break;
            }
            case REQ_CAMERA: {

            }
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).checkMenuItem(8, 0);
    }


    @Override
    public final void onViewCreated(View view) {
        // Placeholder mode has no WebView, so nothing is loaded.
        if (!canUseWebView) {
            return;
        }

        // No sign URL given: look the notice up locally, or else request it from the server
        if (signUrl == null) {
            // The id from "moduleRecordId" is matched against the IntranetNoticeID column,
            // together with this teacher's id.
            int noticeId = savedbundle.getInt("moduleRecordId");
            long startTime = System.currentTimeMillis();

            Notice noticeData = null;
            FragmentActivity activity = getActivity();
            ArrayList<String> tags = MyApplication.tags;
            SQLiteDatabase.loadLibs(activity);
            DatabaseManager.initializeInstance2(new DatabaseOpener(activity));

            SQLiteDatabase database = DatabaseManager.getInstance().openDatabase("AESKEY");
            String query = AppUtils.buildQuery(teacherId, "SELECT * FROM notices WHERE AppTeacherID = ", noticeId, " AND IntranetNoticeID = ");
            Cursor cursor = database.rawQuery(query, null);

            // Each matching row overwrites noticeData, so when several rows match, the last one
            // read is used.
            if (cursor.moveToFirst()) {
                do {
                    int AppNoticeID = cursor.getInt(cursor.getColumnIndex("AppNoticeID"));
                    int IntranetNoticeID = cursor.getInt(cursor.getColumnIndex("IntranetNoticeID"));
                    int AppTeacherID = cursor.getInt(cursor.getColumnIndex("AppTeacherID"));
                    String TitleEn = AppUtils.getStringColumn(cursor, "Title");
                    String NoticeNumber = AppUtils.getStringColumn(cursor, "NoticeNumber");
                    String SignURL = AppUtils.getStringColumn(cursor, "SignURL");
                    // Timestamp.valueOf throws IllegalArgumentException unless the converted text
                    // has the form yyyy-[m]m-[d]d hh:mm:ss[.f…], so a badly stored date aborts
                    // this method.
                    Timestamp dateStart = Timestamp.valueOf(com.bumptech.glide.e_2.x(cursor.getString(cursor.getColumnIndex("DateStart"))));
                    Timestamp dateEnd = Timestamp.valueOf(com.bumptech.glide.e_2.x(cursor.getString(cursor.getColumnIndex("DateEnd"))));
                    int allStudents = cursor.getInt(cursor.getColumnIndex("AllStudents"));
                    int signedStudents = cursor.getInt(cursor.getColumnIndex("SignedStudents"));
                    String NoticeType = AppUtils.getStringColumn(cursor, "NoticeType");
                    String TargetStudentNameCh = AppUtils.getStringColumn(cursor, "TargetStudentNameCh");
                    String TargetStudentNameEn = AppUtils.getStringColumn(cursor, "TargetStudentNameEn");
                    String TargetStudentClassName = AppUtils.getStringColumn(cursor, "TargetStudentClassName");
                    String TargetStudentClassNumber = AppUtils.getStringColumn(cursor, "TargetStudentClassNumber");
                    noticeData = new Notice(AppNoticeID, TitleEn, NoticeNumber, AppTeacherID, IntranetNoticeID, dateStart, dateEnd, SignURL, allStudents, signedStudents, NoticeType, TargetStudentNameCh, TargetStudentNameEn, TargetStudentClassName, TargetStudentClassNumber);
                }
                while (cursor.moveToNext());
            }
            // The cursor is closed before any network work, whichever branch runs next.
            AppUtils.closeCursor(cursor);

            ArrayList<String> arrTags = MyApplication.tags;
            // No local row was found, so the sign URL has to come from the server. The reply is
            // handled by the dispatcher built below and not by this method.
            if (noticeData == null) {
                String sessionId = MyApplication.getSessionId(accountId, app);
                try {
                    // The teacher record's count is passed as both module settings arguments of
                    // the request.
                    int moduleSettingsIndex = currentTeacher.count;
                    JSONObject jPayload = RequestFactory.getNoticeUrlRequest(sessionId, moduleSettingsIndex, moduleSettingsIndex, noticeId, "eNoticeS");
                    // Only the encrypted form of the JSON payload is sent, using the AES key taken
                    // from the application in onCreate.
                    JSONObject params = jsonHelper.encryptPayload(jPayload.toString());
                    // Posts to the school's base URL followed by "eclassappapi/index.php", so
                    // baseUrl is expected to end with a slash.
                    k_2 jsObjRequest = new JsonBodyRequest(
                            schoolData.baseUrl + "eclassappapi/index.php",
                            params,
                            new CallbackDispatcher2(23, NoticeWebFragment.this),
                            new l_2(6), 0);
                    jsObjRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
                    // Adding the request to the shared loader's queue is what sends it.
                    TaggedHolder.getInstance(app).getLoader().add(jsObjRequest);
                } catch (JSONException e) {
                    // A payload build failure is only logged, so no page is loaded in that case.
                    e.printStackTrace();
                }
            } else {
                // Appends the language with "&", so the stored URL is expected to already contain
                // a query string. For example, "…/sign.php?id=5" becomes
                // "…/sign.php?id=5&parLang=" followed by the language value.
                this.signUrl = noticeData.signUrl + "&parLang=" + com.bumptech.glide.e_2.F();

                if (signUrl != null)
                    webView.loadUrl(this.signUrl);
            }
        } else {
            // A URL passed in the arguments is loaded as given, without the language parameter
            // that the local-lookup path adds.
            ArrayList<String> tags = MyApplication.tags;
            if (signUrl != null)
                webView.loadUrl(signUrl);
        }
    }
}
