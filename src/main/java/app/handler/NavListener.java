/*
 * Reacts only to the drawer finishing its close, handing off to
 * MainActivity.commitPendingFragment; the slide, open and state callbacks are left empty on
 * purpose.
 */
package app.handler;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralravik.eclassteacher.main.MainActivity;

/** Commits the module chosen in the drawer once the drawer has closed. */
public final class NavListener implements DrawerLayout.DrawerListener {
    public final MainActivity activity;
    public final int kind;

    public NavListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        // Runs on every close, even one with no new choice, since nothing here checks whether a
        // fragment is pending.
        activity.commitPendingFragment();
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
