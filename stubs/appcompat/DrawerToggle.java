// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle as the app's drawer builds it (its open/close descriptions are the app's strings).
package appcompat;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralravik.eclassteacher.R;

import dc2.ActivityDelegateHolder;
import drawable.ArrowDrawable;

/**
 * Unlike appcompat's ActionBarDrawerToggle, this stub has no syncState or home-button handling,
 * and it sets the action bar description on every open and close, whatever the indicator setting.
 */
public class DrawerToggle implements DrawerLayout.DrawerListener {
    public final DrawerLayout drawerLayout;
    public final ActivityDelegateHolder activityDelegate;
    public final ArrowDrawable arrowDrawable;
    public final int openDescRes = R.string.navigation_drawer_open;
    public final int closeDescRes = R.string.navigation_drawer_close;
    public boolean warnedHomeAsUp;

    public DrawerToggle(Activity activity, DrawerLayout drawer) {
        drawerLayout = drawer;
        activityDelegate = new ActivityDelegateHolder(activity);
        android.app.ActionBar bar = activity.getActionBar();
        Context themed = bar != null ? bar.getThemedContext() : activity;
        arrowDrawable = new ArrowDrawable(themed);
    }

    /** 0 shows the three bars, 1 the back arrow */
    public void setPosition(float position) {
        arrowDrawable.setProgress(position);
    }

    void setActionBarDescription(int resId) {
        CompatDelegate delegate = activityDelegate.delegate;
        delegate.ensureSubDecor();
        if (delegate.actionBar != null) delegate.actionBar.W(resId);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        setPosition(Math.min(1f, Math.max(0f, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1f);
        setActionBarDescription(closeDescRes);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0f);
        setActionBarDescription(openDescRes);
    }
}
