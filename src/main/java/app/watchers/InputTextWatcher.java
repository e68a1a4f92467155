package app.watchers;

import android.text.Editable;
import android.text.TextWatcher;

import app.groupmessage.ChatFragment;

/**
 * Kind 2: the chat's message input. The chat box button sends (type 2) while there is text or a
 * picture waiting, and records a voice message (type 1) otherwise.
 */
public final class InputTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public InputTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ChatFragment fragment = (ChatFragment) target;
        fragment.chatBox.setButtonType(s.length() == 0 && !fragment.hasPendingImage ? 1 : 2);
    }
}
