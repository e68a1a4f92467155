// Stand-in for androidx.fragment.app.BackStackRecord (also the minified a_2): a committed transaction, on the back stack when asked.
package androidx.fragment.app;

public class BackStackRecord extends FragmentTransaction implements Runnable {
    final FragmentManager mManager;
    boolean mCommitted;
    // f = mTransition (4097 open, 8194 close), s = mIndex (back-stack id, -1 when not on the back stack)
    public int f;
    public int s = -1;

    public BackStackRecord(FragmentManager manager) {
        mManager = manager;
    }

    /** replace(containerViewId, fragment, tag) */
    public final void i(int containerViewId, Fragment fragment, String tag) { replace(containerViewId, fragment, tag); }

    /** doAddOp(containerViewId, fragment, tag, opcmd) */
    public final void f(int containerViewId, Fragment fragment, String tag, int opcmd) {
        addOp(opcmd, fragment, containerViewId, tag);
    }

    /** addToBackStack(null) */
    public final void c() { addToBackStack(null); }

    /** commitInternal(allowStateLoss) */
    public final int e(boolean allowStateLoss) { return mManager.commit(this, false); }

    @Override
    public int commit() { return e(false); }

    @Override
    public int commitAllowingStateLoss() { return e(true); }

    @Override
    public void commitNow() { mManager.commit(this, true); }

    @Override
    public void run() { mManager.executeRecord(this); }
}
