package app.watchers;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;

import app.home.InputDialogFragment;

/**
 * Text watcher by kind. Kind 3 is the e-mail field of the update e-mail dialog: its OK button is
 * enabled only while the text is an e-mail address.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final int kind;
    public final Object owner;

    public TextChangeWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.kind) {
            case 3: {
                InputDialogFragment fragment = (InputDialogFragment) this.owner;
                AlertDialog dialog = (AlertDialog) fragment.z0;
                if (dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(Patterns.EMAIL_ADDRESS.matcher(s.toString().trim()).matches());
                }
                return;
            }
            default:
                return;
        }
    }
}
