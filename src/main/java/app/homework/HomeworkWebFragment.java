/*
 * Shows a single web page named by the currentURL argument, in a WebView set up for scripts, DOM
 * storage and file access, with caching turned off. j0 reads the arguments and passes the
 * application to e_2.m. l0 inflates the layout, attaches the back-key, page and chrome listeners,
 * and loads the URL. The home menu item calls s_3.O().
 */
package app.homework;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;

import app.tasks.AppUtils;

import app.webview.WebViewBackKeyListener;

import app.background.DispatchingWebViewClient;

import app.webview.ChromeClientDelegate;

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

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

@SuppressLint("NewApi")
public class HomeworkWebFragment extends Fragment {
    // Public Variables
    public MyApplication app;
    public WebView webView;
    public ProgressBar progressBar;

    public String url;
    public View rootView;

    // Public Constructor
    public HomeworkWebFragment() {
    }

    // On Create of the Fragment
    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);
        this.app = (MyApplication) this.R().getApplicationContext();
        Bundle args = this.g;
        // currentURL may be absent, which leaves url null; l0 then shows the page without loading
        // anything.
        this.url = args.getString("currentURL");
        int teacherID = args.getInt("AppTeacherID");
        com.bumptech.glide.e_2.m(this.app);
    }

    @Override
    public View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131558595, container, false);
        progressBar = (ProgressBar) rootView.findViewById(2131362189);
        webView = (WebView) rootView.findViewById(2131362188);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(2131886458);
        AppUtils.setupToolbar((AppCompatActivity) this.R(), toolbar, R.drawable.task_ehomework_menubar_icon, true);

        webView.requestFocus();

        // Back key support
        webView.setOnKeyListener(new WebViewBackKeyListener(11));

        webView.setWebViewClient(new DispatchingWebViewClient(16, this));

        webView.setWebChromeClient(new ChromeClientDelegate(24, this));

        // Enable javascript support
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Turns on the page's localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(
                true);

        // Enable file access
        webView.getSettings().setAllowFileAccess(true);

        // LOAD_NO_CACHE makes each load fetch from the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Start the initial URL
        if (url != null) {
            webView.loadUrl(url);
        }
        return rootView;
    }

    @Override
    public boolean q0(MenuItem item) {
        int id = item.getItemId();
        // Only the home item is handled; every other item returns false.
        if (item.getItemId() == android.R.id.home) {
            this.s_3.O();
            return true;
        }
        return false;
    }

    // On Resume Fragment
    @Override
    public void u0() {
        // Keeps the same checkMenuItem(13, 0) selection as the other homework fragments when this
        // one resumes.
        super.u0();
        ((MainActivity) R()).checkMenuItem(13, 0);
    }
}
