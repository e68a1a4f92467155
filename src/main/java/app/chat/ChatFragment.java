/*
 * Handles the Done key of ApplyTemperatureFragment's temperature field: the typed value is
 * formatted, the soft keyboard is hidden and the focus is cleared.
 */
package app.chat;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.temperature.ApplyTemperatureFragment;

/**
 * Editor-action listener (kind, target). Kind 1, the temperature field of ApplyTemperatureFragment:
 * Done formats the typed value and closes the keyboard.
 */
public final class ChatFragment implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public ChatFragment(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning false leaves other kinds and actions to the field's default handling;
        // returning true on Done consumes it.
        if (kind != 1 || actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        ((ApplyTemperatureFragment) target).formatTemperatureInput();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Clearing focus stops the field from holding the cursor once the keyboard is gone.
        view.clearFocus();
        return true;
    }
}
