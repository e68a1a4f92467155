package app.runnable;

import android.app.Activity;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;

/**
 * Posted to the version label of the start and login screens on Android 12 and later (kind 9):
 * once the window is laid out, keeps the label clear of the screen's rounded bottom corners.
 */
public final class ErrorRunnable implements Runnable {
    public final Activity activity;
    public final View view;
    public final int kind;

    public ErrorRunnable(Activity activity, View view, int kind) {
        this.activity = activity;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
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
