/*
 * Displays one school news item in a WebView. j0 reads the contentURL argument and sets hasSession
 * from b_2.r(). l0 then returns either a placeholder view or the toolbar, progress bar and
 * configured WebView, and y0 loads a page only when hasSession is true. A passed contentURL is
 * loaded as is. Without one, y0 looks up the announcement for the teacher and record ID in the
 * local SQLCipher database and loads its stored URL plus a parLang parameter. When no row exists,
 * it sends an encrypted notice-URL request whose reply goes to a MultiHandler bound to this
 * fragment. webView is only created in l0, so y0 depends on l0 having built it.
 */
package app.background;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.media.session.b_2;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.app.AppCompatActivity;
import app.api.ApiClient;
import androidx.fragment.app.Fragment;
import app.database.AccountDatabase;
import app.database.DatabaseOpener;
import app.database.DatabaseManager;
import app.database.TeacherDao;
import app.dispatch3.MultiHandler;
import app.errors.ErrorListener;
import L1.k_2;
import app.media.TaggedHolder;
import app.model.LessonEntry;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.tasks.AppUtils;
import media.MediaStoreUtils;
import app.webview.ChromeClientDelegate;

import com.bumptech.glide.e_2;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi"})
public class SchoolNewsDetailFragment extends Fragment {
    public AccountDatabase accountDb;
    public TeacherDao moduleDb;
    public boolean hasSession;
    public MyApplication app;
    public ProgressBar progressBar;
    public WebView webView;
    public View rootView;
    public Bundle arguments;
    public int accountId;
    public String contentUrl = "";
    public ApiClient requestBuilder;
    public SettingsItem teacherInfo;
    public int teacherId;
    public MyApplication appContext;
    public ServerConfig userInfo;

    // The positive button gets a PermissionRequestListener carrying the same type. Types 1 and 2
    // both read string resource 2131886995, and any other type leaves the message empty.
    public final void showErrorDialog(int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(T());
        builder.setPositiveButton(2131887205, new PermissionRequestListener(type, 1, this));
        String message;
        switch(type) {
            case 1:
                message = X(2131886995);
                break;
            case 2:
                message = X(2131886995);
                break;
            default:
                message = "";
        }

        AppUtils.showDialog(builder, message, false);
    }

    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        this.J0(true);
        this.app = (MyApplication) this.R().getApplicationContext();
        // g is kept in arguments because y0 reads AppTeacherID, AppAccountID and moduleRecordId
        // from it later. A missing contentURL key leaves contentUrl null, which is what routes y0
        // to the database lookup.
        this.arguments = this.g;
        this.contentUrl = this.arguments.getString("contentURL");
        // hasSession gates the whole fragment: when false, l0 returns a placeholder and y0 does
        // nothing.
        if (b_2.r()) {
            this.hasSession = true;
            e_2.m(this.app);
        } else {
            this.hasSession = false;
        }
    }

    @Override
    public View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a session no WebView is created, so webView stays null.
        if (!this.hasSession) {
            AppCompatActivity activity = (AppCompatActivity) this.R();
            View emptyView = b_2.p(inflater, container, activity, this.X(2131887097), 2131231189);
            return emptyView;
        } else {
            this.rootView = inflater.inflate(2131558609, container, false);
            this.progressBar = (ProgressBar)this.rootView.findViewById(2131362850);
            this.webView = (WebView)this.rootView.findViewById(2131363682);
            Toolbar toolbar = (Toolbar)this.rootView.findViewById(2131363333);
            ArrayList tags = MyApplication.tags;
            toolbar.setTitle(this.X(2131887097));
            MediaStoreUtils.styleToolbar(toolbar);
            AppUtils.setupToolbar((AppCompatActivity)this.R(), toolbar, 2131231189, true);
            // The progress bar tint is overridden only when the global tags list contains "T";
            // otherwise the layout's own tint stays.
            if (MyApplication.tags.contains("T")) {
                this.progressBar.setIndeterminateTintList(ColorStateList.valueOf(this.app.getResources().getColor(2131100626, null)));
            }

            // The WebView client, chrome client and download listener each receive this fragment,
            // so their callbacks can act on it.
            this.webView.setWebViewClient(new DispatchingWebViewClient(1, this));
            this.webView.requestFocus();
            this.webView.setWebChromeClient(new ChromeClientDelegate(2, this));
            // The loaded page may run JavaScript, open windows from script, use DOM storage and
            // reach files. Pinch zoom works, but its on-screen buttons are hidden.
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.getSettings().setAllowFileAccess(true);
            this.webView.getSettings().setCacheMode(2);
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.getSettings().setDisplayZoomControls(false);
            this.webView.setDownloadListener(new FileDownloadListener(0, this));
            return this.rootView;
        }
    }

    @Override
    public boolean q0(MenuItem item) {
        boolean handled = false;
        // Only the toolbar's home item is consumed; every other item returns false.
        if (item.getItemId() == android.R.id.home) {
            this.s_3.O();
            handled = true;
        }

        return handled;
    }

    @Override
    public void t0(int requestCode, String[] permissions, int[] grantResults) {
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
        }
    }

    @Override
    public void u0() {
        // The host activity must be a MainActivity, since R() is cast to it to call
        // checkMenuItem(6, 0).
        super.u0();
        ((MainActivity) this.R()).checkMenuItem(6, 0);
    }

    @Override
    public void y0(View view) {
        if (this.hasSession) {
            // A non-null contentUrl skips every lookup and goes straight to the else branch, which
            // loads it.
            if (this.contentUrl == null) {
                this.teacherId = this.arguments.getInt("AppTeacherID");
                this.accountId = this.arguments.getInt("AppAccountID");
                this.appContext = (MyApplication) this.R().getApplicationContext();
                this.accountDb = new AccountDatabase(this.R());
                this.moduleDb = new TeacherDao(this.R());
                this.requestBuilder = new ApiClient(this.appContext.getAesKey());
                // The teacher record supplies both the school lookup key (value) and the user ID
                // later sent to the server (count).
                this.teacherInfo = this.moduleDb.findTeacher(this.teacherId);
                this.userInfo = this.accountDb.findSchoolByCode(this.teacherInfo.value);
                int moduleRecordId = this.arguments.getInt("moduleRecordId");
                long timeMs = System.currentTimeMillis();
                FragmentActivity activity = this.R();
                ArrayList tags = MyApplication.tags;
                // SQLCipher's native libraries are loaded and the shared DatabaseManager is
                // initialised with a DatabaseOpener before getInstance() opens the database.
                SQLiteDatabase.loadLibs(activity);
                DatabaseManager.initializeInstance2(new DatabaseOpener(activity));
                int currentTeacherId = this.teacherId;
                SQLiteDatabase database = DatabaseManager.getInstance().openDatabase("AESKEY");
                // Both IDs are ints, so the query matches on the teacher and on the
                // IntranetAnnouncementID given as moduleRecordId.
                String query = "SELECT * FROM school_annoucement WHERE AppTeacherID = " + currentTeacherId + " AND IntranetAnnouncementID = " + moduleRecordId;
                LessonEntry entry = null;
                Cursor cursor = database.rawQuery(query, null);
                // Each matching row replaces entry, so if several rows match, the last one read is
                // used. No rows leaves entry null.
                if (cursor.moveToFirst()) {
                    do {
                        cursor.getInt(cursor.getColumnIndex("AppAnnouncementID"));
                        String title = cursor.getString(cursor.getColumnIndex("Title"));
                        title = e_2.x(title);
                        String url = AppUtils.getColumnString(cursor, "ContentURL");
                        String posterName = AppUtils.getColumnString(cursor, "PosterName");
                        String postDate = AppUtils.getColumnString(cursor, "PostDate");
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String targetGroup = AppUtils.getColumnString(cursor, "TargetGroup");
                        Timestamp timestamp;

                        // A PostDate that doesn't fit the yyyy-MM-dd HH:mm:ss pattern is logged
                        // and stored as a null timestamp rather than aborting the lookup.
                        try {
                            timestamp = new Timestamp(format.parse(postDate).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                            timestamp = null;
                        }

                        int isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
                        int onTop = cursor.getInt(cursor.getColumnIndex("OnTop"));
                        // The entry takes moduleRecordId as its ID rather than the
                        // AppAnnouncementID column read above.
                        entry = new LessonEntry(moduleRecordId, currentTeacherId, title, url, posterName, targetGroup, timestamp, isRead, onTop);
                    } while(cursor.moveToNext());
                }

                // The cursor is closed before either branch runs, including when no row matched.
                AppUtils.closeCursor(cursor);
                if (entry == null) {
                    // Not stored locally: request the notice from the server
                    String sessionId = MyApplication.getSessionId(this.accountId, this.appContext);

                    try {
                        // The teacher's count is sent in both user ID positions of the notice
                        // request.
                        int userId = this.teacherInfo.count;
                        JSONObject request = RequestFactory.getNoticeUrlRequest(sessionId, userId, userId, moduleRecordId, "SchoolNews");
                        // The JSON is encrypted with the ApiClient built from the application's
                        // AES key. The body is posted to the school's baseUrl plus
                        // eclassappapi/index.php, with success going to MultiHandler(16, this) and
                        // failure to ErrorListener(17).
                        JSONObject body = this.requestBuilder.encryptRequest(request.toString());
                        k_2 jsonRequest = new JsonBodyRequest(this.userInfo.baseUrl + "eclassappapi/index.php", body, new MultiHandler(16, this), new ErrorListener(17), 0);
                        jsonRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
                        // The request is queued on the TaggedHolder loader. If building the JSON
                        // throws, the exception is printed and nothing is sent.
                        TaggedHolder.getInstance(this.appContext).getLoader().add(jsonRequest);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The language parameter is joined with '&', so it extends the query string
                    // the stored location already carries.
                    this.contentUrl = entry.location + "&parLang=" + e_2.F();
                    if (this.contentUrl != null) {
                        this.webView.loadUrl(this.contentUrl);
                    }
                }
            } else {
                if (this.contentUrl != null) {
                    this.webView.loadUrl(this.contentUrl);
                }
            }
        }
    }
}
