/*
 * Displays web content for one leave-approval record, either in a WebView or in a fallback view,
 * depending on a check made when the fragment is created. j0 reads the teacher and account ids
 * from the argument bundle and loads the teacher and school records that later steps need. l0
 * builds and configures the view. y0 looks up the leave_approval row named by the arguments in the
 * encrypted local database and, when a row is found, queues an encrypted applyLeave request to the
 * school's API. The home button hands control to the loaded page's own back handler, and u0 acts
 * once on a pending reload flag.
 */
package app.listeners;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.ApiClient;
import app.tasks.AppUtils;
import app.background.DispatchingWebViewClient;
import app.background.FileDownloadListener;
import app.background.PermissionRequestListener;
import app.database.AccountDatabase;
import app.database.DatabaseOpener;
import app.database.DatabaseManager;
import app.database.TeacherDao;
import app.heartbeat.HeartBeatStore;
import L1.e_2;
import L1.k_2;
import app.media.TaggedHolder;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.model.StudentApplication;
import app.network.JsonBodyRequest;
import app.parser.ResponseParser;
import app.network.request.RequestFactory;
import app.webview.ChromeClientDelegate;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

import androidx.appcompat.app.AppCompatActivity;

import media.MediaStoreUtils;

import java.sql.Timestamp;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends Fragment {

    public View rootView;
    public ProgressBar progressBar;
    public WebView webView;

    /**
     * Used in j0 to find the school record by the teacher's code.
     */
    public AccountDatabase repository;
    public HeartBeatStore sessionHelper;
    /**
     * Built with the application's AES key; it encrypts request bodies in y0.
     */
    public ApiClient apiHelper;

    /**
     * School record whose baseUrl forms the API endpoint in y0.
     */
    public ServerConfig serverInfo;

    public int accountId;
    public int teacherId;

    public MyApplication app;

    /**
     * Teacher record loaded in j0: its value selects the school, and its count is sent as the user
     * id.
     */
    public SettingsItem teacherInfo;

    /**
     * Read by u0, which runs s_3.O() and then clears it, so each setting of the flag triggers one
     * call.
     */
    public boolean needsReload = false;
    /**
     * Fixed in j0 and checked by l0, q0 and y0. When false, no WebView is created and webView
     * stays null.
     */
    public boolean useWebView;

    /**
     * The argument bundle, kept for y0, which reads IntranetLeaveApprovalID from it.
     */
    public Bundle arguments;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);

        J0(true);

        // Missing keys read as 0 through Bundle.getInt.
        final Bundle data = g;
        teacherId = data.getInt("AppTeacherID");
        accountId = data.getInt("AppAccountID");
        arguments = data;

        app = (MyApplication) R().getApplicationContext();
        apiHelper = new ApiClient(app.getAesKey());
        repository = new AccountDatabase(R());

        teacherInfo = new TeacherDao(R()).findTeacher(teacherId);
        // The teacher record's value field is used as the school code.
        serverInfo = repository.findSchoolByCode(teacherInfo.value);

        useWebView = android.support.v4.media.session.b_2.r();

        if (useWebView) {
            com.bumptech.glide.e_2.m(app);
        }
    }

    @Override
    public final View l0(LayoutInflater inflater,
                         ViewGroup container, Bundle savedInstanceState) {
        // Without a WebView, a fallback view is returned with the same title and icon the toolbar
        // uses, and none of the WebView fields are set.
        if (!useWebView) {
            return android.support.v4.media.session.b_2.p(
                    inflater, container, (AppCompatActivity) R(),
                    X(2131886747), 2131231189
            );
        }

        rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        progressBar = (ProgressBar) rootView.findViewById(2131362854);
        webView = (WebView) rootView.findViewById(2131363686);

        Toolbar toolbar = (Toolbar) rootView.findViewById(2131363333);
        toolbar.setTitle(X(2131886747));
        MediaStoreUtils.styleToolbar(toolbar);

        AppUtils.setupToolbar((AppCompatActivity) R(), toolbar, 2131231189, true);

        // The web client, the chrome client and the download listener each get this fragment so
        // their callbacks can reach it.
        webView.setWebViewClient(new DispatchingWebViewClient(4, this));
        webView.requestFocus();
        webView.setWebChromeClient(new ChromeClientDelegate(5, this));

        // JavaScript must stay enabled for the home button's js_BackButton call to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.setDownloadListener(new FileDownloadListener(1, this));

        return rootView;
    }

    @Override
    public final boolean q0(MenuItem item) {
        // Only the home item is consumed; other items return false so other handlers can process
        // them.
        if (item.getItemId() == android.R.id.home) {
            if (useWebView) {
                // The page decides what going back means; ResultCallback receives whatever
                // js_BackButton returns.
                webView.evaluateJavascript(
                        "javascript:js_BackButton()",
                        new ResultCallback(this));
            } else {
                s_3.O();
            }

            return true;
        }

        return false;
    }

    @Override
    public final void t0(int requestCode,
                         String[] permissions,
                         int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    int result = grantResults[0];
                }
                break;
            case 2:
                if (grantResults.length > 0) {
                    int result = grantResults[0];
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void u0() {
        super.u0();

        // The cast requires the hosting activity to be MainActivity.
        MainActivity mainActivity = (MainActivity) R();
        mainActivity.checkMenuItem(3, 0);

        if (needsReload) {
            s_3.O();
            needsReload = false;
        }
    }


    @Override
    public final void y0(View view) {
        if (useWebView) {
            // recordId comes from the arguments rather than the row, and it becomes the
            // application's id.
            int recordId = arguments.getInt("IntranetLeaveApprovalID");
            // Whole seconds since the epoch as text; for example, 1700000000123 ms becomes
            // "1700000000".
            String timestamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();

            FragmentActivity activity = R();
            // SQLCipher needs its native libraries loaded before the database is opened
            SQLiteDatabase.loadLibs(activity);
            // The manager must be initialised with an opener for this activity before getInstance
            // is called two lines below.
            DatabaseManager.initializeInstance2(new DatabaseOpener(activity));
            int teacherId = this.teacherId;
            SQLiteDatabase database = DatabaseManager.getInstance().openDatabase("AESKEY");
            // The query text is built from the teacher id and the leave-approval id, filtering
            // leave_approval on both.
            String query = AppUtils.joinInts(teacherId, "SELECT * FROM leave_approval WHERE AppTeacherID = ", recordId,
                    " AND IntranetLeaveApprovalID = ");

            StudentApplication application = null;
            Cursor cursor = database.rawQuery(query, null);
            // Each matching row overwrites application, so with several rows the last one wins;
            // with no rows it stays null and no request is sent.
            if (cursor.moveToFirst()) {
                do {
                    cursor.getInt(cursor.getColumnIndex("AppLeaveApprovalID"));
                    int appTeacherId = cursor.getInt(cursor.getColumnIndex("AppTeacherID"));
                    String userName = AppUtils.getCursorString(cursor, "UserName");
                    String className = AppUtils.getCursorString(cursor, "ClassName");
                    int classNumber = cursor.getInt(cursor.getColumnIndex("ClassNumber"));
                    // Timestamp.valueOf accepts only yyyy-[m]m-[d]d hh:mm:ss[.f...] text and
                    // throws IllegalArgumentException otherwise, so the converted ApplyTime string
                    // must match that form.
                    Timestamp applyTime = Timestamp.valueOf(com.bumptech.glide.e_2.x(
                            cursor.getString(cursor.getColumnIndex("ApplyTime"))));
                    int approvalStatus = cursor.getInt(cursor.getColumnIndex("ApprovalStatus"));
                    int documentStatus = cursor.getInt(cursor.getColumnIndex("DocumentStatus"));
                    String photoLink = AppUtils.getCursorString(cursor, "PhotoLink");
                    // Completed is true only for a stored 1; any other number reads as false.
                    boolean completed = cursor.getInt(cursor.getColumnIndex("Completed")) == 1;
                    application = new StudentApplication(appTeacherId, recordId, userName, className, classNumber,
                            applyTime, approvalStatus, documentStatus, photoLink, completed);
                } while (cursor.moveToNext());
            }
            // The cursor is closed before any network work begins.
            AppUtils.closeCursor(cursor);

            if (application != null) {
                String token = MyApplication.getSessionId(accountId, app);

                try {
                    // The teacher record's count fills both user-id positions of the request.
                    int userId = teacherInfo.count;
                    JSONObject params = RequestFactory.getNoticeUrlRequest(
                            token,
                            userId,
                            userId,
                            application.recordId,
                            "applyLeave");

                    // The whole JSON parameter string is encrypted, and only the encrypted object
                    // goes into the request body.
                    JSONObject encrypted = apiHelper.encryptRequest(params.toString());

                    // baseUrl is joined directly to eclassappapi/index.php with no separator
                    // added.
                    k_2 request = new JsonBodyRequest(
                            serverInfo.baseUrl + "eclassappapi/index.php",
                            encrypted,
                            new DatabaseManager(this, timestamp, 12, false),
                            new ResponseParser(18),
                            0);

                    request.retryPolicy = new e_2(
                            1.0f,
                            20000,
                            1);

                    // The response goes to the DatabaseManager built with this request's timestamp.
                    TaggedHolder.getInstance(app).getLoader().add(request);
                } catch (JSONException e) {
                    // A failure while building the parameters is only logged, and no request is
                    // queued.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds an alert with a single OK button whose listener receives navigationType. Types 1 and
     * 2 share the cannot-download message, and any other type shows an empty message.
     */
    public final void showErrorDialog(int navigationType) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(T());

        alertDialogBuilder.setPositiveButton(R.string.general_ok, new PermissionRequestListener(navigationType, 3, this));

        String messageKey;
        switch (navigationType) {
            case 1:
                messageKey = X(R.string.browser_cannot_download);
                break;
            case 2:
                messageKey = X(R.string.browser_cannot_download);
                break;
            default:
                messageKey = "";
        }

        AppUtils.showAlert(alertDialogBuilder, messageKey, false);
    }

}
