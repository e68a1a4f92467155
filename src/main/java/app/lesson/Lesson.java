package app.lesson;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;

import com.ralravik.eclassteacher.R;

import app.model.Callback;
import app.model.ListCallback;
import app.webview.ChromeClientDelegate;
import app.zenrodex.RetryClickListener;
import app.zenrodex.ZenroDexSubjectFragment;

import com.ralravik.eclassteacher.zenrodex.ZenrodexActivity;

import java.util.List;

import L1.m_2;
import L1.o_2;

/**
 * Error listener (kind, owner). Kind 9: the ZenroDex subject list could not be loaded; a dialog
 * offers to retry the request or to leave the picker. Kinds 7 and 8 (owner = the page's
 * ChromeClientDelegate): the media permissions for a page's file chooser were denied, so the
 * chooser of the JustChatGPT page (7) or of ZenrodexActivity (8) is answered with no file.
 * Kinds 6 (ApplyLeaveFragment2) and 16 (ApplyTemperatureFragment): storage was granted, so the album
 * opens; the picked photo comes back to the fragment as its gallery result (request code 1).
 */
public final class Lesson implements m_2, ListCallback, Callback {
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

    @Override
    public final void onLoaded(List denied) {
        Object host = ((ChromeClientDelegate) this.owner).owner;
        if (this.kind == 7) {
            app.webview2.WebViewFragment fragment = (app.webview2.WebViewFragment) host;
            if (fragment.filePathCallback != null) {
                fragment.filePathCallback.onReceiveValue(null);
                fragment.filePathCallback = null;
            }
        } else if (this.kind == 8) {
            ZenrodexActivity activity = (ZenrodexActivity) host;
            if (activity.filePathCallback != null) {
                activity.filePathCallback.onReceiveValue(null);
                activity.filePathCallback = null;
            }
        }
    }

    @Override
    public final void onCompleted() {
        if (this.kind == 6 || this.kind == 16 || this.kind == 17) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((androidx.fragment.app.Fragment) this.owner).startActivityForResult(pick, 1);
        }
    }
}
