/*
 * Handles request errors for an ApplyLeaveFragment2. Mode 0 logs the error and navigates back; any
 * other mode shows a ResultDialogFragment with no arguments.
 */
package app.leave;

import androidx.fragment.app.Fragment;

import L1.o_2;
import L1.m_2;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public final class LeaveErrorListener implements m_2 {
    public final int mode;
    public final ApplyLeaveFragment2 fragment;

    public LeaveErrorListener(ApplyLeaveFragment2 fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onError(o_2 error) {
        Fragment fragment = this.fragment;
        switch (this.mode) {
            case 0:
                error.printStackTrace();
                error.toString();
                fragment.R().onBackPressed();
                break;
            default:
                (new ResultDialogFragment()).S0(fragment.R().k(), null);
        }
    }
}
