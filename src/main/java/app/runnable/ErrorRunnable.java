package app.runnable;

import android.app.Activity;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;

/**
 * Kind 5 (posted to the group-message socket thread by WebSocketManager.send): writes one frame on
 * the socket client. Kind 9: posted to the version label of the start and login screens on Android 12 and later (kind 9):
 * once the window is laid out, keeps the label clear of the screen's rounded bottom corners.
 */
public final class ErrorRunnable implements Runnable {
    public final Activity activity;
    public final View view;
    public final int kind;
    public final Object connection;
    public final byte[] frame;

    public ErrorRunnable(Activity activity, View view, int kind) {
        this.activity = activity;
        this.view = view;
        this.kind = kind;
        this.connection = null;
        this.frame = null;
    }

    public ErrorRunnable(app.leave.SyncConnection connection, int kind, byte[] frame) {
        this.activity = null;
        this.view = null;
        this.kind = kind;
        this.connection = connection;
        this.frame = frame;
    }

    @Override
    public final void run() {
        if (kind == 5) {
            app.socket.FrameCodec.send((app.leave.SyncConnection) connection, frame);
            return;
        }
        WindowInsets insets = view.getRootWindowInsets();
        if (insets == null) {
            return;
        }
        RoundedCorner left = insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT);
        RoundedCorner right = insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT);
        // A corner of radius r cuts about 0.3 r into the straight edges at its 45-degree point.
        int leftInset = left != null ? (int) (left.getRadius() * 0.3f) : 0;
        int rightInset = right != null ? (int) (right.getRadius() * 0.3f) : 0;
        view.setPadding(view.getPaddingLeft() + leftInset, view.getPaddingTop(), view.getPaddingRight() + rightInset,
                view.getPaddingBottom() + Math.max(leftInset, rightInset));
    }
}
