/*
 * Builds a non-cancelable loading dialog titled with notice_dialog_loading, whose message comes
 * from the LoadingMessage argument. It falls back to a default string resource when that argument
 * is absent or empty.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ralravik.eclassteacher.R;

/**
 * Non-cancelable dialog that shows a loading title and a customizable message.
 */
public class LoadingDialog extends DialogFragment {

    /**
     * Starts empty so the default message is shown unless the arguments supply text.
     */
    public String loadingMessage = "";

    @Override
    public Dialog Q0(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(R());
        builder.setTitle(R.string.notice_dialog_loading);
        // An empty message, including one passed explicitly, selects the default resource.
        if (!loadingMessage.isEmpty()) {
            builder.setMessage(loadingMessage);
        } else {
            builder.setMessage(R.string.settings_submit_vote_loading_message);
        }
        // Before building, u0 is cleared and any existing z0 dialog is made non-cancelable.
        u0 = false;
        Dialog dialog = this.z0;
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        return builder.create();
    }

    @Override
    public void j0(Bundle savedInstanced) {
        super.j0(savedInstanced);
        R0();
        Bundle args = g;
        if (args != null) {
            // The two-argument getString keeps the current message when the key is missing.
            loadingMessage = args.getString("LoadingMessage", loadingMessage);
        }
    }
}
