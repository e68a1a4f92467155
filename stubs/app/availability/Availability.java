package app.availability;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

// Stand-in for Play services' GoogleApiAvailability. No Play services app exists here; the location
// settings stand-in answers the calls, so services count as available (0). An error code gets a plain
// dialog naming it.
public class Availability {
    public static final Availability INSTANCE = new Availability();

    public int checkAvailability(int minVersion, Context context) {
        return 0;
    }

    public Dialog createErrorDialog(Activity activity, int errorCode, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
