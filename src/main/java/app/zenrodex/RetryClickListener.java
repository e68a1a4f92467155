/*
 * Dialog button handler for ZenroDexSubjectFragment: mode 0 sends the subject-list request again,
 * and any other mode calls O() on the fragment's s_3 field.
 */
package app.zenrodex;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final ZenroDexSubjectFragment owner;
    public final int mode;

    public RetryClickListener(ZenroDexSubjectFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                owner.requestSubjectList();
                return;
            default:
                owner.s_3.O();
                return;
        }
    }
}
