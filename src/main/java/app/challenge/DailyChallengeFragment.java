/*
 * Shows a web page in a WebView under this fragment's own toolbar. j0 reads the teacher id from
 * the arguments and builds the page address from a stored setting plus a language parameter.
 * onCreateView then sets up the toolbar, configures the WebView and loads that address, so j0 has
 * to run before onCreateView. The home button closes the host's drawer, and u0 calls the host's
 * checkMenuItem.
 */
package app.challenge;

import app.background.DispatchingWebViewClient;
import app.database.AppSettings;
import app.webview.ChromeClientDelegate;
import app.webview.WebViewBackKeyListener;

import androidx.appcompat.app.AppCompatActivity;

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
import com.facebook.imagepipeline.nativecode.b_2;

import java.util.ArrayList;

public class DailyChallengeFragment extends Fragment {

    // Context
    public MyApplication app;
    public AppSettings config;

    // Views
    public View rootView;
    public WebView webView;
    public ProgressBar progressBar;

    // Data
    public int teacherId;
    public String dailyChallengeUrl;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);

        this.J0(true);

        // Init Context
        AppCompatActivity mainActivity = (AppCompatActivity) this.R();
        app = (MyApplication) R().getApplicationContext();
        config = new AppSettings(app);

        // Retrieve Passed Data
        Bundle args = g;
        args.getInt("AppAccountID");
        // The teacher id is the key under which the page address is looked up in AppSettings.
        teacherId = args.getInt("AppTeacherID");

        e_2.m(app);
        // The language parameter is joined with '&', so the stored value is expected to already
        // carry a query string; for example, a stored '...?a=1' becomes '...?a=1&parLang='
        // followed by whatever e_2.F() returns.
        dailyChallengeUrl = config.getSetting(teacherId, "dailyChallengeUrl") +
                "&parLang=" + e_2.F();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(2131558574, container, false);

        Toolbar toolbar = rootView.findViewById(2131363333);
        toolbar.setTitle(X(2131886345));
        AppCompatActivity mainActivity = (AppCompatActivity) R();
        mainActivity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(T().getColor(2131100729));
        b_2 actionBar = mainActivity.getSupportActionBar();
        actionBar.X(2131231224);
        actionBar.R(true);

        progressBar = rootView.findViewById(2131362843);

        webView = rootView.findViewById(2131363675);
        webView.setWebViewClient(new DispatchingWebViewClient(8, this));
        webView.getSettings().setJavaScriptEnabled(true);
        // Android delivers key events only to the focused view, so the WebView needs focus for the
        // key listener set below to receive them.
        webView.requestFocus();
        webView.setWebChromeClient(new ChromeClientDelegate(9, this));
        webView.setOnKeyListener(new WebViewBackKeyListener(5));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // LOAD_NO_CACHE sends every load to the network, so each visit gets the current page
        // rather than a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.loadUrl(dailyChallengeUrl);

        return rootView;
    }

    @Override
    public final boolean q0(MenuItem item) {
        int itemId = item.getItemId();

        // Only the home button is consumed here by returning true; every other item returns false
        // so other handlers may take it.
        if (itemId == android.R.id.home) {
            MainActivity mainActivity = (MainActivity) R();
            mainActivity.closeDrawer();

            return true;
        }

        return false;
    }

    @Override
    public final void u0() {
        super.u0();

        // Both casts to MainActivity mean this fragment only works inside that activity; any other
        // host throws ClassCastException.
        MainActivity mainActivity = (MainActivity) R();
        mainActivity.checkMenuItem(42, 0);
    }
}
