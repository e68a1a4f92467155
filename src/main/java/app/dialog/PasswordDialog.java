/*
 * Inflates the attendance record dialog layout, hides its password field unless a password is
 * required, and retitles it for temperature records. Both buttons get a ConfirmClickListener on
 * this dialog, type 1 for the positive button and type 0 for the negative. The flags that shape
 * the view come from the arguments bundle g.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.temperature.ImageLoadCallback;

import com.ralravik.eclassteacher.R;

public class PasswordDialog extends DialogFragment {
    /**
     * Assigned when the dialog is built; ConfirmClickListener reads its text only when
     * requirePassword is set.
     */
    public EditText input;
    /**
     * Must be set by the caller: without it both buttons do nothing, and the confirm path takes
     * its ApplyTemperatureFragment from it.
     */
    public ImageLoadCallback callback;
    public boolean requirePassword;
    public boolean temperatureRecord = false;

    @Override
    public Dialog Q0(Bundle savedInstanceState) {
        View alertDialogView = R().getLayoutInflater()
                .inflate(R.layout.attendance_record_dialog, null);
        input = alertDialogView
                .findViewById(R.id.attendance_record_dialog_password);
        // The field is hidden rather than removed, so the layout keeps it and input still refers
        // to it.
        if (!requirePassword)
            input.setVisibility(View.GONE);
        String confirmButtonStr = W().getString(
                R.string.audio_video_record_save_button);
        // For temperature records both the title and the positive button text change; the negative
        // button keeps its cancel label.
        if (temperatureRecord) {
            TextView titleTextView = alertDialogView
                    .findViewById(R.id.attendance_record_dialog_password_title);
            titleTextView.setText(R.string.dialog_temperature_dialog_title);
            confirmButtonStr = W()
                    .getString(
                            R.string.dialog_temperature_confirm_student_details);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(R());
        builder.setView(alertDialogView);
        builder.setPositiveButton(confirmButtonStr,
                new ConfirmClickListener(this,1))
                .setNegativeButton(
                        R.string.audio_video_record_cancel_button,
                        new ConfirmClickListener(this, 0));
        return builder.create();
    }

    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        Bundle args = g;
        if (args != null) {
            // Keys missing from the bundle read as false, the same as the field defaults.
            requirePassword = args.getBoolean("isRequirePassword");
            temperatureRecord = args.getBoolean("isTemperatureRecord");
        }
    }
}
