/*
 * Dialog key listener that consumes the Back key by returning true, so the dialog's own Back
 * handling never runs; every other key is left unhandled.
 */
package app.groupmessage;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keycode, KeyEvent keyEvent) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
