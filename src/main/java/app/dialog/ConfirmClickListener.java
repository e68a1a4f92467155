/*
 * Handles both buttons of PasswordDialog: type 0 is the negative button and any other type the
 * positive one, and neither does anything unless the dialog has a callback. On confirm it hides
 * the soft keyboard, dismisses the dialog and builds an AttendanceRecord from the callback's
 * ApplyTemperatureFragment. It then picks one of three submission paths from that fragment's
 * feature flags.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.model.AttendanceRecord;
import app.network.request.RequestFactory;
import app.temperature.ApplyTemperatureFragment;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

/**
 * Handles positive/negative button clicks for PasswordDialog.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    /**
     * Dialog whose callback, password flag and input field the click reads.
     */
    public final PasswordDialog owner;
    public final int type;

    public ConfirmClickListener(PasswordDialog dialog, int type) {
        this.owner = dialog;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PasswordDialog passwordDialog = this.owner;
        switch (this.type) {
            case 0:
                // Without a callback even the negative button leaves the dialog open.
                if (passwordDialog.callback != null) {
                    dialog.dismiss();
                }
                break;
            default:
                if (passwordDialog.callback != null) {
                    if (passwordDialog.requirePassword) {
                        passwordDialog.input.getText().toString();
                    }
                    ApplyTemperatureFragment fragment =
                            passwordDialog.callback.fragment;
                    // The keyboard is hidden only when a view in the fragment's activity has
                    // focus, since the window token comes from that view.
                    View focus = fragment.R().getCurrentFocus();
                    if (focus != null) {
                        ((InputMethodManager) fragment.R()
                                .getSystemService(
                                        Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(
                                        focus.getWindowToken(), 0);
                    }
                    // The dialog is closed before any request is built or sent.
                    dialog.dismiss();
                    // The record takes the fragment's current teacher, status, date, time and
                    // temperature values; the RAT path below does not use it.
                    AttendanceRecord r = new AttendanceRecord(
                            fragment.teacherId,
                            fragment.recordStatus,
                            fragment.recordDate,
                            fragment.recordTime,
                            fragment.temperatureValue);
                    // Branch order matters: without a body temperature the health-code feature
                    // wins over the RAT test, so hasBodyTemperature false with both features true
                    // sends a health-code request. hasBodyTemperature true, or neither feature,
                    // always ends in a body-temperature request.
                    if (!fragment.hasBodyTemperature
                            && fragment.hasHealthCodeFeature) {
                        fragment.sendRequest(
                                RequestFactory.submitHealthCodeRequest(
                                        r, fragment.teacherRecord,
                                        fragment.photoMap,
                                        fragment.sessionId),
                                false);
                    } else if (!fragment.hasBodyTemperature
                            && fragment.hasRatTest) {
                        fragment.submitRecord(true);
                    } else {
                        fragment.sendRequest(RequestFactory
                                .submitBodyTemperatureRequest(
                                        r, fragment.teacherRecord,
                                        fragment.sessionId),
                                false);
                    }
                }
                break;
        }
    }
}
