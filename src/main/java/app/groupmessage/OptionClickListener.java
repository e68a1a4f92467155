/*
 * Click handler for the mute dialog buttons, chosen by index. 0 and 1 both call P0(false, false)
 * on the owner. Any other index, such as the 2 given to thirdButton, calls setMuteHours(0).
 */
package app.groupmessage;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final int index;
    public final MuteDialogFragment owner;

    public OptionClickListener(MuteDialogFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0:
                this.owner.P0(false, false);
                break;
            case 1:
                this.owner.P0(false, false);
                break;
            default:
                this.owner.setMuteHours(0);
                break;
        }
    }
}
