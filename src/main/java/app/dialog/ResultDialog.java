/*
 * Shows the outcome of a temperature or RAT submission, choosing title and message from the result
 * code and flags in the arguments. Its one positive button is wired to ActionClickListener action
 * 0. That action only dismisses and goes back when result is set, so the caller must assign it for
 * the button to have any effect.
 */
package app.dialog;

import app.dispatch.ActionDispatcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public class ResultDialog extends DialogFragment {

    /**
     * Only the exact string Y selects the success texts; any other value selects the failure
     * texts.
     */
    public String returnResult = "N";
    public boolean temperatureResult = false;
    public boolean ratTemperatureExists = false, ratSuccess = false,
            temperatureSuccess = false;
    /**
     * Read by ActionClickListener action 0; while null, the button click does nothing.
     */
    public ActionDispatcher result;

    @Override
    public Dialog Q0(Bundle savedInstanceState) {
        String message, title;
        // temperatureResult picks temperature wording over RAT wording, but on failure the message
        // is the RAT failure text for both kinds.
        if (returnResult.equals("Y")) {
            title = temperatureResult ? X(R.string.dialog_temperature_success)
                    : X(R.string.dialog_rat_success_submitted);
            message = temperatureResult ? X(R.string.dialog_temperature_success_submit)
                    : X(R.string.dialog_rat_success_submitted_messages);
        } else {
            title = temperatureResult ? X(R.string.dialog_temperature_fail):X(R.string.dialog_rat_fail_submitted);
            message = X(R.string.dialog_rat_fail_submitted_message);
        }
        // When both a RAT and a temperature were submitted, a partial outcome replaces the
        // message. ratSuccess false with temperatureSuccess true shows the two
        // temperature_only_fail strings joined by a newline, and the reverse shows the two
        // rat_only_fail strings. If both or neither succeeded, the earlier message stays.
        if (ratTemperatureExists) {
            if (!ratSuccess && temperatureSuccess)
                message = X(R.string.dialog_temperature_only_fail_submitted_message)
                        + "\n"
                        + X(R.string.dialog_temperature_only_fail_submitted_messages);
            else if (ratSuccess && !temperatureSuccess)
                message = X(R.string.dialog_rat_only_fail_submitted_message)
                        + "\n"
                        + X(R.string.dialog_rat_only_fail_submitted_messages);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(R());
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.audio_video_record_save_button,
                        new ActionClickListener(0,this));
        return builder.create();
    }

    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        Object args = g;
        if (args != null) {
            BaseBundle bundle = (BaseBundle) args;
            returnResult = bundle.getString("ReturnResult");
            int fileUpdateSuccess = bundle.getInt("FileUpdateSuccess", 0);
            int documentSubmitWithinDay = bundle
                    .getInt("documentSubmitWithinDay");
            String documentSubmitRemarks = bundle
                    .getString("documentSubmitRemarks");
            // Boolean keys missing from the bundle read as false, so those cases fall back to the
            // RAT wording and no partial-outcome message.
            temperatureResult = bundle.getBoolean("isTemperatureResult");
            ratTemperatureExists = bundle
                    .getBoolean("existRATNTemperature");
            ratSuccess = bundle.getBoolean("isRATSuccess");
            temperatureSuccess = bundle
                    .getBoolean("isTemperatureSuccess");
        }
    }
}
