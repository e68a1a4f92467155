/*
 * Answers the WebView permission request held by ZenrodexActivity: onLoaded denies it, ignoring
 * the list passed in, and onCompleted grants it. Both do nothing when the activity has no pending
 * request.
 */
package app.zenrodex;

import android.webkit.PermissionRequest;

import app.model.Callback;
import app.model.ListCallback;

import com.ralravik.eclassteacher.zenrodex.ZenrodexActivity;

import java.util.List;

public final class ZenrodexPermissionHandler implements ListCallback, Callback {
    public final ZenrodexActivity activity;

    public ZenrodexPermissionHandler(ZenrodexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List list) {
        PermissionRequest permissionRequest = activity.permissionRequest;
        if (permissionRequest != null) {
            permissionRequest.deny();
        }
    }

    @Override
    public void onCompleted() {
        PermissionRequest permissionRequest = activity.permissionRequest;
        if (permissionRequest != null) {
            // Granting getResources() gives the page exactly the resources it asked for.
            permissionRequest.grant(permissionRequest.getResources());
        }
    }
}
