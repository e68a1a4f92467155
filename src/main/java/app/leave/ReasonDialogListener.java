/*
 * Handles dialog clicks for an ApplyLeaveFragment2. Mode 0 applies a single-choice pick and closes
 * the dialog; which menu it came from (type, duration or category) is set by choice. Any other
 * mode passes one permission name to C0, with a request code equal to choice.
 */
package app.leave;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public final class ReasonDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ApplyLeaveFragment2 target;
    public final int choice;

    public ReasonDialogListener(ApplyLeaveFragment2 target, int choice, int mode) {
        this.mode = mode;
        this.target = target;
        this.choice = choice;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                ApplyLeaveFragment2 target = this.target;
                switch (this.choice) {
                    case 1:
                        // The tapped position is matched against the index of each label, and
                        // nothing changes if that type is already set. Choosing type 1 also resets
                        // durationIndex to 4.
                        if (which == target.typeLabels.indexOf(target.W().getString(2131886144)) && target.leaveTypeIndex != 1) {
                            target.durationIndex = 4;
                            target.setLeaveType(1);
                        } else if (which == target.typeLabels.indexOf(target.W().getString(2131887196)) && target.leaveTypeIndex != 2) {
                            target.setLeaveType(2);
                        }
                        break;
                    case 2:
                        // Duration labels map to types 4, 5 and 0; a position that matches none of
                        // them changes nothing.
                        if (which == target.durationLabels.indexOf(target.W().getString(2131886963))) {
                            target.setDurationType(4);
                        } else if (which == target.durationLabels.indexOf(target.W().getString(2131886970))) {
                            target.setDurationType(5);
                        } else if (which == target.durationLabels.indexOf(target.W().getString(2131886962))) {
                            target.setDurationType(0);
                        }
                        break;
                    case 3:
                        // which indexes the reason list for the current durationIndex, so the
                        // dialog rows must be in the same order as sessionList or categoryList.
                        ArrayList list = new ArrayList();
                        if (target.durationIndex == 4) {
                            list = target.sessionList;
                        } else if (target.durationIndex == 5) {
                            list = target.categoryList;
                        }
                        target.setCategory(((LeaveReason) list.get(which)).reasonId);
                        break;
                }
                // The dialog is dismissed after any mode-0 click, including one that changed
                // nothing.
                dialog.dismiss();
                break;
            default:
                Fragment fragment = this.target;
                // Request codes 1, 2 and 4 equal the choice value; choice 3 or any other value
                // requests nothing.
                switch (this.choice) {
                    case 1:
                        fragment.C0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                        break;
                    case 2:
                        fragment.C0(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                        break;
                    case 4:
                        fragment.C0(new String[]{"android.permission.CAMERA"}, 4);
                        break;
                }
        }
    }
}
