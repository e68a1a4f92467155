// Stand-in for Material's SideSheetBehavior as its settling runnable (app.sheets.SettleRunnable) reaches it:
// h = the state (2 = settling), x(state) = setStateInternal, i = the drag helper moving the sheet (view).
package com.google.android.material.sidesheet;

import android.content.Context;
import android.view.View;
import android.widget.OverScroller;

public class SideSheetBehavior<V extends View> {
    public V view;
    public int h = 5;
    public SettleHelper i;

    public void x(int state) {
        h = state;
    }

    /** Stand-in for ViewDragHelper: continueSettling() moves the sheet one step and tells if it still moves. */
    public static class SettleHelper {
        public final OverScroller scroller;
        public View child;

        public SettleHelper(Context context) {
            scroller = new OverScroller(context);
        }

        public boolean continueSettling() {
            if (child == null || !scroller.computeScrollOffset()) {
                return false;
            }
            child.offsetLeftAndRight(scroller.getCurrX() - child.getLeft());
            return !scroller.isFinished();
        }
    }
}
