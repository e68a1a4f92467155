/*
 * Builds a screen that shows either a view returned by b_2.p or, when useSso is set, a toolbar and
 * a JavaScript-enabled WebView loading a single sign-on URL read from AppSettings for the teacher
 * passed in the arguments. j0 gathers the teacher ID, the useSso flag and the URL. l0 reads those
 * fields to build the view. t0 either reloads the page or reopens it with an extra parameter after
 * a permission result with request code 4.
 */
package ui.inventory;

import app.tasks.AppUtils;

import app.database.AppSettings;

import app.webview.ChromeClientDelegate;

import app.background.DispatchingWebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import media.MediaStoreUtils;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.BaseBundle;
import android.os.Bundle;
import android.support.v4.media.session.b_2;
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
public class InventoryFragment extends Fragment {
    public boolean useSso;
    public int teacherId;
    public AppSettings urlBuilder;
    public View rootView;
    public String ssoUrl;
    public MyApplication app;
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Sets app, urlBuilder, teacherId, useSso and ssoUrl, all of which l0 reads when it builds the
     * view.
     */
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        this.J0(true);
        this.app = (MyApplication)this.R().getApplicationContext();
        this.urlBuilder = new AppSettings(this.app);
        BaseBundle arguments = this.g;

        arguments.getInt("AppAccountID");
        this.teacherId = arguments.getInt("AppTeacherID");
        this.useSso = b_2.r();
        if (this.useSso) {
            e_2.m(this.app);
        }

        // The setting is looked up per teacher, and the parLang parameter is joined with '&'; a
        // null setting stays null, so no page is loaded later.
        this.ssoUrl = this.urlBuilder.getSetting(this.teacherId, "eInventorySsoUrl");
        if (this.ssoUrl != null) this.ssoUrl += "&parLang="+ e_2.F();
        ArrayList tags = MyApplication.tags;
    }

    public View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without SSO the WebView path is skipped, which leaves webView and progressBar null.
        if(!useSso) return b_2.p(inflater, container, (AppCompatActivity) R(), container.getResources().getString(2131886444), 2131231224);
        rootView = inflater.inflate(2131558475, container, false);
        progressBar = rootView.findViewById(2131361937);
        Toolbar toolbar = rootView.findViewById(2131363333);
        if (MyApplication.tags.contains("T")) { progressBar.setIndeterminateTintList(ColorStateList.valueOf(this.app.getResources().getColor(2131100626, null))); }
        toolbar.setTitle((CharSequence)this.X(2131886444));
        MediaStoreUtils.styleToolbar(toolbar);
        AppUtils.setupToolbar((AppCompatActivity)this.R(), toolbar, 2131231224, true);
        webView = rootView.findViewById(2131361936);
        webView.requestFocus();
        webView.setWebChromeClient(new ChromeClientDelegate(28, this));
        webView.setWebViewClient(new DispatchingWebViewClient(20, this));

        // Turns on JavaScript, script-opened windows, DOM storage and file access; LOAD_NO_CACHE
        // makes every load go to the network instead of the cache.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (ssoUrl != null) webView.loadUrl(ssoUrl);

        return rootView;
    }

    public void u0() {
        this.U = true;
        ((MainActivity)this.R()).checkMenuItem(34, 0);
    }

    public boolean q0(MenuItem item) {
        // Only the home item is handled: it closes the drawer and reports the event consumed, and
        // every other item returns false.
        if(item.getItemId() != android.R.id.home) return false;
        ((MainActivity)this.R()).closeDrawer();
        return true;
    }

    // Request code 4: reopen the page in Android popup mode once permission is granted, else just reload.
    public void t0(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 4) return;
        // A result of 0 is PackageManager.PERMISSION_GRANTED; an empty result array also counts as
        // a denial.
        if (!(grantResults.length > 0 && grantResults[0] == 0)) {
            webView.reload();
            return;
        }
        // A page at ...?id=5 is loaded again as ...?id=5&popupModel=openByAndroid.
        webView.loadUrl(webView.getUrl() + "&popupModel=openByAndroid");
    }
}
