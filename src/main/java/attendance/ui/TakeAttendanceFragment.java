/*
 * Shows the take-attendance web page in a WebView for the teacher named in the fragment arguments,
 * or returns the view built by b_2.p when webEnabled is false. j0 reads the arguments and builds
 * attendanceUrl from a stored setting plus a language parameter. l0 builds the view and loads that
 * URL, adding date and lesson parameters when a date was passed. y0 records today's date, and u0
 * compares against it and shows a dialog when the day has changed; r0 cancels that dialog.
 */
package attendance.ui;

import app.database.AppSettings;
import app.background.DispatchingWebViewClient;
import app.tasks.AppUtils;
import app.webview.ChromeClientDelegate;
import app.webview.WebViewBackKeyListener;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.media.session.b_2;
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
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import androidx.appcompat.app.AppCompatActivity;

import media.MediaStoreUtils;
import app.dialog.DialogClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SetJavaScriptEnabled")
public class TakeAttendanceFragment extends Fragment {

    public MyApplication app;
    public AppSettings serverUrls;
    public String attendanceUrl;
    public View rootView;
    public int teacherId;
    public ProgressBar progressBar;
    public WebView webView;
    /**
     * Decides both whether l0 builds the WebView and whether k0 adds the refresh item, so refresh
     * never appears without a WebView.
     */
    public boolean webEnabled;
    /**
     * Holds a yyyy-MM-dd string set in y0 and compared in u0.
     */
    public String lastOpenedDate;
    public SimpleDateFormat dateFormat;
    public AlertDialog dialog;
    public String attendanceDate;


    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);

        J0(true);

        app = (MyApplication) R().getApplicationContext();

        serverUrls = new AppSettings(app);

        // An absent "AttendanceDate" becomes an empty string, which l0 treats as no date
        // parameter.
        Bundle bundle = this.g;
        int accountId = bundle.getInt("AppAccountID");
        teacherId = bundle.getInt("AppTeacherID");
        attendanceDate = bundle.getString("AttendanceDate", "");

        webEnabled = b_2.r();

        if (webEnabled) {
            e_2.m(app);
        }

        // A null setting leaves attendanceUrl null, and then neither l0 nor refresh loads
        // anything. The language is joined with "&", so the stored URL is expected to carry a
        // query string already.
        attendanceUrl = serverUrls.getSetting(teacherId, "takeAttendanceUrl");
        String lang = e_2.F();
        if (attendanceUrl != null) {
            attendanceUrl += "&parLang=" + lang;
        }

        ArrayList<String> tags = MyApplication.tags;
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Returning early leaves rootView, progressBar and webView null, which is consistent
        // because k0 then adds no refresh item that would use webView.
        if (!webEnabled) {
            return b_2.p(inflater, container,(AppCompatActivity) R(),
                    container.getResources().getString(R.string.menu_student_info_take_attendance), R.drawable.ic_home_menu_black_24dp);
        }
        // Inflate rootView layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_web, container, false);

        progressBar = rootView.findViewById(R.id.progressBar);

        // The accent tint applies only when MyApplication.tags contains "T".
        if (MyApplication.tags.contains("T")) {
            int selectedColor = app.getResources().getColor(R.color.colorAccent,null);
            ColorStateList myList = ColorStateList.valueOf(selectedColor);
            progressBar.setIndeterminateTintList(myList);
        }

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(X(R.string.menu_student_info_take_attendance));
        MediaStoreUtils.styleToolbar(toolbar);
        AppUtils.setupToolbar((AppCompatActivity) R(),toolbar, R.drawable.ic_home_menu_black_24dp, true);

        webView = rootView.findViewById(R.id.webview);
        webView.requestFocus();
        webView.setWebChromeClient(new ChromeClientDelegate(4,this));
        webView.setOnKeyListener(new WebViewBackKeyListener(1));

        webView.setWebViewClient(new DispatchingWebViewClient(3,this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        if (attendanceUrl != null) {
            // Example: a date D loads attendanceUrl + "&date=D&charactor=lesson". An empty date
            // loads attendanceUrl unchanged.
            if(!attendanceDate.equals("")){
                String time = attendanceDate;
                String temUrl = attendanceUrl + "&date=" +time+"&charactor=lesson";
                webView.loadUrl(temUrl);
            }else{
                webView.loadUrl(attendanceUrl);
            }
        }

        return rootView;
    }

    @Override
    public final void y0(View view) {
        // u0 uses dateFormat and lastOpenedDate, so y0 must run before u0, or u0 throws
        // NullPointerException. The check leaves lastOpenedDate equal to today either way.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = dateFormat.format(new Date());
        if (lastOpenedDate == null || !lastOpenedDate.equals(currentDate)) {
            lastOpenedDate = currentDate;

        }
    }

    @Override
    public final void k0(Menu menu, MenuInflater inflater) {
        if (webEnabled) {
            inflater.inflate(R.menu.menu_refresh, menu);
        }
    }

    @Override
    public final boolean q0(MenuItem item) {
        int id = item.getItemId();

        // Home assumes the host activity is a MainActivity and closes its drawer.
        if (id == android.R.id.home) {
            final MainActivity activity = (MainActivity) R();
            activity.closeDrawer();
            return true;
        } else if (id == R.id.action_refresh) {
            // Refresh reloads attendanceUrl as built in j0, without the date and lesson parameters
            // l0 may have added.
            if (attendanceUrl != null)
                webView.loadUrl(attendanceUrl);
            return true;
        }

        return false;
    }

    @Override
    public final void r0() {
        super.r0();
        // Cancels the date-change dialog so it does not outlive this call.
        if (this.dialog != null) {
            this.dialog.cancel();
        }
    }

    @Override
    public final void u0() {
        super.u0();

        final MainActivity activity = (MainActivity) R();
        activity.checkMenuItem(2, 0);

        // Warn when the day has changed since the view was created
        final String currentDate = dateFormat.format(new Date());
        // u0 never updates lastOpenedDate, so the dialog appears on each call until y0 runs again
        // on the new day.
        if (!currentDate.equals(lastOpenedDate)) {
            String string = app.getString(R.string.date_changed);
            AlertDialog.Builder builder = new AlertDialog.Builder(R());
            builder.setMessage(string);
            builder.setPositiveButton(R.string.Ok, new DialogClickListener(6));
            this.dialog = builder.create();
            this.dialog.show();
        }
    }



}
