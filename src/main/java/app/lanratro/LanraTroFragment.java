/*
 * Loads the page named by the per-teacher setting "lanraTroUrl", tagged with a parLang value, into
 * a WebView under a toolbar titled with the swimming gala registration string. It mirrors
 * ESportsFragment step for step. j0 must have filled useWebView and url before l0 builds the view.
 * If useWebView is false, l0 returns the b_2.p view instead, so rootView, webView and progressBar
 * stay null and the reload in q0 is skipped. The home item closes the drawer.
 */
package app.lanratro;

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
public class LanraTroFragment extends Fragment {

    public View rootView;
    public WebView webView;
    public ProgressBar progressBar;
    public MenuItem reloadItem;
    public String url;
    /**
     * Fixed in j0 by b_2.r(); false means no WebView is ever created for this fragment.
     */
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

        int accountId = g.getInt("AppAccountID");
        // teacherId keys the lookup of lanraTroUrl below.
        teacherId = g.getInt("AppTeacherID");

        useWebView = b_2.r();
        if (useWebView) {
            e_2.m(app);
        }

        // Only "en" is passed through and any other value yields "b5", so a stored value ending
        // "?x=1" becomes "?x=1&parLang=b5". A null setting leaves url null, and l0 then returns a
        // WebView with nothing loaded.
        String lang = e_2.F().equals("en")? "en": "b5";
        url = settings.getSetting(teacherId, "lanraTroUrl");
        if (url!=null) url += "&parLang="+lang;

    }

    @Override
    public final void k0(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131689512, menu);
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!useWebView) {
            return b_2.p(inflater, container, (AppCompatActivity)R(), container.getContext().getString(R.string.swimming_gala_registration), R.drawable.back);
        }

        rootView = inflater.inflate(R.layout.fragment_web, container, false);
        progressBar = rootView.findViewById(R.id.webViewProgressBar);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(X(R.string.swimming_gala_registration));
        AppUtils.setUpToolbar((AppCompatActivity)R(), toolbar, R.drawable.back, true);

        webView = rootView.findViewById(R.id.webView);
        webView.requestFocus();
        // The helper integers here are 4, 21, 25 and 13, each differing from those in
        // ESportsFragment.
        webView.setWebChromeClient(new MultiChromeClient(4, this));
        webView.setOnKeyListener(new WebViewBackKeyListener(21));
        webView.setWebViewClient(new DispatchingWebViewClient(25, this));
        // JavaScript, automatic window opening by script, DOM storage and file access are all
        // switched on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // The cache is bypassed, so each load fetches from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setDownloadListener(new FileDownloadListener(13, this));

        // Built-in zoom remains for gestures; only the on-screen controls are hidden.
        webView.getSettings().setDisplayZoomControls(false);

        if (url!=null) {
            webView.loadUrl(url);
        }

        return rootView;
    }

    @Override
    public final void u0() {
        U = true;
        ((MainActivity)R()).checkMenuItem(47, 0);
    }

    @Override
    public final boolean q0(MenuItem item) {
        int id = item.getItemId();
        // Home closes the drawer and returns true. Reload needs url and webView set; it shows the
        // progress bar, reloads url and still returns false, as every other item does.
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
