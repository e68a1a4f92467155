package app.webview;

import android.content.DialogInterface;

import com.ralravik.eclassteacher.account.AccountChangePasswordActivity;

/**
 * The OK button of the change-password result dialog: after a successful change (close true) the
 * page closes as well.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final AccountChangePasswordActivity activity;
    public final boolean close;

    public DialogClickListener(AccountChangePasswordActivity activity, boolean close) {
        this.activity = activity;
        this.close = close;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (close) {
            activity.finish();
        }
    }
}
