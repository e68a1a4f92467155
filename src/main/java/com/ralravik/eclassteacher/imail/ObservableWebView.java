/*
 * A WebView that, once a ScrollCallback is attached, turns the owning fragment's pull-to-refresh
 * on or off on every scroll. Refresh stays enabled only while an email-list page is showing and it
 * is scrolled to the very top. The callback must be a ClientWrapper whose payload is the
 * ImailFragment.
 */
package com.ralravik.eclassteacher.imail;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import messaging.ClientWrapper;

import app.imail.ImailFragment;
import app.imail.ScrollCallback;

/**
 * 可监听滚动的 WebView
 * 在邮件列表页滚动到顶部时才启用下拉刷新。
 */
public class ObservableWebView extends WebView {

    public ScrollCallback onScrollChangedCallback;

    public ObservableWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollCallback getOnScrollChangedCallback() {
        return onScrollChangedCallback;
    }

    @Override
    public final void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            // The cast assumes the callback is a ClientWrapper carrying an ImailFragment; any
            // other ScrollCallback here throws ClassCastException.
            ImailFragment fragment = (ImailFragment) ((ClientWrapper) onScrollChangedCallback).payload;
            // Refresh is disabled first, so any scroll away from the top, or any page that is not
            // the list, leaves it off.
            fragment.refreshLayout.setEnabled(false);

            // The match ignores case, and the dot before php is the regex any-character.
            boolean matches = fragment.webView.getUrl().matches("(?i).*email_list.php.*");
            if (fragment.webView.getScrollY() == 0 && matches) {
                fragment.refreshLayout.setEnabled(true);
                fragment.webView.loadUrl("javascript:scrollWindowTop()");
            }
        }
    }

    public void setOnScrollChangedCallback(final ScrollCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }
}
