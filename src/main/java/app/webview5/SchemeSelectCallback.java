package app.webview5;

import android.webkit.ValueCallback;

/**
 * Passed to evaluateJavascript so the scheme-switch call has a callback to report to.
 */
public final class SchemeSelectCallback implements ValueCallback<String> {
    // The result of changeSelectedScheme() is not used.
    @Override
    public final void onReceiveValue(String value) {
    }
}
