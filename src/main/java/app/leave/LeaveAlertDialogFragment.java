/*
 * Shows an alert with a fixed title and message and no buttons. Q0 clears u0 and, if z0 already
 * exists, makes it non-cancelable, while j0 calls R0 after the superclass setup.
 */
package app.leave;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class LeaveAlertDialogFragment extends DialogFragment
{

    public LeaveAlertDialogFragment()
    {
    }

    @Override
    public final Dialog Q0(Bundle bundle)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(R());
        builder.setTitle(0x7f1203ab);
        builder.setMessage(0x7f12043b);
        u0 = false;
        Dialog dialog = z0;
        if(dialog != null)
            dialog.setCancelable(false);
        return builder.create();
    }

    @Override
    public final void j0(Bundle bundle)
    {
        super.j0(bundle);
        R0();
    }
}
