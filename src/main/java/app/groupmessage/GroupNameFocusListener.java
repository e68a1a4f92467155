/*
 * Forwards focus changes on one of EditGroupNameFragment's two title fields to updateClearButton
 * with a null Editable, so only that field's clear button is shown or hidden.
 */
package app.groupmessage;

import android.view.View;

public final class GroupNameFocusListener implements View.OnFocusChangeListener {
    public final EditGroupNameFragment owner;
    public final int position;

    public GroupNameFocusListener(final EditGroupNameFragment owner0, final int n) {
        this.position = n;
        this.owner = owner0;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // Position 0 selects the English field, its button and slot 0; any other value selects the
        // Chinese pair and slot 1.
        switch (this.position) {
            case 0:
                EditGroupNameFragment.updateClearButton(this.owner, null, 0, this.owner.clearEnglishButton, this.owner.englishNameEdit, hasFocus);
                break;
            default:
                EditGroupNameFragment.updateClearButton(this.owner, null, 1, this.owner.clearChineseButton, this.owner.chineseNameEdit, hasFocus);
                break;
        }
    }
}
