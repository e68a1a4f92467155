/*
 * Lets the user pick the eKey Bluetooth enable mode and report a confirm or dismiss to a
 * DialogListener. j0 reads DialogType from the arguments and stores the application, and y0 later
 * uses both to choose the header layout and read the saved mode, so j0 must run first. The enable
 * and disable rows write the preference at once, while confirm only passes the forever checkbox
 * state on to the listener.
 */
package app.ekey;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

/**
 * Dialog for choosing the eKey Bluetooth enable mode, which is stored in the
 * "eKey_BluetoothEnableMode" preference.
 * 
 * Dialog type 0 shows the header layout and cannot be cancelled by touching
 * outside; other types show the cancel header layout instead.
 */
public class EnableModeDialog extends DialogFragment implements View.OnClickListener {
    public ImageView closeIcon, enabledIcon, disabledIcon;
    /**
     * typeZeroLayout holds the cancel header layout and is hidden when dialogType is 0.
     */
    public RelativeLayout headerLayout, typeZeroLayout, enableLayout, disableLayout;
    public Button confirmButton, cancelButton;
    public CheckBox foreverCheckBox;

    /**
     * dialogType stays 0 when no arguments are present.
     */
    public int dialogType;
    public MyApplication app;
    public DialogListener listener;
    /**
     * foreverChecked starts from the saved mode, changes only on checkbox clicks, and is the value
     * handed to onConfirm.
     */
    public boolean foreverChecked;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Only type 0 blocks cancelling by touching outside the dialog.
        if (dialogType == 0)
            dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Updates the UI to show the current enable state.
     *
     * @param showEnabled true to show enabled icon, false to show disabled icon
     */
    public final void showEnabledIcon(boolean showEnabled) {
        if (showEnabled) {
            enabledIcon.setVisibility(View.VISIBLE);
            disabledIcon.setVisibility(View.GONE);
        } else {
            disabledIcon.setVisibility(View.VISIBLE);
            enabledIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        if (g != null) {
            dialogType = g.getInt("DialogType");
        }
        app = (MyApplication) R().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_enable_mode, container, false);
        return contentView;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // A checkbox click only records the state; nothing is saved here.
        if (id == R.id.dialog_checkbox) { // Handle the checkbox click
            foreverChecked = foreverCheckBox.isChecked();
        } else if (id == R.id.dialog_cancel_btn) {
            // The cancel button, confirm button and first close icon call listener, so it must be
            // set before the dialog is used.
            listener.onDismiss();
            P0(false, false);
        } else if (id == R.id.dialog_confirm_btn) {
            listener.onConfirm(foreverChecked);
            P0(false, false);
        } else if (id == R.id.layout_enable) {
            // The enable row stores mode 1 and the disable row stores mode 0, both applied
            // immediately and without calling the listener.
            showEnabledIcon(true);
            SharedPreferences sharedPref = app.getSharedPreferences("MyPrefsFile", 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("eKey_BluetoothEnableMode", 1);
            editor.apply();
            P0(false, false);
        } else if (id == R.id.layout_disable) {
            showEnabledIcon(false);
            SharedPreferences sharedPref = app.getSharedPreferences("MyPrefsFile", 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("eKey_BluetoothEnableMode", 0);
            editor.apply();
            P0(false, false);
        } else if (id == R.id.dialog_close_icon) {
            listener.onDismiss();
            P0(false, false);
        } else if (id == R.id.dialog_close_icon2) {
            // The second close icon, used by non-zero types, does not notify the listener, unlike
            // the first one.
            P0(false, false);
        }
    }

    @Override
    public final void y0(View view) {
        // bind view
        headerLayout = view.findViewById(R.id.header_layout);
        foreverCheckBox = view.findViewById(R.id.dialog_checkbox);
        cancelButton = view.findViewById(R.id.dialog_cancel_btn);
        confirmButton = view.findViewById(R.id.dialog_confirm_btn);

        typeZeroLayout = view.findViewById(R.id.cancel_header_layout);
        enableLayout = view.findViewById(R.id.layout_enable);
        disableLayout = view.findViewById(R.id.layout_disable);
        enabledIcon = view.findViewById(R.id.checked_icon);
        disabledIcon = view.findViewById(R.id.check_mark);

        // Type 0 wires the first close icon and hides the cancel header; any other type wires the
        // second close icon and hides the main header.
        if (dialogType == 0) {
            closeIcon = view.findViewById(R.id.dialog_close_icon);
            typeZeroLayout.setVisibility(View.GONE);
        } else {
            closeIcon = view.findViewById(R.id.dialog_close_icon2);
            headerLayout.setVisibility(View.GONE);
        }

        foreverCheckBox.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        enableLayout.setOnClickListener(this);
        disableLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        // Any positive saved mode counts as enabled, and a missing preference reads as 0, so the
        // dialog first shows the disabled state.
        boolean isChecked = app.getSharedPreferences("MyPrefsFile", 0).getInt("eKey_BluetoothEnableMode", 0) > 0;
        foreverChecked = isChecked;
        showEnabledIcon(isChecked);
    }
}
