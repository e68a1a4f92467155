/*
 * Shows a list dialog of attachment options and sends the tapped option to a ChatFragment reached
 * through the callback field. The dialog is built from the R.array.attachment_option items, with
 * this object as the click listener, so the tapped position arrives in onClick as which. Option 0
 * opens the camera, 1 opens a photo picker or requests a permission first, and 2 starts a document
 * chooser. If callback is not set before a tap, the tap does nothing.
 */
package app.groupmessage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.cache.ModelCache;
import app.dispatch.CallbackDispatcher;
import app.model.PermissionHelper;
import app.lesson.Lesson;

import com.ralravik.eclassteacher.R;

public class AttachmentPickerDialog extends androidx.fragment.app.DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Must be assigned by whoever shows the dialog. Its target must be a CallbackDispatcher whose
     * own target is a ChatFragment, otherwise the casts in onClick throw ClassCastException.
     */
    public ModelCache callback;

    @Override
    public final Dialog Q0(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.R());
        // The item order in the array resource must match the 0, 1 and 2 branches in onClick.
        builder.setItems(R.array.attachment_option, this);
        return builder.create();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ModelCache callback = this.callback;

        if (callback != null) {
            CallbackDispatcher dispatcher = (CallbackDispatcher) callback.target;
            // Any which value outside 0 to 2 matches no branch, so the tap is ignored.
            if (which == 0) {
                ChatFragment fragment = (ChatFragment) dispatcher.target;
                fragment.openCamera();
            } else if (which == 1) {
                ChatFragment fragment = (ChatFragment) dispatcher.target;
                // On API 33 and above the photo picker is launched directly. Older versions go
                // through PermissionHelper, with a Lesson of code 17 that holds the fragment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    fragment.photoPickerHolder.launchPhotoPicker();
                } else {
                    PermissionHelper.requestPermission(fragment.T(), null, new Lesson(17, fragment));
                }
            } else if (which == 2) {
                ChatFragment fragment = (ChatFragment) dispatcher.target;
                String[] mimeTypes = new String[]{
                        "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                        "application/vnd.ms-powerpoint",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation", // .ppt & .pptx
                        "application/vnd.ms-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xls & .xlsx
                        "application/pdf"
                };

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                fragment.O0(Intent.createChooser(intent, "Choose File"), 2, (Bundle) null);
            }
        }
    }
}
