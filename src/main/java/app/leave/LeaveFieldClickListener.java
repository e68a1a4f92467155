/*
 * Handles clicks for several controls of an ApplyLeaveFragment, with actionType, fixed at
 * construction, choosing what happens. Types 0 and 1 open the owner's choice dialog in mode 1 or
 * 2. Type 2 starts a photo pick on the ApplyLeaveFragment2 held as the owner's listFragment. Any
 * other value shows a cancelable confirmation dialog with positive and negative buttons.
 */
package app.leave;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.dialog.DialogClickListener;
import app.dialog.ActionClickListener;
import app.dialog.ItemPickerDialog;

public final class LeaveFieldClickListener implements View.OnClickListener {
    public final int actionType;
    public final ApplyLeaveFragment owner;

    public LeaveFieldClickListener(ApplyLeaveFragment fragment, int actionType) {
        this.actionType = actionType;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                ApplyLeaveFragment.showChoiceDialog(this.owner, 1);
                return;
            case 1:
                ApplyLeaveFragment.showChoiceDialog(this.owner, 2);
                return;
            case 2:
                Fragment fragment = this.owner.listFragment;
                // Nothing happens unless the owner's listFragment really is an
                // ApplyLeaveFragment2.
                if (!(fragment instanceof ApplyLeaveFragment2)) {
                    return;
                }
                ApplyLeaveFragment2 tabsFragment = (ApplyLeaveFragment2) fragment;
                int index = this.owner.recordKey;
                // The waiting flag and the owner's recordKey are stored on the tabs fragment
                // before the picker opens.
                tabsFragment.waitingForPhoto = true;
                tabsFragment.pendingPhotoKey = index;
                ItemPickerDialog dialog = new ItemPickerDialog();
                dialog.listener = new PhotoPickCallback(tabsFragment);
                dialog.S0(tabsFragment.R().k(), null);
                return;
            default:
                AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.R());
                builder.setMessage(2131886405);
                builder.setPositiveButton(2131886326, new ActionClickListener(3, this));
                builder.setNegativeButton(2131886271, new DialogClickListener(2));
                builder.setCancelable(true);
                builder.create().show();
                return;
        }
    }
}
