package app.notice;

import android.widget.Toast;

import com.ralravik.eclassteacher.R;

import L1.m_2;
import L1.o_2;

/**
 * Error of a push-message row action, by kind: 10 noted, 11 pin, 12 star. The row keeps its state
 * and a network-problem toast is shown.
 */
public final class RequestErrorListener implements m_2 {
    public final PushMessageFragment fragment;
    public final int kind;

    public RequestErrorListener(PushMessageFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void e(o_2 error) {
        Toast.makeText(this.fragment.application, this.fragment.application.getString(R.string.network_problem_message), Toast.LENGTH_SHORT).show();
    }
}
