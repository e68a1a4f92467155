/*
 * Builds the screen for one teacher account. It either inflates a WebView with a progress bar and
 * toolbar, or returns a different view when useWebView is false. j0 reads the account and teacher
 * ids from bundle g and resolves the account, school and teacher records. It then builds presenter
 * and a settings value that onCreateView later checks before loading a page. MultiChromeClient,
 * created with kind 0, reaches back into this fragment's public progressBar field. So onCreateView
 * must assign that field before the client receives any progress update.
 */
package app.dorsanex;

import app.tasks.AppUtils;

import app.appkey.BadgeManager;

import app.background.DispatchingWebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.TeacherDao;

import media.MediaStoreUtils;

import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;

import app.webview.WebViewBackKeyListener;

import android.annotation.SuppressLint;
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

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class DorsaNexFragment extends Fragment {

    public BadgeManager presenter;
    public SettingsItem user;
    public ServerConfig school;
    public AccountDatabase accountDao;
    public LeaveRecord account;
    public TeacherDao teacherDao;
    public int accountId;
    public int teacherId;
    public AppSettings urlProvider;

    public View rootView;
    public MyApplication app;
    public WebView webView;
    public boolean useWebView;
    public String ssoUrl;
    public ProgressBar progressBar;

    @Override
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        J0(true);
        app = (MyApplication) R().getApplicationContext();
        urlProvider = new AppSettings(app);
        // Bundle.getInt returns 0 for a missing key, so absent ids become 0 rather than failing
        // here.
        Bundle bundle2 = g;
        accountId = bundle2.getInt("AppAccountID");
        teacherId = bundle2.getInt("AppTeacherID");
        // The flag is read once in j0 and fixed for the fragment's life; onCreateView branches on
        // it and e_2.m runs only when it is true.
        useWebView = android.support.v4.media.session.b_2.r();
        if (useWebView) {
            e_2.m(app);
        }
        ssoUrl = urlProvider.getSetting(teacherId, "eInventorySsoUrl");
        // A missing setting leaves ssoUrl null, and then onCreateView loads no page at all.
        if (ssoUrl != null) {
            ssoUrl += "&parLang=" + e_2.F();
        }
        accountDao = new AccountDatabase(T());
        teacherDao = new TeacherDao(R());
        account = accountDao.findAccount(accountId);
        // If findAccount returns null, this dereference of account.slotName throws a
        // NullPointerException before presenter is built.
        school = accountDao.findSchoolByCode(account.slotName);
        user = teacherDao.findTeacher(teacherId);
        // Built last because it takes the three records looked up just above.
        presenter = new BadgeManager(app, account, school, user);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // On this early return, rootView, progressBar and webView stay null, so nothing here may
        // assume they exist when useWebView is false.
        if (!useWebView) {
            return android.support.v4.media.session.b_2.p(layoutInflater, viewGroup, (AppCompatActivity) R(), viewGroup.getResources().getString(2131886445), 2131231224);
        }
        rootView = layoutInflater.inflate(2131558475, viewGroup, false);
        progressBar = rootView.findViewById(2131361937);
        Toolbar toolbar = rootView.findViewById(2131363333);
        toolbar.setTitle(X(2131886445));

        MediaStoreUtils.styleToolbar(toolbar);

        AppUtils.setupToolbar((AppCompatActivity) R(), toolbar, 2131231224, true);
        WebView webView2 = rootView.findViewById(2131361936);
        webView = webView2;
        webView2.requestFocus();
        // Kind 0 makes MultiChromeClient cast back to DorsaNexFragment and drive progressBar. That is
        // why progressBar is assigned before this line.
        webView.setWebChromeClient(new MultiChromeClient(0, this));
        webView.setWebViewClient(new DispatchingWebViewClient(23, this));
        webView.setOnKeyListener(new WebViewBackKeyListener(17));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // LOAD_NO_CACHE makes each load come from the network rather than from the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // ssoUrl serves only as a gate here; the loaded address is built from school.schoolCode
        // and user.count.
        if (ssoUrl != null) {
            webView.loadUrl("https://apps.example/dorsaNex/?SchoolCode="+school.schoolCode+"&UserID="+user.count);
        }
        return rootView;
    }

    @Override
    public final void n0() {
        U = true;
        // This runs on every n0 call, so the unread request repeats each time, not once per
        // fragment.
        presenter.requestUnreadDorsaNex();
    }

    @Override
    public final boolean q0(MenuItem menuItem) {
        // Returning false for any other item leaves it for other handlers.
        if (menuItem.getItemId() != android.R.id.home) {
           return false;
        }
        ((MainActivity) R()).closeDrawer();
        return true;
    }

    @Override
    public final void u0() {
        U = true;
        ((MainActivity) R()).checkMenuItem(36, 0);
    }
}
