/*
 * A dialog button handler that asks for one Android runtime permission, chosen by the code it was
 * built with. Codes 1 and 2 both request read access to external storage, 3 requests the
 * microphone, 4 the camera and 6 notifications. Any other code, including 5, does nothing. Each
 * request reuses the same code as its request code, so the result callback can tell which prompt
 * it answers.
 */
package app.listeners2;

import android.content.DialogInterface;

import com.ralravik.eclassteacher.login.LoadingActivity;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final LoadingActivity activity;
    public final LoadingActivity host;
    public final int requestCode;

    public PermissionRequestListener(LoadingActivity activity, int code, LoadingActivity host) {
        this.activity = activity;
        this.requestCode = code;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Codes 1 to 4 are requested through host and code 6 through activity; the constructor
        // takes these as separate arguments, so they may be different activities. The clicked
        // button index is ignored.
        LoadingActivity host = this.host;
        int code = this.requestCode;

        switch (code) {
            case 1:
                host.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                break;
            case 2:
                host.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                break;
            case 3:
                host.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 3);
                break;
            case 4:
                host.requestPermissions(new String[]{"android.permission.CAMERA"}, 4);
                break;
            case 6:
                this.activity.requestPermissions(
                        new String[]{"android.permission.POST_NOTIFICATIONS"}, 6);
                break;
            default:
                break;
        }
    }
}
