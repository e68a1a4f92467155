/*
 * Handles taps on the option fields and the photo button of an ApplyLeaveFragment2 leave form,
 * with kind fixed at construction.
 */
package app.leave;

import android.view.View;

import app.dialog.ItemPickerDialog;

public final class LeaveSlotClickListener implements View.OnClickListener
{
    public final int kind;
    public final ApplyLeaveFragment2 owner;

    public LeaveSlotClickListener(ApplyLeaveFragment2 p_, int i)
    {
        kind = i;
        owner = p_;
    }



    public final void onClick(View view)
    {
        // Kinds 0 to 5 open showOptionDialog with codes 1, 2, 3, 5, 6 and 7, so code 4 is never
        // requested from here. For example, kind 3 opens code 5.
        switch (kind){
            default: {
                ApplyLeaveFragment2 b = owner;
                // Any other kind clears the pending photo state, then opens an ItemPickerDialog
                // whose choice goes to PhotoPickCallback.
                b.waitingForPhoto = false;
                b.pendingPhotoKey = 0;
                ItemPickerDialog itempickerdialog = new ItemPickerDialog();
                itempickerdialog.listener = new PhotoPickCallback(b);
                itempickerdialog.S0(b.R().k(), null);
                return;
            }
            case 0:
                ApplyLeaveFragment2.showOptionDialog(owner, 1);
                return;
            case 1:
                ApplyLeaveFragment2.showOptionDialog(owner, 2);
                return;
            case 2:
                ApplyLeaveFragment2.showOptionDialog(owner, 3);
                return;
            case 3:
                ApplyLeaveFragment2.showOptionDialog(owner, 5);
                return;
            case 4:
                ApplyLeaveFragment2.showOptionDialog(owner, 6);
                return;
            case 5:
                ApplyLeaveFragment2.showOptionDialog(owner, 7);
                return;
        }
    }
}
