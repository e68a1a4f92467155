/*
 * Routes a dialog cancel by kind: kind 0 only null-checks its MultiDispatcher target, while any
 * other kind forwards to the DialogFragment's own onCancel when its z0 field is non-null.
 */
package app.receivers;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import app.util.MultiDispatcher;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0:
                MultiDispatcher dispatcher = (MultiDispatcher) target;
                // Throws NullPointerException for a null target; otherwise kind 0 has no effect.
                dispatcher.getClass();
                break;
            default:
                DialogFragment fragment = (DialogFragment) target;
                Dialog d = fragment.z0;
                // A null z0 makes the cancel a no-op.
                if (d != null) {
                    fragment.onCancel(d);
                }
                break;
        }
    }
}
