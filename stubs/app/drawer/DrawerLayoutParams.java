package app.drawer;

import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

// Stand-in for DrawerLayout.LayoutParams under the name SwitchRunnable kind 24 casts to: isPeeking is set
// while a drawer peeks.
public class DrawerLayoutParams extends DrawerLayout.LayoutParams {
    public boolean isPeeking;

    public DrawerLayoutParams(FrameLayout.LayoutParams source) {
        super(source);
    }
}
