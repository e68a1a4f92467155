// Stand-in for androidx.fragment.app.FragmentTransaction: the operations a transaction records.
package androidx.fragment.app;

import java.util.ArrayList;

public abstract class FragmentTransaction {
    static final int OP_ADD = 1, OP_REPLACE = 2, OP_REMOVE = 3, OP_DETACH = 6, OP_ATTACH = 7;
    public static final int TRANSIT_FRAGMENT_OPEN = 4097;

    static final class Op {
        final int cmd;
        final Fragment fragment;
        final int containerId;
        final ArrayList<Fragment> removed = new ArrayList<>();

        Op(int cmd, Fragment fragment, int containerId) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.containerId = containerId;
        }
    }

    final ArrayList<Op> mOps = new ArrayList<>();
    boolean mAddToBackStack;

    void addOp(int cmd, Fragment fragment, int containerId, String tag) {
        if (cmd == OP_ADD || cmd == OP_REPLACE) {
            if (tag != null) {
                if (fragment.mTag != null && !tag.equals(fragment.mTag)) {
                    throw new IllegalStateException("Can't change tag of fragment " + fragment + ": was " + fragment.mTag + " now " + tag);
                }
                fragment.mTag = tag;
            }
            // androidx throws when the fragment already has a different non-zero container id;
            // this stub just overwrites it.
            if (containerId != 0) fragment.mContainerId = containerId;
        }
        mOps.add(new Op(cmd, fragment, containerId));
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        addOp(OP_ADD, fragment, containerViewId, tag);
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) { return add(0, fragment, tag); }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) throw new IllegalArgumentException("Must use non-zero containerViewId");
        addOp(OP_REPLACE, fragment, containerViewId, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) { return replace(containerViewId, fragment, null); }

    public FragmentTransaction remove(Fragment fragment) {
        addOp(OP_REMOVE, fragment, 0, null);
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        addOp(OP_DETACH, fragment, 0, null);
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        addOp(OP_ATTACH, fragment, 0, null);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        // The name is ignored, and there is no check, as androidx makes, that this transaction may
        // go on the back stack.
        mAddToBackStack = true;
        return this;
    }

    public abstract int commit();

    public abstract int commitAllowingStateLoss();

    public abstract void commitNow();
}
