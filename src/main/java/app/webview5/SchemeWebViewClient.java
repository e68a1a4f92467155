/*
 * Routes each link in the scheme page back into the fragment's WebView and adds an Android marker
 * to teacher-selection tabs. A link containing currSchemeId sets schemeSelected, rebuilds the menu
 * and fetches the scheme title into the toolbar. After a reload marked with
 * popupModel=openByAndroid, the page's camera button is clicked.
 */
package app.webview5;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

public final class SchemeWebViewClient extends WebViewClient {
    public final IncentiveSchemeFragment fragment;
    public final Toolbar toolbar;

    public SchemeWebViewClient(IncentiveSchemeFragment incentiveSchemeFragment, Toolbar toolbar) {
        fragment = incentiveSchemeFragment;
        this.toolbar = toolbar;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Opens the camera once the page was reloaded after the camera permission was granted.
        if (view.getUrl().contains("popupModel=openByAndroid")) {
            fragment.webView.loadUrl("""
                    javascript:$(document).ready(function() {
                     document.getElementById('cameraBtn').click();
                    });""");
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
        Uri uri = Uri.parse(url);
        String tab = uri.getQueryParameter("t");
        String newUrl = url;

        if (url.contains("currSchemeId")) {
            fragment.schemeSelected = true;
            fragment.R().invalidateOptionsMenu();
            fragment.webView.evaluateJavascript("javascript:returnSchemeTitle()", new SchemeTitleCallback(this, toolbar));
        }

        // For example, a URL whose t parameter contains teacher.select gets
        // &deviceModal=openByAndroid appended before it is loaded.
        if (tab != null && tab.contains("teacher.select")) {
            newUrl = url + "&deviceModal=openByAndroid";
        }

        fragment.webView.loadUrl(newUrl);
        // Returning true tells the WebView this client handled the link, since loadUrl above has
        // already started the load.
        return true;
    }
}
