package errors;

import app.groupmessage.GroupMessageApi;
import app.groupmessage.GroupMessageTabFragment;

/**
 * Kind 6: a socket error reported to the group-message home (on the main looper). Unless the
 * screen is paused, the offline snackbar shows, the error is logged to the group-message service
 * and the socket reconnects.
 */
public final class ErrorRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object value;

    public ErrorRunnable(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        GroupMessageTabFragment fragment = (GroupMessageTabFragment) target;
        if (fragment.paused) {
            return;
        }
        if (!fragment.snackbarShown && fragment.snackbar != null) {
            fragment.snackbar.show();
            fragment.snackbarShown = true;
        }
        new GroupMessageApi(fragment.application, fragment.userInfo).logDeviceError(String.valueOf(value));
        fragment.syncTask.reconnect();
    }
}
