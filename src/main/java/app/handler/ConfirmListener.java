package app.handler;

import android.content.DialogInterface;

import com.ralravik.eclassteacher.main.MainActivity;

/**
 * MainActivity's confirmations: 0 the logout question, 1 the notice that the account must sign in
 * again (account_update). Both end the session on this device.
 */
public final class ConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ConfirmListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.logout(activity);
    }
}
