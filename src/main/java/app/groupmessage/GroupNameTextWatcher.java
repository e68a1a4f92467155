/*
 * Forwards each finished edit of one of EditGroupNameFragment's two title fields to
 * updateClearButton, which updates that field's textFilled slot, its clear button and possibly the
 * save item.
 */
package app.groupmessage;

import android.text.Editable;
import android.text.TextWatcher;

public final class GroupNameTextWatcher implements TextWatcher {
    public final EditGroupNameFragment owner;
    public final int position;

    public GroupNameTextWatcher(final EditGroupNameFragment owner0, final int n) {
        this.position = n;
        this.owner = owner0;
    }

    /**
     * The Editable is passed non-null, so updateClearButton takes its text branch; hasFocus is
     * fixed at true because that branch never reads it. Position 0 maps to slot 0 and the English
     * pair, any other value to slot 1.
     */
    public void afterTextChanged(Editable s) {
        switch (this.position) {
            case 0:
                EditGroupNameFragment.updateClearButton(this.owner, s, 0, this.owner.clearEnglishButton, this.owner.englishNameEdit, true);
                break;
            default:
                EditGroupNameFragment.updateClearButton(this.owner, s, 1, this.owner.clearChineseButton, this.owner.chineseNameEdit, true);
                break;
        }
    }

    /**
     * Nothing happens before or during a change, whatever the position.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.position) {
            case 0:
                break;
            default:
                break;
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.position) {
            case 0:
                break;
            default:
                break;
        }
    }
}
