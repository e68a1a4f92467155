/*
 * Shows the outcome of an email send as an alert with one confirm button. j0 first reads the email
 * domain and the result code from the fragment's arguments. Q0 then picks one of three messages
 * based on that code. After that, w0 recolours the confirm button and message text and replaces
 * the window background. Because the result code starts at 0, missing arguments produce the plain
 * sent message.
 */
package app.listeners2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.dialog.DialogClickListener;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

/**
 * Dialog Box for showing send or failed to send email information
 * May display different result according to SendEmailSuccess variable
 */
public class EmailSentDialog extends DialogFragment {

    public String emailDomain = "";
    /**
     * Value 0 selects login_email_has_been_sent, 1 selects the two-part message built around
     * emailDomain, and any other value selects login_reset_Failure.
     */
    public int sendResult = 0;

    @Override
    public final Dialog Q0(Bundle savedInstanceState) {
        String msg = "";
        if (sendResult == 0) {
            msg = X(R.string.login_email_has_been_sent);
        } else if (sendResult == 1) {
            // For result 1 the message is part 1, a space, the domain wrapped in <b> tags, a
            // space, and then part 2.
            msg = X(R.string.login_email_has_been_sent_part_1) + " <b>" + emailDomain + "</b> " + X(R.string.login_email_has_been_sent_part_2);
        } else {
            msg = X(R.string.login_reset_Failure);
        }

        // build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(R());
        // Html.fromHtml turns the <b> tags into bold text, so the domain stands out inside the
        // translated sentence.
        builder.setMessage(Html.fromHtml(msg));
        builder.setPositiveButton(R.string.dialog_confirm, new DialogClickListener(8));

        // return configured dialog
        return builder.create();
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);

        MyApplication application = (MyApplication) R().getApplicationContext();
        Bundle arguments = this.g;

        // Arguments are optional here; without them, emailDomain and sendResult keep their initial
        // values.
        if (arguments != null) {
            arguments.getString("ReturnResult");
            this.emailDomain = arguments.getString("EmailDomain");
            this.sendResult = arguments.getInt("SendEmailSuccess");
        }
    }

    @Override
    public final void w0() {
        super.w0();

        // modify style of dialog
        ((AlertDialog) this.z0).getButton(Dialog.BUTTON_POSITIVE).setTextColor(W().getColor(R.color.blue));
        ((TextView) ((AlertDialog) this.z0).findViewById(android.R.id.message)).setTextColor(W().getColor(R.color.textBlack));

        ((AlertDialog) this.z0).getButton(Dialog.BUTTON_POSITIVE);

        ((AlertDialog) this.z0).getWindow().setBackgroundDrawableResource(2131099913);
    }
}
