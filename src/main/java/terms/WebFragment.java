/*
 * Shows the terms page inside the main screen. It inflates the shared webview layout and titles
 * its toolbar. It then sets up the WebView with JavaScript and DOM storage and loads the terms
 * page for the teacher app, in the language given by e_2.F(). When u0 runs, the terms item in the
 * drawer is checked.
 */
package terms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.e_2;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

/**
 * The terms of use as a drawer page: the same page as TermsOfUseActivity, in the main screen's
 * fragment container. Opening it marks termsLastUpdateCheck, as the activity does.
 */
public class WebFragment extends Fragment {
    public WebView webView;

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When b_2.r() is false, no WebView is built. The view from b_2.p, carrying the terms
        // title and the menu icon, is returned instead, so the preference is not marked either.
        if (!android.support.v4.media.session.b_2.r()) {
            return android.support.v4.media.session.b_2.p(inflater, container, R(), X(R.string.setting_terms_of_use), R.drawable.ic_menu_white_24dp);
        }
        View rootView = inflater.inflate(R.layout.webview, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.main_toolbar);
        toolbar.setTitle(R.string.setting_terms_of_use);
        // commit writes the flag synchronously, before the page starts loading.
        T().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("termsLastUpdateCheck", true).commit();
        webView = (WebView) rootView.findViewById(R.id.mainWebView);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Without the cache, each opening fetches the terms as they are now, not a stored copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The language code from e_2.F() is appended to the parLang parameter, so the page follows
        // the app's language.
        webView.loadUrl("https://www.school-app.example/terms_of_use/index.php?AppType=teacherApp&parLang=".concat(e_2.F()));
        return rootView;
    }

    @Override
    public final void u0() {
        // super.u0 runs first, and then the drawer shows the terms item as the current page.
        super.u0();
        ((MainActivity) R()).checkMenuItem(0, R.id.nav_termsOfUse);
    }
}
