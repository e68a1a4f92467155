/*
 * After every edit, enables the change-email dialog's confirm button only while the text is a
 * valid address.
 */
package app.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;

import com.ralravik.eclassteacher.settings.ChangeEmailPreference;

/** Lets the change-email dialog confirm only a well-formed address. */
public final class EmailTextWatcher implements TextWatcher {
    public final int kind;
    public final ChangeEmailPreference preference;

    public EmailTextWatcher(int kind, ChangeEmailPreference preference) {
        this.kind = kind;
        this.preference = preference;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Surrounding spaces are trimmed and do not block the button. An empty field fails the
        // match, so the button stays disabled.
        preference.confirmButton.setEnabled(Patterns.EMAIL_ADDRESS.matcher(s.toString().trim()).matches());
    }
}
