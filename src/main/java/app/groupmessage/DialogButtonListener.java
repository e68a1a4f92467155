/*
 * Click listener for the three ConfirmDialogFragment buttons. action picks the handling, and every
 * action ends by calling P0(false, false) on the dialog.
 */
package app.groupmessage;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final ConfirmDialogFragment dialog;
    public final int action;

    public DialogButtonListener(ConfirmDialogFragment dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                dialog.P0(false, false);
                return;
            }
            case 1: {
                // Only action 1 first calls g0(4, -1, null) on the object that Y(true) returns,
                // and it does this before P0.
                ConfirmDialogFragment dialog = this.dialog;
                dialog.Y(true).g0(4, -1, null);
                dialog.P0(false, false);
                return;
            }
            default: {
                ConfirmDialogFragment dialog = this.dialog;
                dialog.P0(false, false);
                return;
            }
        }
    }
}
