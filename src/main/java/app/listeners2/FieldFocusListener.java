/*
 * Shows or hides a login field's clear button when the field gains or loses focus, using the same
 * rule as ErrorIconTextWatcher: the button is visible only with focus and non-empty text. An index
 * of 0 selects the username field and button, and any other index selects the password ones.
 */
package app.listeners2;

import android.view.View;

import com.ralravik.eclassteacher.login.LoginActivity;

public final class FieldFocusListener implements View.OnFocusChangeListener {
    public final int fieldIndex;
    public final LoginActivity loginActivity;

    public FieldFocusListener(LoginActivity activity, int index) {
        this.fieldIndex = index;
        this.loginActivity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.fieldIndex) {
            case 0:
                LoginActivity activity = this.loginActivity;
                // The length is read from the activity's field rather than from the view argument,
                // so the listener must be attached to the field its index names. Losing focus
                // always hides the button, even when text is present.
                if (hasFocus && activity.usernameEdit.length() > 0) {
                    activity.clearUsernameButton.setVisibility(View.VISIBLE);
                } else {
                    activity.clearUsernameButton.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                LoginActivity activity2 = this.loginActivity;
                if (hasFocus && activity2.passwordEdit.length() > 0) {
                    activity2.clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    activity2.clearPasswordButton.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
