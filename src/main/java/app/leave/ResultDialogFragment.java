/*
 * Builds a one-button AlertDialog whose title and message depend on returnResult: "Y" picks one
 * pair of strings and any other value picks the other. returnResult starts as "N", and j0 replaces
 * it from the ReturnResult argument when an arguments bundle is set.
 */
package app.leave;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import app.dialog.ActionClickListener;
import app.util.MultiDispatcher;

public class ResultDialogFragment extends DialogFragment {
    public String returnResult;
    public MultiDispatcher pendingAction;

    public ResultDialogFragment() {
        this.returnResult = "N";
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        String title;
        String message;
        // returnResult must be non-null here: a bundle without ReturnResult makes getString return
        // null, and this equals call would then throw.
        if (this.returnResult.equals("Y")) {
            title = this.X(2131886166);
            message = this.X(2131886168);
        } else {
            title = this.X(2131886158);
            message = this.X(2131886159);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.R());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(2131886326, new ActionClickListener(2, this));
        return builder.create();
    }

    @Override
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        Bundle arguments = this.g;
        if (arguments != null) {
            // Read only when an arguments bundle is present; without one the "N" default stays.
            this.returnResult = arguments.getString("ReturnResult");
            arguments.getInt("FileUpdateSuccess", 0);
            arguments.getInt("documentSubmitWithinDay");
            arguments.getString("documentSubmitRemarks");
        }

    }
}
