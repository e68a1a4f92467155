/*
 * Shows a list dialog of the record status array and passes the tapped position to an optional
 * ItemSelectListener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

public class ItemPickerDialog extends DialogFragment implements
        DialogInterface.OnClickListener {

    /**
     * Set by the caller before showing; while null, a tap closes the list but nothing is reported.
     */
    public ItemSelectListener listener;

    @Override
    public Dialog Q0(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                R());
        // This fragment handles item clicks, so which is the zero-based index into
        // record_status_array.
        builder.setItems(R.array.record_status_array, this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onItemSelected(which);
        }
    }

    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        MyApplication application = ((MyApplication) R()
                .getApplicationContext());
    }
}
