/*
 * One WebViewClient whose URL-loading policy is chosen by the int passed to its constructor.
 * Returning true tells the WebView that the load was handled here, while false lets the WebView
 * load the URL itself. Modes 1 and 3 hand web links to an outside app through an ACTION_VIEW
 * intent. Modes 4, 6, 8, 9 and 10 reload the URL in the same WebView, while mode 2 lets it load
 * directly. Other modes use the default behaviour.
 */
package app.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public final class UrlLoadingClient extends WebViewClient {
    public final int mode;

    public UrlLoadingClient(int i) {
        this.mode = i;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView wvPage, String url) {
        Intent intent;
        switch (this.mode) {
            case 1:
                // Only http and https links are sent out. Null and other schemes return false so
                // the WebView handles them.
                if (url == null || (!url.startsWith("http://") && !url.startsWith("https://"))) {
                    return false;
                }
                // Started from the WebView's own context, so the chosen activity opens over the
                // current screen.
                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                wvPage.getContext().startActivity(intent);
                return true;
            case 2:
                return false;
            case 3:
                // Web links other than the school info menu open in an external browser
                if (url == null || (!url.startsWith("http://") && !url.startsWith("https://"))
                        || url.contains("school_info/menu.php")) {
                    return false;
                }
                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                wvPage.getContext().startActivity(intent);
                return true;
            case 4:
                // Loads the URL explicitly and returns true, so the navigation stays in this
                // WebView.
                wvPage.loadUrl(url);
                return true;
            case 6:
                wvPage.loadUrl(url);
                return true;
            case 7: {
                return super.shouldOverrideUrlLoading(wvPage, url);
            }
            case 8:
                wvPage.loadUrl(url);
                return true;
            case 9:
                wvPage.loadUrl(url);
                return true;
            case 10:
                wvPage.loadUrl(url);
                return true;
            default:
                // Modes 0 and 5, along with any unlisted value, get the platform's default
                // handling.
                return super.shouldOverrideUrlLoading(wvPage, url);
        }
    }
}
