package app.webview;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Back key on a module's web view: steps back in the page history while there is one. The kind
 * only tells the screens apart (0 LDAP password page, 1 take attendance, 2 early-leave tabs, 3 CS
 * eNews ... 29 incentive scheme); every screen goes back the same way. With no history left the
 * key is not consumed, so it reaches the activity.
 */
public final class WebViewBackKeyListener implements View.OnKeyListener {

    public final int kind;

    public WebViewBackKeyListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK || !(view instanceof WebView)) {
            return false;
        }
        WebView webView = (WebView) view;
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
