// Stand-in for androidx.fragment.app.FragmentManager (also the minified K_2): runs transactions, the back stack and the fragments' lifecycle.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Runs committed transactions from a queue drained on the main looper, adding and removing
 * fragments in its store and back stack. It then walks each touched fragment one state at a time
 * toward the manager's own state, cascading to child managers. It also keeps the queues that tie
 * results and permission answers back to their fragments.
 */
public class FragmentManager {
    static final int INITIALIZING = 0, ATTACHED = 1, CREATED = 2, VIEW_CREATED = 3, STARTED = 4, RESUMED = 5;

    // c = mFragmentStore, d = mBackStack, C = mLaunchedFragments
    public final FragmentStore c = new FragmentStore();
    public ArrayList<BackStackRecord> d;
    public final ArrayDeque<H> C = new ArrayDeque<>();
    final ArrayDeque<H> mRequestPermissions = new ArrayDeque<>();

    FragmentActivity mHost;
    final Fragment mParent;
    int mCurState = INITIALIZING;
    int mNextBackStackIndex;
    Fragment mContextMenuFragment;
    final ArrayList<Runnable> mPending = new ArrayList<>();
    boolean mExecuting, mExecScheduled;
    final Handler mHandler = new Handler(Looper.getMainLooper());

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    void attach(FragmentActivity host) { mHost = host; }

    FragmentManager root() { return mParent != null && mParent.s_3 != null ? mParent.s_3.root() : this; }

    public FragmentTransaction beginTransaction() { return new BackStackRecord(this); }

    /** findFragmentByTag(String) */
    public Fragment C(String tag) {
        if (tag == null) return null;
        for (int i = c.mAdded.size() - 1; i >= 0; i--) {
            Fragment f = c.mAdded.get(i);
            if (tag.equals(f.mTag)) return f;
        }
        for (Fragment f : c.mActive.values()) {
            if (tag.equals(f.mTag)) return f;
        }
        return null;
    }
    public Fragment findFragmentByTag(String tag) { return C(tag); }

    public int getBackStackEntryCount() { return d != null ? d.size() : 0; }

    /** popBackStack(): pops the top entry once the pending work runs */
    public void O() { enqueue(() -> popBackStackState(-1, false)); }
    public void popBackStack() { O(); }
    /** popBackStack() under the name another build gives it */
    public void M() { O(); }
    /** popBackStack(id, POP_BACK_STACK_INCLUSIVE), with allowStateLoss */
    public void P(int id, boolean allowStateLoss) { enqueue(() -> popBackStackState(id, true)); }
    /** popBackStackImmediate() */
    public boolean Q() {
        execPending();
        boolean popped = popBackStackState(-1, false);
        execPending();
        return popped;
    }
    public boolean popBackStackImmediate() { return Q(); }
    public boolean executePendingTransactions() { return execPending(); }

    // ---- pending work ----
    void enqueue(Runnable action) {
        mPending.add(action);
        if (!mExecScheduled) {
            mExecScheduled = true;
            mHandler.post(() -> { mExecScheduled = false; execPending(); });
        }
    }

    boolean execPending() {
        // A re-entrant call just returns false here; the library throws IllegalStateException when
        // asked to run transactions while it is already running them.
        if (mExecuting) return false;
        boolean did = false;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).run();
                did = true;
            }
        } finally {
            mExecuting = false;
        }
        return did;
    }

    /**
     * There is no state-loss check here: the library throws on a commit after the host has saved
     * its state unless loss is allowed, but here commit and commitAllowingStateLoss act the same.
     */
    int commit(BackStackRecord record, boolean now) {
        if (record.mCommitted) throw new IllegalStateException("commit already called");
        record.mCommitted = true;
        record.s = record.mAddToBackStack ? mNextBackStackIndex++ : -1;
        if (now) {
            execPending();
            record.run();
        } else {
            enqueue(record);
        }
        return record.s;
    }

    void executeRecord(BackStackRecord record) {
        for (FragmentTransaction.Op op : record.mOps) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case FragmentTransaction.OP_ADD: addFragment(f); break;
                case FragmentTransaction.OP_REPLACE: {
                    for (Fragment old : new ArrayList<>(c.mAdded)) {
                        if (old != f && old.mContainerId == op.containerId) {
                            op.removed.add(old);
                            if (record.mAddToBackStack) old.mBackStackNesting++;
                            removeFragment(old);
                        }
                    }
                    addFragment(f);
                    break;
                }
                case FragmentTransaction.OP_REMOVE: removeFragment(f); break;
                case FragmentTransaction.OP_DETACH: f.mDetached = true; removeFragment(f); break;
                case FragmentTransaction.OP_ATTACH: f.mDetached = false; addFragment(f); break;
            }
            if (record.mAddToBackStack) f.mBackStackNesting++;
        }
        if (record.mAddToBackStack) {
            if (d == null) d = new ArrayList<>();
            d.add(record);
        }
        moveAll(record.mOps);
    }

    boolean popBackStackState(int id, boolean inclusive) {
        if (d == null || d.isEmpty()) return false;
        int index = d.size() - 1;
        if (id >= 0) {
            while (index >= 0 && d.get(index).s != id) index--;
            if (index < 0) return false;
            if (!inclusive) index++;
        }
        if (index > d.size() - 1) return false;
        for (int i = d.size() - 1; i >= index; i--) {
            BackStackRecord record = d.remove(i);
            ArrayList<FragmentTransaction.Op> ops = record.mOps;
            for (int j = ops.size() - 1; j >= 0; j--) {
                FragmentTransaction.Op op = ops.get(j);
                Fragment f = op.fragment;
                f.mBackStackNesting--;
                switch (op.cmd) {
                    case FragmentTransaction.OP_ADD: removeFragment(f); break;
                    case FragmentTransaction.OP_REPLACE:
                        removeFragment(f);
                        for (Fragment old : op.removed) {
                            old.mBackStackNesting--;
                            addFragment(old);
                        }
                        break;
                    case FragmentTransaction.OP_REMOVE: addFragment(f); break;
                    case FragmentTransaction.OP_DETACH: f.mDetached = false; addFragment(f); break;
                    case FragmentTransaction.OP_ATTACH: f.mDetached = true; removeFragment(f); break;
                }
            }
            moveAll(ops);
        }
        return true;
    }

    void addFragment(Fragment f) {
        c.mActive.put(f.mWho, f);
        if (!c.mAdded.contains(f)) c.mAdded.add(f);
        f.mAdded = true;
    }

    void removeFragment(Fragment f) {
        c.mAdded.remove(f);
        f.mAdded = false;
    }

    /** Moves the fragments a transaction touched: those leaving first, then those coming in. */
    private void moveAll(ArrayList<FragmentTransaction.Op> ops) {
        java.util.LinkedHashSet<Fragment> touched = new java.util.LinkedHashSet<>();
        for (FragmentTransaction.Op op : ops) {
            touched.addAll(op.removed);
            touched.add(op.fragment);
        }
        boolean menu = false;
        for (Fragment f : touched) if (!f.mAdded) { menu |= f.mHasMenu; moveToState(f, targetState(f)); }
        for (Fragment f : touched) if (f.mAdded) { menu |= f.mHasMenu; moveToState(f, targetState(f)); }
        if (menu && mHost != null) mHost.invalidateOptionsMenu();
    }

    int targetState(Fragment f) {
        if (f.mAdded) return mCurState;
        return f.mDetached || f.mBackStackNesting > 0 ? Math.min(mCurState, CREATED) : INITIALIZING;
    }

    /** The host (activity or parent fragment) moved to state: every fragment follows. */
    void dispatchState(int state) {
        mCurState = state;
        execPending();
        for (Fragment f : new ArrayList<>(c.mActive.values())) moveToState(f, targetState(f));
    }

    void moveToState(Fragment f, int newState) {
        while (f.mState < newState) {
            switch (f.mState) {
                case INITIALIZING:
                    f.mHost = mHost;
                    f.s_3 = this;
                    f.v = mParent;
                    if (f.mChildFragmentManager != null) f.mChildFragmentManager.attach(mHost);
                    f.h0(mHost);
                    f.mState = ATTACHED;
                    break;
                case ATTACHED:
                    if (!f.mCreated) {
                        f.mDestroyed = false;
                        // Every fragment is created with a null bundle, and nothing here saves a
                        // fragment's instance state, so no fragment state survives recreation,
                        // unlike in the library.
                        f.j0(null);
                        f.mCreated = true;
                    }
                    f.mState = CREATED;
                    break;
                case CREATED:
                    createView(f);
                    f.mState = VIEW_CREATED;
                    break;
                case VIEW_CREATED:
                    f.w0();
                    f.mState = STARTED;
                    if (f.g0 != null) f.g0.dispatchChange();
                    f.dispatchLifecycleChange();
                    break;
                default:
                    f.u0();
                    f.mState = RESUMED;
                    break;
            }
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.dispatchState(f.mState);
        }
        while (f.mState > newState) {
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.dispatchState(f.mState - 1);
            switch (f.mState) {
                case RESUMED: f.r0(); break;
                case STARTED: f.x0(); break;
                case VIEW_CREATED: destroyView(f); break;
                case CREATED:
                    if (newState < CREATED) {
                        f.m0();
                        f.mCreated = false;
                        f.mDestroyed = true;
                        f.dispatchLifecycleChange();
                    }
                    break;
                default:
                    // Retained fragments are removed like any other here, since mRetainInstance is
                    // never consulted.
                    if (!f.mAdded && f.mBackStackNesting <= 0) {
                        c.mActive.remove(f.mWho);
                        savedViewStates.remove(f.mWho);
                        f.s_3 = null;
                        f.v = null;
                    }
                    f.mHost = null;
                    break;
            }
            f.mState--;
        }
    }

    /** Each fragment's view state (mSavedViewState), kept while its view is gone, e.g. under a back-stack entry. */
    final java.util.HashMap<String, android.util.SparseArray<android.os.Parcelable>> savedViewStates = new java.util.HashMap<>();

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0 && !f.showsDialog()) {
            View found = mParent != null ? (mParent.W != null ? mParent.W.findViewById(f.mContainerId) : null)
                    : mHost.findViewById(f.mContainerId);
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                        + " for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        f.mContainer = container;
        f.b0 = f.p0(null);
        f.g0 = new V_2(f);
        View view = f.l0(f.b0, container, null);
        if (view != null) {
            f.W = view;
            f.attachView(container, view);
            f.y0(view);
        } else {
            f.g0 = null;
        }
        f.f0();
        android.util.SparseArray<android.os.Parcelable> saved = savedViewStates.remove(f.mWho);
        if (saved != null && f.W != null) f.W.restoreHierarchyState(saved); // restoreViewState
    }

    private void destroyView(Fragment f) {
        if (f.W != null) {
            android.util.SparseArray<android.os.Parcelable> state = new android.util.SparseArray<>();
            f.W.saveHierarchyState(state); // saveViewState
            savedViewStates.put(f.mWho, state);
        }
        f.n0();
        if (f.W != null && f.W.getParent() instanceof ViewGroup && f.W.getParent() == f.mContainer) {
            f.mContainer.removeView(f.W);
        }
        V_2 owner = f.g0;
        f.mContainer = null;
        f.W = null;
        f.g0 = null;
        if (owner != null) owner.dispatchChange();
    }

    // ---- results, permissions, menus ----
    void launchForResult(Fragment f, Intent intent, int requestCode, Bundle options) {
        FragmentManager root = root();
        root.C.addLast(new H(f.mWho, requestCode));
        f.R().startActivityForResult(intent, FragmentActivity.FRAGMENT_RESULT, options);
    }

    void requestPermissions(Fragment f, String[] permissions, int requestCode) {
        FragmentManager root = root();
        root.mRequestPermissions.addLast(new H(f.mWho, requestCode));
        f.R().requestPermissions(permissions, FragmentActivity.FRAGMENT_PERMISSIONS);
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mCurState < CREATED) return false;
        boolean show = false;
        for (Fragment f : new ArrayList<>(c.mAdded)) {
            if (f.mHasMenu && f.mMenuVisible) {
                show = true;
                f.k0(menu, inflater);
            }
            if (f.mChildFragmentManager != null) show |= f.mChildFragmentManager.dispatchCreateOptionsMenu(menu, inflater);
        }
        return show;
    }

    /** dispatchPrepareOptionsMenu(Menu) */
    public boolean s(Menu menu) {
        if (mCurState < CREATED) return false;
        boolean show = false;
        for (Fragment f : new ArrayList<>(c.mAdded)) {
            if (f.mHasMenu && f.mMenuVisible) {
                show = true;
                f.s0(menu);
            }
            if (f.mChildFragmentManager != null) show |= f.mChildFragmentManager.s(menu);
        }
        return show;
    }

    /** dispatchOptionsItemSelected(MenuItem) */
    public boolean o(MenuItem item) {
        if (mCurState < CREATED) return false;
        for (Fragment f : new ArrayList<>(c.mAdded)) {
            if (f.mHasMenu && f.mMenuVisible && f.q0(item)) return true;
            if (f.mChildFragmentManager != null && f.mChildFragmentManager.o(item)) return true;
        }
        return false;
    }

    /**
     * The library offers the item to each added, menu-visible fragment until one handles it; this
     * stub gives it only to the fragment whose view last built a context menu, and reports it as
     * handled whatever that fragment does.
     */
    boolean dispatchContextItemSelected(MenuItem item) {
        Fragment f = mContextMenuFragment;
        if (f == null || !f.b0()) return false;
        f.i0(item);
        return true;
    }
}
