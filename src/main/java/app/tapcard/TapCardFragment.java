/*
 * Shows a teacher's tap card page in a WebView, or a placeholder view when usesWebView is false.
 * j0 reads the teacher id from the arguments, looks up that teacher's stored URL and appends a
 * language parameter. It also sets usesWebView, which l0 reads to choose between the placeholder
 * and the configured WebView layout, so j0 has to run first. y0 loads the URL only when l0 built a
 * WebView and the URL is non-empty.
 */
package app.tapcard;

import androidx.appcompat.app.AppCompatActivity;
import app.database.AppSettings;
import app.dorsanex.MultiChromeClient;
import app.web.UrlLoadingClient;
import app.webview.WebViewBackKeyListener;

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

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import java.util.ArrayList;

public class TapCardFragment extends Fragment {

    public WebView webView;
    public ProgressBar progressBar;
    public boolean usesWebView;

    public String tapCardUrl = "";

    public AppSettings settings;
    public int teacherId;
    public MyApplication application;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);

        J0(true);
        BaseBundle args = g;

        // With no arguments teacherId keeps its default of 0, and the setting lookup below runs
        // with that id.
        if (args != null) {
            int accountId = args.getInt("AppAccountID");
            teacherId = args.getInt("AppTeacherID");
        }

        application = (MyApplication) R().getApplicationContext();
        settings = new AppSettings(application);

        // The parameter is appended with "&", so it joins a query string already in the stored
        // URL. A missing setting stays null.
        tapCardUrl = settings.getSetting(teacherId, "tapcardurl");
        if (tapCardUrl != null) {
            tapCardUrl += "&parLang=" + e_2.F();
        }

        // l0 reads this flag, and when it is false l0 never creates webView, so y0 skips loading.
        usesWebView = b_2.r();
        if (usesWebView) {
            e_2.m(application);
        }
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // Without web view support a placeholder view is shown instead
        if (!usesWebView) {
            return b_2.p(
                    inflater,
                    container,
                    (AppCompatActivity) R(),
                    X(R.string.general_tapcard),
                    R.drawable.image_logo_alpha
            );
        }

        // attachToRoot is false because the view is returned for the fragment's container to add.
        view = inflater.inflate(R.layout.fragment_tapcard, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.pbLoading);
        webView = (WebView) view.findViewById(R.id.webView);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.general_tapcard);
        AppCompatActivity activity = (AppCompatActivity) R();
        activity.setSupportActionBar(toolbar);
        com.facebook.imagepipeline.nativecode.b_2 ab = activity.getSupportActionBar();
        if (ab != null) {
            ab.X(R.drawable.icon_menu);
            ab.R(true);
        }
        // The clients are installed here, before y0 calls loadUrl, so they are in place for the
        // first page.
        webView.setWebViewClient(new UrlLoadingClient(5));
        webView.setOnKeyListener(new WebViewBackKeyListener(18));
        webView.setWebChromeClient(new MultiChromeClient(1, this));
        // JavaScript, windows opened by scripts and DOM storage are enabled for the page's
        // scripts, and LOAD_NO_CACHE makes each load fetch from the network rather than reuse
        // cached copies.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        return view;
    }

    @Override
    public final boolean q0(MenuItem item) {
        // The home item calls closeDrawer on MainActivity and returns true to mark the item
        // handled; any other item returns false so other handlers can take it.
        if (item.getItemId() == android.R.id.home) {
            ((MainActivity)R()).closeDrawer();
            return true;
        }

        return false;
    }

    @Override
    public final void u0() {
        U = true;

        ((MainActivity)R()).checkMenuItem(51, 0);
    }

    @Override
    public final void y0(View view) {
        // A null URL from a missing setting, an empty URL, or the placeholder layout (where
        // webView stays null) leaves the page unloaded.
        if (webView != null && tapCardUrl != null && !tapCardUrl.isEmpty()) {
            webView.loadUrl(tapCardUrl);
            return;
        }

    }

}
