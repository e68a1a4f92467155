package app.ui;

import android.view.View;

import L1.m_2;
import L1.o_2;

/**
 * Error listener of a request sent from a tapped view; the kind picks the view. Kind 1: the home
 * e-key image, locked while GetUserRelatedEkey was in flight, takes taps again.
 */
public final class ViewRequestErrorListener implements m_2 {
    public final int kind;
    public final View view;

    public ViewRequestErrorListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onErrorResponse(o_2 error) {
        switch (this.kind) {
            case 1:
                view.setClickable(true);
                return;
        }
    }
}
