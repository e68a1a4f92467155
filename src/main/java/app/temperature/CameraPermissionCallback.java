package app.temperature;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Build;

import com.ralravik.eclassteacher.R;

import java.io.File;

import app.model.ImageReadyListener;
import app.dialog.ItemSelectListener;
import app.tasks.PermissionChecker;

/**
 * Handles the choice made in the image-source dialog of
 * {@link app.temperature.ApplyTemperatureFragment}, and receives processed images.
 *
 * <ol>
 *   <li><b>ItemSelectListener</b> ({@code onItemSelected}):
 *       <ul>
 *         <li>Index 0 (Camera): if the CAMERA permission is granted, calls
 *             {@link app.temperature.ApplyTemperatureFragment#openCamera()};
 *             otherwise shows a dialog whose button requests the permission via
 *             {@link app.temperature.DialogClickListener}.</li>
 *         <li>Index 1: calls {@link app.temperature.ApplyTemperatureFragment#requestStoragePermission()}.</li>
 *       </ul>
 *   </li>
 *   <li><b>ImageReadyListener</b> ({@code onImageReady}): adds the bitmap with its
 *       base64 representation to the fragment and, on Android 10 and later,
 *       deletes the temporary file.</li>
 * </ol>
 */
public final class CameraPermissionCallback implements ImageReadyListener, ItemSelectListener {
    public final app.temperature.ApplyTemperatureFragment fragment;

    public CameraPermissionCallback(app.temperature.ApplyTemperatureFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called when the user selects a source option from the image-source dialog
     *
     * @param index 0 = Camera, 1 = other source
     */
    @Override
    public void onItemSelected(int index) {
        switch(index) {
            case 0:
                // Verify camera permission is granted
                if (PermissionChecker.checkSelfPermission(this.fragment.requireContext(), "android.permission.CAMERA") == 0) {
                    this.fragment.openCamera();
                } else {
                    // The dialog cannot be cancelled, so the only way out is its button, which
                    // requests CAMERA with request code 4.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.requireContext());
                    builder.setPositiveButton(R.string.common_settings, new DialogClickListener(this.fragment, 0));
                    builder.setMessage(this.fragment.getString(R.string.cameraPermissionNeeded));
                    builder.setCancelable(false);
                    builder.create().show();
                }
                break;
            case 1:
                // Any index other than 0 or 1 does nothing.
                this.fragment.requestStoragePermission();
        }

    }

    /**
     * Called when an image is ready to be added to the photo list.
     *
     * @param bitmap    bitmap for display in the photo list
     * @param base64Str image encoded as a base64 string
     * @param filePath  path of the temporary image file, or null
     */
    @Override
    public void onImageReady(Bitmap bitmap, String base64Str, String filePath) {
        if (bitmap != null && base64Str != null && !base64Str.isEmpty()) {
            // Nothing is added for a null bitmap or a null or empty base64 string. The
            // pre-decrement gives each added photo a new key, lower than the previous one.
            this.fragment.addPhoto(bitmap, base64Str, --this.fragment.photoCount);
        }

        // Delete the temp file on Android 10+
        if (filePath != null && !filePath.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The file is deleted whether or not the photo was added. Below Android 10 it is kept.
            File tempFile = new File(filePath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }

    }
}
