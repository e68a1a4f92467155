/*
 * Turns a checked radio button in the mute dialog into its child position within the group, and
 * passes that position to MuteDialogFragment.setMuteHours to be mapped to hours.
 */
package app.groupmessage;

import android.widget.RadioGroup;

public final class MuteRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final MuteDialogFragment owner;
    public final RadioGroup radioGroup;

    public MuteRadioListener(MuteDialogFragment owner, RadioGroup radiogroup) {
        this.owner = owner;
        this.radioGroup = radiogroup;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = this.radioGroup.indexOfChild(this.radioGroup.findViewById(this.radioGroup.getCheckedRadioButtonId()));
        this.owner.setMuteHours(index);
    }
}
