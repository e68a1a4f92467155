/*
 * Acts on the choice between camera and gallery and on the picked image's Uri for an
 * ApplyLeaveFragment2. Choice 0 checks the camera permission, choice 1 asks for media permission,
 * and a non-null Uri is loaded through the fragment's imageHelper.
 */
package app.leave;

import android.net.Uri;

import app.dialog.ItemSelectListener;
import app.mediapicker.ObjectHolder;
import app.model.UriListener;
import app.tasks.PermissionChecker;
import app.util.MultiDispatcher;

public final class PhotoPickCallback implements ItemSelectListener, UriListener {
    public final ApplyLeaveFragment2 fragment;

    public PhotoPickCallback(ApplyLeaveFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int choice) {
        ApplyLeaveFragment2 fragment = this.fragment;
        // A nonzero check result shows the permission dialog with code 4, and zero starts the
        // capture. Choices other than 0 and 1 are ignored.
        if (choice == 0) {
            if (PermissionChecker.checkPermission(fragment.T(), "android.permission.CAMERA") != 0) {
                fragment.showPermissionDialog(4);
            } else {
                fragment.dispatchTakePicture();
            }
        } else if (choice == 1) {
            fragment.requestMediaPermission();
        }
    }

    @Override
    public void onUriReady(Uri uri) {
        // A null Uri is ignored. Otherwise the loaded image is passed on through a MultiDispatcher
        // built with code 15.
        if (uri != null) {
            ApplyLeaveFragment2 fragment = this.fragment;
            ObjectHolder.loadImageFromUri(fragment.T(), uri, fragment.imageHelper, new MultiDispatcher(15, fragment));
        }
    }
}
