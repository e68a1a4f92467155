package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

/**
 * The seek bar of a voice message row. Kinds 4 and 6: the clip is stored, so the bar takes the
 * touch and seeks. Kinds 5 and 7: the clip is still downloading, so touches are swallowed.
 */
public final class SimpleTouchListener implements View.OnTouchListener {
    public final int kind;

    public SimpleTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return kind == 5 || kind == 7;
    }
}
