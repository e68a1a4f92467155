package app.drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

// Stand-in for DrawerLayout's per-edge drag callback (ViewDragCallback) as SwitchRunnable kind 24 peeks
// with it: the edge gravity, the layout, and the drag helper that slides a drawer.
public class DrawerState {
    public final DragHelper dragHelper = new DragHelper();
    public int edge;
    public DrawerLayout drawerLayout;

    // Stand-in for ViewDragHelper: edgeSize = the touch edge in pixels; smoothSlideViewTo moves the child.
    public static class DragHelper {
        public int edgeSize;

        public boolean smoothSlideViewTo(View child, int left, int top) {
            child.offsetLeftAndRight(left - child.getLeft());
            child.offsetTopAndBottom(top - child.getTop());
            return false;
        }
    }
}
