// Stand-in for androidx.fragment.app.FragmentActivity (also the minified w_2): an Activity whose lifecycle, back key, menus and results drive its fragments.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import java.util.HashMap;

/**
 * Drives its FragmentManager's state from each activity lifecycle callback and sends back presses,
 * options menus and context menus to its fragments. It routes results and permission answers, by
 * fixed request codes, to the fragment that asked.
 */
public class FragmentActivity extends Activity {
    static final int FRAGMENT_RESULT = 0xFA01, FRAGMENT_PERMISSIONS = 0xFA02;

    final FragmentManager mFragments = new FragmentManager(this, null);
    /** The ViewModelStore: one view model per class, kept until the activity is destroyed. */
    public final HashMap<String, androidx.lifecycle.P_2> mViewModels = new HashMap<>();

    /** getSupportFragmentManager() */
    public FragmentManager k() { return mFragments; }

    public FragmentManager getSupportFragmentManager() { return mFragments; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatchState(FragmentManager.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatchState(FragmentManager.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatchState(FragmentManager.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchState(FragmentManager.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchState(FragmentManager.VIEW_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchState(FragmentManager.INITIALIZING);
        if (!isChangingConfigurations()) mViewModels.clear();
    }

    /** Back pops the fragment back stack first; with nothing on it the activity finishes. */
    @Override
    public void onBackPressed() {
        if (mFragments.getBackStackEntryCount() > 0 && mFragments.Q()) return;
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FRAGMENT_RESULT) {
            // Pending launches sit in an in-memory queue matched in order, so a result that
            // arrives after the activity is recreated finds nothing; the library keeps them in
            // saved state.
            H launched = mFragments.C.pollFirst();
            if (launched != null && launched.c != null) {
                launched.c.deliver(resultCode, data);
            } else if (launched != null) {
                Fragment fragment = mFragments.c.C(launched.a);
                if (fragment != null) fragment.g0(launched.b, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == FRAGMENT_PERMISSIONS) {
            H asked = mFragments.mRequestPermissions.pollFirst();
            if (asked != null) {
                Fragment fragment = mFragments.c.C(asked.a);
                if (fragment != null) fragment.t0(asked.b, permissions, grantResults);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            super.onCreatePanelMenu(featureId, menu);
            mFragments.dispatchCreateOptionsMenu(menu, getMenuInflater());
            return true;
        }
        return super.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            super.onPreparePanel(featureId, view, menu);
            mFragments.s(menu);
            return true;
        }
        return super.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) return true;
        if (featureId == Window.FEATURE_OPTIONS_PANEL) return mFragments.o(item);
        if (featureId == Window.FEATURE_CONTEXT_MENU) return mFragments.dispatchContextItemSelected(item);
        return false;
    }
}
