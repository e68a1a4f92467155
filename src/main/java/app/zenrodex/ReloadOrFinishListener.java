/*
 * Button handler for a dialog tied to the Zenrodex page. Mode 0 reloads the activity's WebView
 * from the 'url' extra of the intent that started the activity, and any other mode finishes the
 * activity.
 */
package app.zenrodex;

import android.content.DialogInterface;

import app.background.DispatchingWebViewClient;

import com.ralravik.eclassteacher.zenrodex.ZenrodexActivity;

public final class ReloadOrFinishListener implements DialogInterface.OnClickListener {
    public final DispatchingWebViewClient owner;
    public final int mode;

    public ReloadOrFinishListener(DispatchingWebViewClient owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // The web view client's owner must be a ZenrodexActivity, or this cast throws
                // ClassCastException.
                ZenrodexActivity zenrodexActivity = (ZenrodexActivity) owner.owner;
                String url = zenrodexActivity.getIntent().getStringExtra("url");
                zenrodexActivity.webView.loadUrl(url);
                return;
            default:
                ((ZenrodexActivity) owner.owner).finish();
                return;
        }
    }
}
