/*
 * Shows a login field's clear button only while that field holds text and has focus, and checks
 * this again after every edit. An index of 0 targets the username field and its clear button, and
 * any other index targets the password pair. FieldFocusListener applies the same rule when focus
 * changes, so the two together keep the button in step with both typing and focus.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ralravik.eclassteacher.login.LoginActivity;

public final class ErrorIconTextWatcher implements TextWatcher {
    public final int fieldIndex;
    public final LoginActivity loginActivity;

    public ErrorIconTextWatcher(LoginActivity activity, int index) {
        this.fieldIndex = index;
        this.loginActivity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // For example, typing a first character into a focused username field gives length 1,
        // which shows the button; deleting it gives 0 and hides the button again. INVISIBLE keeps
        // the button's layout space, so the field does not shift.
        switch (this.fieldIndex) {
            case 0:
                int length = editable.length();
                LoginActivity activity = this.loginActivity;
                // Focus is read from the activity's field, not from the edited text, so an edit
                // made while the field is unfocused still hides the button.
                if (length > 0 && activity.usernameEdit.isFocused()) {
                    activity.clearUsernameButton.setVisibility(View.VISIBLE);
                } else {
                    activity.clearUsernameButton.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                int length2 = editable.length();
                LoginActivity activity2 = this.loginActivity;
                if (length2 > 0 && activity2.passwordEdit.isFocused()) {
                    activity2.clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    activity2.clearPasswordButton.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Only the state after an edit matters, so both earlier callbacks do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
