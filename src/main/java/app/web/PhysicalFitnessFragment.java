/*
 * Shows a physical fitness web page inside a WebView. The URL comes from the teacher's stored
 * settings, with a language parameter added. Setup reads the bundle and builds the URL. The view
 * step then either returns a fallback view or inflates the layout, configures the WebView and
 * loads the URL. Menu handling can close the drawer or reload the page. Every path tolerates a
 * null URL by simply not loading.
 */
package app.web;

import androidx.appcompat.app.AppCompatActivity;
import app.background.FileDownloadListener;
import app.database.AppSettings;
import app.tasks.AppUtils;
import app.webview.ChromeClientDelegate;
import app.webview.WebViewBackKeyListener;

import android.os.BaseBundle;
import android.os.Bundle;
import android.support.v4.media.session.b_2;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import java.util.ArrayList;

public class PhysicalFitnessFragment extends Fragment {
    /**
     * Read from the bundle and used as the key when looking up the stored URL.
     */
    public int AppTeacherID;
    public MyApplication app;
    /**
     * Set from b_2.r() during setup. It decides whether l0 builds the WebView or returns b_2's
     * view instead.
     */
    public boolean isGlideModuleLoaded;
    public ProgressBar pbLoading;
    public View rootView;
    public AppSettings set;
    public String url;
    public WebView wvPage;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);
        this.app = (MyApplication) R().getApplicationContext();
        this.set = new AppSettings(this.app);
        BaseBundle bundle = this.g;
        bundle.getInt("AppAccountID");
        this.AppTeacherID = bundle.getInt("AppTeacherID");
        this.isGlideModuleLoaded = b_2.r();
        if (this.isGlideModuleLoaded) {
            e_2.m(this.app);
        }
        String language = "en";
        // Any value from e_2.F() other than "en" sends "b5".
        if (!e_2.F().equals("en")) {
            language = "b5";
        }
        this.url = this.set.getSetting(this.AppTeacherID, "PhysicalFitnessUrl");
        // The setting may be absent. A null URL then stays null and nothing is ever loaded.
        if (this.url != null) {
            // The parameter is joined with "&", so the stored URL must already have a query. For
            // example, "...?id=1" becomes "...?id=1&parLang=en".
            this.url += "&parLang=" + language;
        }
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!this.isGlideModuleLoaded) {
            // On this path rootView, pbLoading and wvPage are never assigned and stay null.
            return b_2.p(inflater, container, (AppCompatActivity) R(), container.getContext().getString(2131887014), 2131231224);
        }
        this.rootView = inflater.inflate(2131558795, container, false);
        this.pbLoading = (ProgressBar) this.rootView.findViewById(2131363155);
        Toolbar myToolbar = (Toolbar) this.rootView.findViewById(2131363333);
        myToolbar.setTitle(X(2131887014));
        AppUtils.setupToolbar((AppCompatActivity) R(), myToolbar, 2131231224, true);
        this.wvPage = (WebView) this.rootView.findViewById(2131363154);
        this.wvPage.requestFocus();
        // Each handler class takes a mode number as its first argument. UrlLoadingClient mode 0
        // falls through to the default WebView handling.
        this.wvPage.setWebChromeClient(new ChromeClientDelegate(11, this));
        this.wvPage.setOnKeyListener(new WebViewBackKeyListener(6));
        this.wvPage.setWebViewClient(new UrlLoadingClient(0));
        // JavaScript, DOM storage, popups and file access are all enabled for the page.
        this.wvPage.getSettings().setJavaScriptEnabled(true);
        this.wvPage.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.wvPage.getSettings().setDomStorageEnabled(true);
        this.wvPage.getSettings().setAllowFileAccess(true);
        this.wvPage.getSettings().setCacheMode(2);
        this.wvPage.getSettings().setSupportZoom(true);
        this.wvPage.getSettings().setBuiltInZoomControls(true);
        this.wvPage.setDownloadListener(new FileDownloadListener(3, this));
        this.wvPage.getSettings().setDisplayZoomControls(false);
        // The load happens only after all the settings above are in place, so the first page
        // already uses them.
        if (this.url != null) {
            this.wvPage.loadUrl(this.url);
        }
        return this.rootView;
    }

    @Override
    public final boolean q0(MenuItem item) {
        switch (item.getItemId()) {
            case 16908332:
                ((MainActivity) R()).closeDrawer();
                return true;
            case 2131362289:
                // wvPage is null when the fallback view was built. pbLoading needs no check
                // because it is assigned alongside wvPage.
                if (this.url != null && this.wvPage != null) {
                    this.pbLoading.setVisibility(0);
                    this.wvPage.loadUrl(this.url);
                }
                // Returns false even after reloading, so the event is not reported as consumed.
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void s0(Menu menu) {
        menu.findItem(2131362289);
    }

    @Override
    public final void u0() {
        // U is set before calling into MainActivity; the call passes fixed arguments 49 and 0.
        this.U = true;
        ((MainActivity) R()).checkMenuItem(49, 0);
    }
}
