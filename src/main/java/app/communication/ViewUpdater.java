/*
 * Runnable that performs one of three deferred actions chosen by mode. Mode 0 reports an error
 * code to a ReaderInfo's observers as a message string looked up by resource id. Mode 1 calls J on
 * a BottomSheetBehavior with a view and the code, and mode 2 applies a typeface and style to a
 * TextView. target and payload carry different types in each mode, and each mode reads code
 * differently. After the error report, mode 0 also hands the same reader and result to
 * ReaderInfo.notifyObservers.
 */
package app.communication;

import result.ResultInfo;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.vians.ble.connect.inter.CommunicationObserver;

import app.logging.AppLogger;
import messages.ErrorMessages;
import strings.StringResolver;

public final class ViewUpdater implements Runnable {
    public final int mode; // 0: report failure to observers, 1: settle bottom sheet, otherwise: apply typeface
    /**
     * ReaderInfo in mode 0, BottomSheetBehavior in mode 1, Typeface in mode 2.
     */
    public final Object target;
    /**
     * ResultInfo in mode 0, View in mode 1, TextView in mode 2.
     */
    public final Object payload;
    /**
     * Selects the message string in mode 0, is passed to J in mode 1, and is the typeface style in
     * mode 2.
     */
    public final int code;

    /**
     * The caller must pair mode with matching target and payload types; run casts without
     * checking, so a mismatch throws ClassCastException.
     */
    public ViewUpdater(int code, int mode, Object target, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.code = code;
    }

    /**
     * Argument order differs from field order: the TextView becomes payload and the Typeface
     * becomes target, and mode is fixed at 2.
     */
    public ViewUpdater(TextView payload, Typeface target, int code) {
        this.mode = 2;
        this.payload = payload;
        this.target = target;
        this.code = code;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                for (int i = 0; i < ((ReaderInfo) target).observers.size(); i++) {
                    CommunicationObserver observer = ((ReaderInfo) target).observers.get(i).get();
                    // Observers are filtered by the result's own code, while the message text is
                    // chosen by this runnable's code, so the two may differ.
                    if (observer != null && observer.d(((ResultInfo) payload).code)) {
                        ResultInfo notice = ((ResultInfo) payload);
                        int reason = notice.code;
                        String deviceId = notice.message;
                        // Creates the shared ErrorMessages on first use; the second null check
                        // inside the class lock keeps a thread that waited on the lock from
                        // replacing an instance another thread already created.
                        if (ErrorMessages.instance == null) {
                            synchronized (ErrorMessages.class) {
                                if (ErrorMessages.instance == null) {
                                    ErrorMessages.instance = new ErrorMessages(0, false);
                                }
                            }
                        }
                        ErrorMessages messages = ErrorMessages.instance;
                        // Reason and device id come from the payload, while the message comes from
                        // the chain below, where the first matching comparison wins: codes 5 and 6
                        // share one string, and an unlisted code such as 99 gets the final
                        // fallback string.
                        AppLogger.logCode("出现错误转换code转String", code);
                        // map the error code to its message string
                        observer.e(reason, deviceId,
                                code == 0 ? StringResolver.getString(messages, 2131887173)
                                : code == 39 ? StringResolver.getString(messages, 2131886239)
                                : code == 253 ? StringResolver.getString(messages, 2131886240)
                                : code == 3001 ? StringResolver.getString(messages, 2131886787)
                                : code == 2 ? StringResolver.getString(messages, 2131886977)
                                : code == 5002 ? StringResolver.getString(messages, 2131886733)
                                : code == 5003 ? StringResolver.getString(messages, 2131886211)
                                : code == 5004 ? StringResolver.getString(messages, 2131886734)
                                : code == 3 ? StringResolver.getString(messages, 2131886972)
                                : code == 4 ? StringResolver.getString(messages, 2131887046)
                                : code == 5 || code == 6 ? StringResolver.getString(messages, 2131887030)
                                : code == 13 ? StringResolver.getString(messages, 2131886939)
                                : code == 14 ? StringResolver.getString(messages, 2131886926)
                                : code == 15 ? StringResolver.getString(messages, 2131886346)
                                : code == 7 ? StringResolver.getString(messages, 2131887037)
                                : code == 8 ? StringResolver.getString(messages, 2131887045)
                                : code == 9 ? StringResolver.getString(messages, 2131887050)
                                : code == 10 ? StringResolver.getString(messages, 2131887039)
                                : code == 11 ? StringResolver.getString(messages, 2131887027)
                                : code == 12 ? StringResolver.getString(messages, 2131887028)
                                : code == 14 ? StringResolver.getString(messages, 2131887044)
                                : code == 15 ? StringResolver.getString(messages, 2131887031)
                                : code == 16 ? StringResolver.getString(messages, 2131887032)
                                : code == 17 ? StringResolver.getString(messages, 2131887042)
                                : code == 18 ? StringResolver.getString(messages, 2131887034)
                                : code == 19 ? StringResolver.getString(messages, 2131887035)
                                : code == 20 ? StringResolver.getString(messages, 2131887036)
                                : code == 21 ? StringResolver.getString(messages, 2131887043)
                                : code == 22 ? StringResolver.getString(messages, 2131887047)
                                : code == 23 ? StringResolver.getString(messages, 2131887040)
                                : code == 24 ? StringResolver.getString(messages, 2131887033)
                                : code == 2001 ? StringResolver.getString(messages, 2131887041)
                                : code == 2002 ? StringResolver.getString(messages, 2131887029)
                                : code == 35 ? StringResolver.getString(messages, 2131886414)
                                : code == 36 ? StringResolver.getString(messages, 2131886413)
                                : code == 37 ? StringResolver.getString(messages, 2131886415)
                                : code == 25 ? StringResolver.getString(messages, 2131886331)
                                : code == 41 ? StringResolver.getString(messages, 2131887203)
                                : code == 42 ? StringResolver.getString(messages, 2131886245)
                                : code == 43 ? StringResolver.getString(messages, 2131886964)
                                : code == 26 ? StringResolver.getString(messages, 2131887129)
                                : code == 27 ? StringResolver.getString(messages, 2131887224)
                                : code == 28 ? StringResolver.getString(messages, 2131887085)
                                : StringResolver.getString(messages, 2131887206));
                    }
                }
                // Runs after every accepting observer has received e, with the same reader and
                // result.
                ReaderInfo.notifyObservers(((ReaderInfo) target), (ResultInfo) payload);
                break;
            // Assumes the first constructor was given a BottomSheetBehavior target and a View
            // payload.
            case 1:
                ((BottomSheetBehavior<?>) target).J((View) payload, code, false);
                break;
            // Reached through the TextView constructor; code is passed as the style argument of
            // TextView.setTypeface, for example Typeface.BOLD.
            default:
                ((TextView) payload).setTypeface((Typeface) target, code);
                break;
        }
    }
}
