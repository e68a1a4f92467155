/*
 * Forwards focus changes on the two title fields of GroupMessageCreateFragment to its static
 * onTitleTextChanged, passing null text and the actual focus state. Mode 0 targets titleChEdit and
 * clearChButton with index 0; any other mode targets titleEnEdit and clearEnButton with index 1.
 */
package app.groupmessage;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    public final int mode;

    public FocusChangeListener(GroupMessageCreateFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private final void onFocusChangeB(View view, boolean hasFocus) {
        GroupMessageCreateFragment fragment = this.owner;
        GroupMessageCreateFragment.onTitleTextChanged(fragment, null, 1, fragment.clearEnButton, fragment.titleEnEdit, hasFocus);
    }

    public final void onFocusChangeA(View view, boolean hasFocus) {
        GroupMessageCreateFragment fragment = this.owner;
        GroupMessageCreateFragment.onTitleTextChanged(fragment, null, 0, fragment.clearChButton, fragment.titleChEdit, hasFocus);
    }

    public final GroupMessageCreateFragment owner;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Any mode other than 0 goes to the titleEnEdit handler.
        switch (this.mode) {
            case 0:
                this.onFocusChangeA(view, hasFocus);
                return;
            default:
                this.onFocusChangeB(view, hasFocus);
                return;
        }
    }
}
