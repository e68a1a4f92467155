/*
 * Shows a web page, read from the per-teacher setting "eSportsUrl" with a parLang parameter
 * appended, in a WebView with a toolbar and a reload menu entry. l0 relies on j0 having set
 * useWebView and url. When useWebView is false, l0 returns the view from b_2.p and leaves
 * rootView, webView and progressBar null, so the reload action in q0 does nothing. q0 also handles
 * the home button by closing the drawer.
 */
package app.esports;

import app.background.DispatchingWebViewClient;
import app.background.FileDownloadListener;
import androidx.appcompat.app.AppCompatActivity;
import app.database.AppSettings;
import app.dorsanex.MultiChromeClient;
import app.tasks.AppUtils;
import app.webview.WebViewBackKeyListener;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class ESportsFragment extends Fragment {

    public View rootView;
    public WebView webView;
    public ProgressBar progressBar;
    public MenuItem reloadItem;
    public String url;
    public boolean useWebView;
    public MyApplication app;
    public AppSettings settings;
    public int teacherId;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);

        app = (MyApplication)R().getApplicationContext();
        settings = new AppSettings(app);

        // Only teacherId outlives this method; it selects which teacher's URL setting is read.
        int accountId = g.getInt("AppAccountID");
        teacherId = g.getInt("AppTeacherID");

        useWebView = b_2.r();
        if (useWebView) {
            e_2.m(app);
        }

        // Every language but "en" maps to "b5", so a stored value ending "?id=7" becomes
        // "?id=7&parLang=b5". If getSetting returns null, url stays null and no page is ever
        // loaded.
        String lang = e_2.F().equals("en")? "en": "b5";
        url = settings.getSetting(teacherId, "eSportsUrl");
        if (url!=null) url += "&parLang="+lang;

    }

    @Override
    public final void k0(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131689492, menu);
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!useWebView) {
            return b_2.p(inflater, container, (AppCompatActivity)R(), container.getContext().getString(R.string.eSports), R.drawable.back);
        }

        rootView = inflater.inflate(R.layout.fragment_web, container, false);
        progressBar = rootView.findViewById(R.id.webViewProgressBar);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(X(R.string.eSports));
        AppUtils.setUpToolbar((AppCompatActivity)R(), toolbar, R.drawable.back, true);

        webView = rootView.findViewById(R.id.webView);
        webView.requestFocus();
        // The four web helpers get integers (3, 20, 24 and 12 here) that differ from those
        // LanraTroFragment passes.
        webView.setWebChromeClient(new MultiChromeClient(3, this));
        webView.setOnKeyListener(new WebViewBackKeyListener(20));
        webView.setWebViewClient(new DispatchingWebViewClient(24, this));
        // Scripts, script-opened windows and DOM storage are enabled for the page, and file access
        // is allowed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // No caching: every load, including a reload, goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setDownloadListener(new FileDownloadListener(12, this));

        // Pinch zoom keeps working while the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);

        if (url!=null) {
            webView.loadUrl(url);
        }

        return rootView;
    }

    @Override
    public final void u0() {
        U = true;
        ((MainActivity)R()).checkMenuItem(44, 0);
    }

    @Override
    public final boolean q0(MenuItem item) {
        // Home returns true as handled. Reload shows the progress bar and reloads only when both
        // url and webView exist; like every other item, it then returns false.
        int id = item.getItemId();
        if (id==android.R.id.home) {
            ((MainActivity)R()).closeDrawer();
            return true;
        } else if (id==R.id.action_reload) {
            if (url!=null && webView!=null) {
                progressBar.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }
        }
        return false;
    }

    @Override
    public final void s0(Menu menu) {
        reloadItem = menu.findItem(R.id.action_reload);
    }

}
