package app.dialog;

import android.content.DialogInterface;

/**
 * The close / cancel / OK button of the app's plain message dialogs. kind only tells which
 * dialog made it; every kind closes the dialog it belongs to.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
