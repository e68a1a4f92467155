package app.lesson;

import android.app.AlertDialog;

import com.ralravik.eclassteacher.R;

import app.zenrodex.RetryClickListener;
import app.zenrodex.ZenroDexSubjectFragment;

import L1.m_2;
import L1.o_2;

/**
 * Error listener (kind, owner). Kind 9: the ZenroDex subject list could not be loaded; a dialog
 * offers to retry the request or to leave the picker.
 */
public final class Lesson implements m_2 {
    public final int kind;
    public final Object owner;

    public Lesson(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void e(o_2 error) {
        if (this.kind != 9) {
            return;
        }
        ZenroDexSubjectFragment fragment = (ZenroDexSubjectFragment) this.owner;
        if (fragment.R() == null) {
            return;
        }
        new AlertDialog.Builder(fragment.R())
                .setMessage(R.string.network_problem_message)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, new RetryClickListener(fragment, 0))
                .setNegativeButton(R.string.close, new RetryClickListener(fragment, 1))
                .show();
    }
}
