/*
 * Puts the scheme title returned by returnSchemeTitle() into the toolbar, first trimming any run
 * of double quotes from either end of the JavaScript result.
 */
package app.webview5;

import android.webkit.ValueCallback;

import androidx.appcompat.widget.Toolbar;

public final class SchemeTitleCallback implements ValueCallback<String> {
    public final Toolbar toolbar;
    public final SchemeWebViewClient webViewClient;

    public SchemeTitleCallback(SchemeWebViewClient schemeWebViewClient, Toolbar toolbar) {
        webViewClient = schemeWebViewClient;
        this.toolbar = toolbar;
    }

    @Override
    public final void onReceiveValue(String value) {
        String title = value;

        // Strip the surrounding quotes of the JavaScript string result.
        title = title.replaceAll("^\"*|\"*$", "");

        // For example, the raw result "Term Plan" with its surrounding quotes becomes Term Plan.
        toolbar.setTitle(title);
    }
}
