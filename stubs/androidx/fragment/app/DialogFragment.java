// Stand-in for androidx.fragment.app.DialogFragment (also the minified l_2): shows the Dialog from Q0 (or its view in a Dialog) and dismisses it.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a fragment as a Dialog: show commits an add, the view is inflated in the dialog's context
 * and set as its content, start and stop show and hide it, and dismissal or view teardown commits
 * the fragment's removal.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    // z0 = mDialog, v0 = mShowsDialog, u0 = mCancelable
    public Dialog z0;
    public boolean v0 = true;
    public boolean u0 = true;
    boolean mDismissed = true;
    boolean mShownByMe;
    boolean mViewDestroyed;

    public DialogFragment() {
    }

    /** onCreateDialog(Bundle) */
    public Dialog Q0(Bundle savedInstanceState) { return onCreateDialog(savedInstanceState); }

    public Dialog onCreateDialog(Bundle savedInstanceState) { return new Dialog(T()); }

    /** show(FragmentManager, String) */
    public void S0(FragmentManager manager, String tag) {
        mDismissed = false;
        mShownByMe = true;
        BackStackRecord transaction = new BackStackRecord(manager);
        transaction.f(0, this, tag, FragmentTransaction.OP_ADD);
        transaction.e(false);
    }

    public void show(FragmentManager manager, String tag) { S0(manager, tag); }

    /** dismissInternal(allowStateLoss, fromOnDismiss) */
    public final void P0(boolean allowStateLoss, boolean fromOnDismiss) {
        if (mDismissed) return;
        mDismissed = true;
        mShownByMe = false;
        if (z0 != null) {
            z0.setOnDismissListener(null);
            z0.dismiss();
            if (!fromOnDismiss) onDismiss(z0); // as the library: the callback comes before the fragment goes
        }
        mViewDestroyed = true;
        if (s_3 != null) {
            BackStackRecord transaction = new BackStackRecord(s_3);
            transaction.remove(this);
            // allowStateLoss has no effect here, because this stub's commit makes no saved-state
            // check; the library throws when a commit without it comes after the state is saved.
            transaction.e(allowStateLoss);
        }
    }

    public void dismiss() { P0(false, false); }

    public void dismissAllowingStateLoss() { P0(true, false); }

    public final Dialog getDialog() { return z0; }

    public void setCancelable(boolean cancelable) {
        u0 = cancelable;
        if (z0 != null) z0.setCancelable(cancelable);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!mViewDestroyed) P0(true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        v0 = mContainerId == 0;
    }

    /** onGetLayoutInflater: the dialog is made here, and the view is inflated in its context */
    @Override
    public LayoutInflater p0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.p0(savedInstanceState);
        if (!v0) return inflater;
        if (z0 == null) {
            z0 = Q0(savedInstanceState);
            if (z0 != null) {
                z0.setOwnerActivity(R());
                z0.setCancelable(u0);
                z0.setOnCancelListener(this);
                z0.setOnDismissListener(this);
            } else {
                v0 = false;
            }
        }
        return z0 != null ? inflater.cloneInContext(z0.getContext()) : inflater;
    }

    @Override
    boolean showsDialog() { return v0; }

    @Override
    void attachView(ViewGroup container, View view) {
        if (v0 && z0 != null) {
            if (view.getParent() != null) throw new IllegalStateException("DialogFragment can not be attached to a container view");
            z0.setContentView(view);
        } else {
            super.attachView(container, view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (z0 != null) {
            mViewDestroyed = false;
            z0.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (z0 != null) z0.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (z0 != null) {
            mViewDestroyed = true;
            z0.setOnDismissListener(null);
            z0.dismiss();
            if (!mDismissed) onDismiss(z0);
            z0 = null;
        }
    }
}
