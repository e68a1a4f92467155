/*
 * Click handler that reloads an eHWImportNewFragment's WebView with one of that fragment's two
 * URLs.
 */
package app.homework;

import android.view.View;

import com.ralravik.eclassteacher.eHWImport.eHWImportNewFragment;

public final class UrlLoadClickListener implements View.OnClickListener {
    public final eHWImportNewFragment fragment;
    public final int action;

    public UrlLoadClickListener(eHWImportNewFragment fragment, int callType) {
        this.action = callType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        eHWImportNewFragment target = this.fragment;
        // Action 0 loads currentUrl; any other value loads finalUrl.
        switch (action) {
            case 0:
                target.webView.loadUrl(target.currentUrl);
                break;
            default:
                target.webView.loadUrl(target.finalUrl);
                break;
        }
    }
}
