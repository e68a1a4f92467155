/*
 * Loads the school's add-record page for this teacher into a web view with JavaScript and DOM
 * storage on, and keeps each link inside that view. j0 reads the base URL and teacher ID from the
 * arguments before onCreateView builds the page URL from them. A URL that leads back to the record
 * list ends the page and asks the list fragment to reload.
 */
package app.valrivo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.e_2;
import com.ralravik.eclassteacher.R;

/**
 * The "add" page of the medical caring (ValriVo) list, shown over the list: the school's add-record
 * web page for this teacher (IntranetURL, AppTeacherID). When the page goes back to the record list
 * (medical_item_list, as on the record page) the dialog closes and the list is loaded again.
 */
public class ValriVoAddFragment extends DialogFragment {
    public String intranetUrl;
    public int teacherId;
    public WebView webView;

    /**
     * Fills the fields that onCreateView needs to build the page URL, so it has to run before the
     * view is created.
     */
    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        intranetUrl = this.g.getString("IntranetURL");
        teacherId = this.g.getInt("AppTeacherID");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.valri_vo_web_fragment, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.drawer_item_medical_caring);
        toolbar.setNavigationIcon(R.drawable.ic_menu_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> P0(false, false));
        View progressBar = rootView.findViewById(R.id.progressBar);
        webView = rootView.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page is fetched again each time it opens, never taken from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The check looks for the text anywhere in the URL, so a query parameter holding
                // it also ends the page.
                if (url.contains("medical_item_list")) {
                    P0(false, false);
                    // The list is found by the tag "ValriVoFragment"; when no fragment has that
                    // tag, nothing is reloaded.
                    ValriVoListFragment list = (ValriVoListFragment) R().k().C("ValriVoFragment");
                    if (list != null) {
                        list.onRefresh();
                    }
                } else {
                    // Every other link loads in this same view, and returning true keeps the
                    // system from opening it elsewhere.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page finishes, so the bar is already gone for any page loaded
                // after the first.
                progressBar.setVisibility(View.GONE);
            }
        });
        // The path is appended straight onto IntranetURL, so that base has to end with a slash.
        webView.loadUrl(intranetUrl + "api/eClassApp/valrivo_add.php?AppTeacherID=" + teacherId + "&parLang=" + e_2.F());
        return rootView;
    }
}
