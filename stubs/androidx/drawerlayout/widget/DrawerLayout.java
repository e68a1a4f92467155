// Stand-in for androidx.drawerlayout.widget.DrawerLayout: the child with a start/end layout_gravity is the drawer, shown over the content while open.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class DrawerLayout extends FrameLayout {
    final ArrayList<DrawerListener> listeners = new ArrayList<>();
    DrawerListener legacyListener;
    /** mChildrenCanceledTouch: a peeking drawer has already cancelled the children's touches. */
    public boolean r;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static boolean isDrawer(View child) {
        int set = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity; // -1: no layout_gravity, the content
        int gravity = Gravity.getAbsoluteGravity(set, child.getLayoutDirection());
        return set != -1 && (gravity & (Gravity.LEFT | Gravity.RIGHT)) != 0;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child) && !n(child)) child.setVisibility(View.GONE);
    }

    /** findDrawerWithGravity */
    public View f(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int g = Gravity.getAbsoluteGravity(((FrameLayout.LayoutParams) child.getLayoutParams()).gravity, child.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (g == wanted) return child;
        }
        return null;
    }

    /** isDrawerOpen */
    public static boolean n(View drawer) {
        return drawer.getLayoutParams() instanceof LayoutParams && ((LayoutParams) drawer.getLayoutParams()).openState;
    }

    /** gravityToString */
    public static String k(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) return "LEFT";
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) return "RIGHT";
        return Integer.toHexString(gravity);
    }

    /** openDrawer */
    public void p(View drawer) {
        if (n(drawer)) return;
        ((LayoutParams) drawer.getLayoutParams()).openState = true;
        // Shown at once with no slide, unlike AndroidX; each listener gets one onDrawerSlide of 1,
        // then onDrawerOpened.
        drawer.setVisibility(View.VISIBLE);
        drawer.bringToFront();
        for (DrawerListener listener : all()) {
            listener.onDrawerSlide(drawer, 1f);
            listener.onDrawerOpened(drawer);
        }
    }

    /** closeDrawer(drawer, animate) */
    public void c(View drawer, boolean animate) {
        // The animate argument is ignored and the drawer closes at once, while AndroidX slides it
        // closed when animate is true.
        if (!n(drawer)) return;
        ((LayoutParams) drawer.getLayoutParams()).openState = false;
        drawer.setVisibility(View.GONE);
        for (DrawerListener listener : all()) {
            listener.onDrawerSlide(drawer, 0f);
            listener.onDrawerClosed(drawer);
        }
    }

    /** closeDrawers */
    public void d() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child)) c(child, true);
        }
    }

    /** getDrawerLockMode: drawers here are never locked */
    public int i(View drawer) {
        // A fixed 0, LOCK_MODE_UNLOCKED, while AndroidX returns the mode set by setDrawerLockMode.
        return 0;
    }

    /** addDrawerListener */
    public void a(DrawerListener listener) {
        listeners.add(listener);
    }

    public void setDrawerListener(DrawerListener listener) {
        if (legacyListener != null) listeners.remove(legacyListener);
        legacyListener = listener;
        if (listener != null) listeners.add(listener);
    }

    ArrayList<DrawerListener> all() {
        return new ArrayList<>(listeners);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FrameLayout.LayoutParams ? new LayoutParams((FrameLayout.LayoutParams) p) : new LayoutParams(new FrameLayout.LayoutParams(p));
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public boolean openState;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(FrameLayout.LayoutParams source) {
            super(source);
        }
    }

    /** Stand-in for DrawerLayout.DrawerListener. */
    public interface DrawerListener {
        default void onDrawerSlide(View drawerView, float slideOffset) {
        }

        default void onDrawerOpened(View drawerView) {
        }

        default void onDrawerClosed(View drawerView) {
        }

        /**
         * Never called in this stub, while AndroidX reports dragging, settling and idle states
         * here.
         */
        default void onDrawerStateChanged(int newState) {
        }
    }
}
