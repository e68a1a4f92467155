package app.actions;

import android.content.DialogInterface;

import app.leave.ApplyLeaveFragment2;
import app.tasks.PermissionChecker;

/**
 * Dialog button listener (kind, target). Kind 4, the "camera" button of ApplyLeaveFragment2's
 * add-photo dialog: takes a picture, asking for the camera permission first when it is not held.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind != 4) {
            return;
        }
        ApplyLeaveFragment2 fragment = (ApplyLeaveFragment2) target;
        if (PermissionChecker.checkPermission(fragment.T(), "android.permission.CAMERA") != 0) {
            fragment.showPermissionDialog(4);
        } else {
            fragment.dispatchTakePicture();
        }
    }
}
