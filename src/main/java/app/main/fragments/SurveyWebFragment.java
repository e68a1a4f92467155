/*
 * Shows one survey page in a WebView, given either a ready URL or a survey ID in bundle g. j0
 * resolves the teacher and school records used for server calls. l0 configures webView, which y0
 * loads. When no URL was passed, y0 reads the survey row from the SQLCipher esurvey table and
 * builds its URL; failing that, it asks the server, whose reply goes to ActionDispatcher. u0 and
 * q0 both call s_3.O(), and u0 also reloads the RecordListFragment in listHolder when needsReload
 * is set.
 */
package app.main.fragments;

import app.tasks.AppUtils;

import app.database.DatabaseManager;
import app.database.DatabaseOpener;
import app.database.TeacherDao;

import L1.k_2;

import app.dispatch.CallbackDispatcher;

import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.bumptech.glide.e_2;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Timestamp;
import java.util.ArrayList;

import app.model.ServerConfig;
import app.model.SettingsItem;
import app.model.Survey;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.JsonBodyRequest;

import app.media.TaggedHolder;

import app.api.ApiClient;

import app.background.DispatchingWebViewClient;

import app.dorsanex.MultiChromeClient;


import app.dispatch.ActionDispatcher;

import app.network.request.RequestFactory;

import app.database.AccountDatabase;

import com.google.android.material.datepicker.c_2;

import androidx.fragment.app.Fragment;

public class SurveyWebFragment extends Fragment {

    public WebView webView;
    public ProgressBar progressBar;
    public int teacherId;
    public int accountId;
    public MyApplication app;
    public Bundle arguments;
    public SettingsItem teacherInfo;
    public ServerConfig serverInfo;
    public String url;
    /**
     * Nothing in this class sets it true; u0 clears it after reloading, so each set causes one
     * reload.
     */
    public boolean needsReload;
    public ApiClient apiClient;
    /**
     * When needsReload is true, listHolder.target must be a RecordListFragment, or the cast in u0
     * throws.
     */
    public CallbackDispatcher listHolder;

    public SurveyWebFragment() {
        this.needsReload = false;
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);
        arguments = g;
        teacherId = arguments.getInt("AppTeacherID");
        accountId = arguments.getInt("AppAccountID");
        url = arguments.getString("url");
        arguments.getInt("IntranetSurveyID");
        app = (MyApplication) R().getApplicationContext();
        AccountDatabase accountDb = new AccountDatabase(R());
        TeacherDao teacherDao = new TeacherDao(R());
        apiClient = new ApiClient(app.getAesKey());
        teacherInfo = teacherDao.findTeacher(teacherId);
        serverInfo = accountDb.findSchoolByCode(teacherInfo.value);
        e_2.m(app);
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_survey_web, container, false);
        progressBar = rootView.findViewById(R.id.progress_bar);
        WebView browser = rootView.findViewById(R.id.survey_web_view);
        webView = browser;

        Toolbar header = rootView.findViewById(R.id.toolbar);
        header.setTitle(R.string.sidebar_leave);
        AppUtils.setupToolbar((AppCompatActivity) R(), header, R.drawable.common_left_arrow, true);

        // JavaScript, window opening and DOM storage are enabled for the page; LOAD_NO_CACHE makes
        // each load go to the network rather than the WebView cache.
        webView.setWebViewClient(new DispatchingWebViewClient(26, this));
        webView.requestFocus();
        webView.setWebChromeClient(new MultiChromeClient(5, this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        return rootView;
    }

    @Override
    public final void y0(View view) {
        // A URL from the bundle takes priority; the database and the server are used only when it
        // is null.
        String currentUrl = url;
        if (currentUrl == null) {
            int surveyId = arguments.getInt("IntranetSurveyID");
            // Whole seconds since the epoch, e.g. 1700000000123 ms gives "1700000000", appended as
            // time= so each load has a distinct URL.
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            FragmentActivity activity = R();


            // SQLCipher's native libraries must be loaded before any database is opened;
            // DatabaseManager then gets a new DatabaseOpener each time this branch runs.
            SQLiteDatabase.loadLibs(activity);
            DatabaseManager.initializeInstance2(new DatabaseOpener(activity));

            int uid = teacherId;

            SQLiteDatabase database = DatabaseManager.getInstance().openDatabase("AESKEY");

            String query = AppUtils.concat(uid, "SELECT * FROM esurvey WHERE AppTeacherID = ", surveyId, " AND IntranetESurveyID = ");
            Survey record = null;
            Cursor surveyRow = database.rawQuery(query, null);

            // Only the first matching row is used; with none, record stays null and the server
            // branch runs.
            if (surveyRow.moveToFirst()) {
                int appId = surveyRow.getInt(surveyRow.getColumnIndex("AppESurveyRecordID"));
                String title = AppUtils.getColumnString(surveyRow, "NotificationTitle");
                int status = surveyRow.getInt(surveyRow.getColumnIndex("RecordStatus"));
                int expired = surveyRow.getInt(surveyRow.getColumnIndex("IsExpired"));
                int lateSign = surveyRow.getInt(surveyRow.getColumnIndex("IsAllowLateSigning"));
                int reSign = surveyRow.getInt(surveyRow.getColumnIndex("IsAllowReSign"));
                int anon = surveyRow.getInt(surveyRow.getColumnIndex("IsAnonymous"));
                // Timestamp.valueOf throws IllegalArgumentException for text not in yyyy-mm-dd
                // hh:mm:ss[.f] form, so both date columns must hold that format.
                Timestamp startTs = Timestamp.valueOf(surveyRow.getString(surveyRow.getColumnIndex("DateStart")));
                Timestamp endTs = Timestamp.valueOf(surveyRow.getString(surveyRow.getColumnIndex("DateEnd")));
                String surveyUrl = AppUtils.getColumnString(surveyRow, "SurveyURL");
                record = new Survey(appId, surveyId, title, status, expired, lateSign, reSign, anon, startTs, endTs, surveyUrl);
            }
            // Closed before branching, so the cursor is released on both paths.
            AppUtils.closeCursor(surveyRow);

            // On this path y0 loads nothing itself; ActionDispatcher 18 gets the server's reply
            // and c_2(4) gets errors.
            if (record == null) {
                String sessionId = MyApplication.getSessionId(accountId, app);
                try {
                    int schoolCode = teacherInfo.count;
                    JSONObject body = apiClient.encryptRequest(
                            RequestFactory.getNoticeUrlRequest(sessionId, schoolCode, schoolCode, surveyId, "eSurvey").toString()
                    );

                    k_2 handler = new JsonBodyRequest(
                            serverInfo.baseUrl + "eclassappapi/index.php",
                            body,
                            new ActionDispatcher(18, this),
                            new c_2(4),
                            0
                    );

                    handler.retryPolicy = new L1.e_2(1.0f, 20000, 1);
                    TaggedHolder.getInstance(app).getLoader().add(handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Stored in url so later runs of y0 skip the lookup. For example, x?id=5 becomes
                // x?id=5&parLang=<e_2.F()>&time=1700000000; the row's URL needs a query string
                // already for & to join.
                url = record.surveyUrl + "&parLang=" + e_2.F() + "&time=" + timestamp;
                String navigateUrl = url;
                if (navigateUrl != null) {
                    webView.loadUrl(navigateUrl);
                }
            }
        } else if (currentUrl != null) {
            webView.loadUrl(currentUrl);
        }
    }

    @Override
    public final void u0() {
        super.u0();
        ((MainActivity) R()).checkMenuItem(48, 0);
        if (needsReload) {
            s_3.O();
            needsReload = false;
            // The reload goes to the fragment in listHolder.target, whose loadRecords sends a
            // fresh server request.
            RecordListFragment listFragment = (RecordListFragment) listHolder.target;
            listFragment.loadRecords();
        }
    }

    @Override
    public final boolean q0(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            s_3.O();
            return true;
        }
        return false;
    }
}
