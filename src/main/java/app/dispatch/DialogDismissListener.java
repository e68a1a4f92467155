/*
 * Dismisses the dialog it was given on every click. The mode only decides whether a static
 * defaultValue is read first, so each mode ends the same way.
 */
package app.dispatch;

import android.app.Dialog;
import android.view.View;

import com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity;
import com.ralravik.eclassteacher.digitalchannels2.DCEditAddAlbumActivity;

public final class DialogDismissListener implements View.OnClickListener {
    /**
     * Any int is accepted; values outside 0 to 2 take the plain default branch.
     */
    public final int mode;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int i) {
        this.mode = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Each branch dismisses this dialog, so a click never leaves it open.
        Dialog dialog = this.dialog;
        switch (this.mode) {
            case 0: {
                int editAlbumValue = DC2EditAlbumActivity.defaultValue;
                dialog.dismiss();
                return;
            }
            case 1:
                dialog.dismiss();
                return;
            case 2: {
                int addAlbumValue = DCEditAddAlbumActivity.defaultValue;
                dialog.dismiss();
                return;
            }
            default:
                dialog.dismiss();
                return;
        }
    }
}
