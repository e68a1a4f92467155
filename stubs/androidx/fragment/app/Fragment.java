// Stand-in for androidx.fragment.app.Fragment (also the minified t_2), under the real and minified names the app calls.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.s_2;
import java.util.ArrayList;

/**
 * Holds a fragment's state for the FragmentManager. The manager calls the minified lifecycle
 * hooks, which pass on to the overridable callbacks. The fragment reaches its activity, resources,
 * child manager, menus, results and permissions through its host and manager.
 */
public class Fragment implements View.OnCreateContextMenuListener, s_2 {
    /** onConfigurationChanged(Configuration): the activity hands a configuration change on */
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
    }

    static int sNextWho;

    // g = mArguments, U = mCalled, v = mParentFragment, s_3 = mFragmentManager, W = mView,
    // b0 = mLayoutInflater, g0 = mViewLifecycleOwner, Y = mUserVisibleHint
    public Bundle g;
    /**
     * U is set by the callbacks but never checked; the library throws SuperNotCalledException when
     * an override skips the super call.
     */
    public boolean U;
    public Fragment v;
    public FragmentManager s_3;
    public View W;
    public LayoutInflater b0;
    public V_2 g0;
    public boolean Y = true;

    String mWho = "fragment-" + (sNextWho++);
    String mTag;
    int mContainerId;
    int mState;
    boolean mAdded;
    boolean mDetached;
    int mBackStackNesting;
    boolean mCreated;
    boolean mHasMenu;
    boolean mMenuVisible = true;
    boolean mRetainInstance;
    FragmentActivity mHost;
    FragmentManager mChildFragmentManager;
    Fragment mTarget;
    int mTargetRequestCode;
    ViewGroup mContainer;
    boolean mDestroyed;
    final ArrayList<Runnable> mLifecycleListeners = new ArrayList<>();

    public Fragment() {
    }

    // ---- lifecycle hooks, minified names first; each hands on to the real-name method ----
    public void h0(FragmentActivity activity) { U = true; onAttach(activity); }
    public void j0(Bundle savedInstanceState) { onCreate(savedInstanceState); }
    public View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }
    public void y0(View view) { onViewCreated(view); }
    public void f0() { U = true; }
    public void w0() { onStart(); }
    public void u0() { onResume(); }
    public void r0() { onPause(); }
    public void x0() { onStop(); }
    public void n0() { onDestroyView(); }
    public void m0() { onDestroy(); }
    public void k0(Menu menu, MenuInflater inflater) { onCreateOptionsMenu(menu, inflater); }
    public void s0(Menu menu) { onPrepareOptionsMenu(menu); }
    public boolean q0(MenuItem item) { return onOptionsItemSelected(item); }
    public void i0(MenuItem item) { }
    public void g0(int requestCode, int resultCode, Intent data) { onActivityResult(requestCode, resultCode, data); }
    public void t0(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    public void v0(Bundle outState) { }
    public void M0(boolean isVisibleToUser) { Y = isVisibleToUser; }

    public void onAttach(Context context) { U = true; }
    public void onCreate(Bundle savedInstanceState) { U = true; }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
    /**
     * savedInstanceState is always null here, whereas the library passes the restored bundle on
     * recreation.
     */
    public void onViewCreated(View view) { onViewCreated(view, null); }
    public void onViewCreated(View view, Bundle savedInstanceState) { }
    public void onStart() { U = true; }
    public void onResume() { U = true; }
    public void onPause() { U = true; }
    public void onStop() { U = true; }
    public void onDestroyView() { U = true; }
    public void onDestroy() { U = true; }
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) { }
    public void onPrepareOptionsMenu(Menu menu) { }
    public boolean onOptionsItemSelected(MenuItem item) { return false; }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (s_3 != null) s_3.root().mContextMenuFragment = this;
        R().onCreateContextMenu(menu, v, menuInfo);
    }

    // ---- host and state ----
    /** requireActivity() */
    public final FragmentActivity R() {
        if (mHost == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return mHost;
    }
    /** requireActivity() */
    public final FragmentActivity D0() { return R(); }
    public final FragmentActivity requireActivity() { return R(); }
    public final FragmentActivity getActivity() { return mHost; }
    /** requireContext() */
    public final Context T() { return R(); }
    public final Context requireContext() { return R(); }
    /** getContext() */
    public final Context E0() { return mHost; }
    public Context getContext() { return mHost; }
    /** getResources() */
    public final Resources W() { return T().getResources(); }
    public final Resources getResources() { return W(); }
    /** getString(int) */
    public final String X(int resId) { return W().getString(resId); }
    public final String getString(int resId) { return X(resId); }
    public final String getString(int resId, Object... formatArgs) { return W().getString(resId, formatArgs); }
    /** onGetLayoutInflater(Bundle) */
    public LayoutInflater p0(Bundle savedInstanceState) {
        return R().getLayoutInflater().cloneInContext(R());
    }

    public final View getView() { return W; }
    /** requireView() */
    public final View F0() {
        if (W == null) throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        return W;
    }
    /** isAdded() */
    public final boolean b0() { return mHost != null && mAdded; }
    public final boolean isAdded() { return b0(); }
    /** isVisible() */
    public final boolean e0() {
        // The library also requires that the fragment not be hidden; this stub has no hidden
        // state.
        return b0() && W != null && W.getWindowToken() != null && W.getVisibility() == View.VISIBLE;
    }
    public final boolean isVisible() { return e0(); }
    public final boolean isResumed() { return mState >= FragmentManager.RESUMED; }

    public final Fragment getParentFragment() { return v; }
    public final FragmentManager getParentFragmentManager() {
        if (s_3 == null) throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        return s_3;
    }
    /** getChildFragmentManager() */
    public final FragmentManager S() {
        // The library throws when the fragment has no host yet; this stub instead creates the
        // child manager before attachment and attaches it later.
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(null, this);
            if (mHost != null) mChildFragmentManager.attach(mHost);
        }
        return mChildFragmentManager;
    }
    public final FragmentManager getChildFragmentManager() { return S(); }

    /** setArguments(Bundle) */
    public void I0(Bundle args) { g = args; }
    public void setArguments(Bundle args) { I0(args); }
    public final Bundle getArguments() { return g; }
    public final Bundle requireArguments() {
        if (g == null) throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        return g;
    }

    /** setHasOptionsMenu(boolean) */
    public final void J0(boolean hasMenu) {
        if (mHasMenu != hasMenu) {
            mHasMenu = hasMenu;
            if (b0() && mMenuVisible) mHost.invalidateOptionsMenu();
        }
    }
    public final void setHasOptionsMenu(boolean hasMenu) { J0(hasMenu); }
    public void setMenuVisibility(boolean visible) {
        if (mMenuVisible != visible) {
            mMenuVisible = visible;
            if (mHasMenu && b0()) mHost.invalidateOptionsMenu();
        }
    }
    /**
     * The flag is stored but never read by this stub's manager, so a retained fragment is still
     * destroyed and recreated with its activity, unlike in the library.
     */
    public final void setRetainInstance(boolean retain) { mRetainInstance = retain; }
    /** setRetainInstance(true) */
    public final void R0() { setRetainInstance(true); }

    /** setTargetFragment(Fragment, int) */
    public final void L0(Fragment target, int requestCode) { mTarget = target; mTargetRequestCode = requestCode; }
    public final void L0(int requestCode, Fragment target) { L0(target, requestCode); }
    /** getTargetFragment() */
    public final Fragment Y(boolean strict) { return mTarget; }

    // ---- starting activities and asking for permissions ----
    /** startActivity(Intent) */
    public final void N0(Intent intent) { R().startActivity(intent); }
    public final void startActivity(Intent intent) { N0(intent); }
    /** startActivityForResult(Intent, int, Bundle): the result comes back to g0 */
    public final void O0(Intent intent, int requestCode, Bundle options) {
        getParentFragmentManager().launchForResult(this, intent, requestCode, options);
    }
    public final void startActivityForResult(Intent intent, int requestCode) { O0(intent, requestCode, null); }
    public final void startActivityForResult(Intent intent, int requestCode, Bundle options) { O0(intent, requestCode, options); }
    /** requestPermissions(String[], int): the answer comes back to t0 */
    public final void C0(String[] permissions, int requestCode) {
        getParentFragmentManager().requestPermissions(this, permissions, requestCode);
    }
    public final void requestPermissions(String[] permissions, int requestCode) { C0(permissions, requestCode); }
    /** registerForActivityResult(contract, callback) */
    public final m_2 B0(G_2 contract, ActivityResultCallback callback) { return new m_2(this, contract, callback); }

    // ---- the fragment as a LifecycleOwner (s_2) ----
    @Override
    public boolean isActive() { return mState >= FragmentManager.STARTED; }

    @Override
    public boolean isDestroyed() { return mDestroyed; }

    @Override
    public void addListener(Runnable onChange) { mLifecycleListeners.add(onChange); }

    void dispatchLifecycleChange() {
        for (Runnable listener : new ArrayList<>(mLifecycleListeners)) listener.run();
        if (mDestroyed) mLifecycleListeners.clear();
    }

    boolean showsDialog() { return false; }

    void attachView(ViewGroup container, View view) {
        if (container != null) container.addView(view);
    }

    public final String getTag() { return mTag; }
    public final int getId() { return mContainerId; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this)) + " (" + mWho + ")"
                + (mTag != null ? " tag=" + mTag : "") + "}";
    }
}
