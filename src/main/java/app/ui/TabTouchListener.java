package app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a tab of a tabbed screen: kind 2 swallows every touch, so the tabs stay locked
 * while the screen loads; any other kind lets touches through to the tab.
 */
public final class TabTouchListener implements View.OnTouchListener {
    public final int kind;

    public TabTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return kind == 2;
    }
}
