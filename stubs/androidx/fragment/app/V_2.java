// Stand-in for androidx.fragment.app.FragmentViewLifecycleOwner (minified V_2): the lifecycle owner of a fragment's view (field g0).
package androidx.fragment.app;

import androidx.lifecycle.s_2;
import java.util.ArrayList;

public class V_2 implements s_2 {
    final Fragment mFragment;
    final ArrayList<Runnable> mListeners = new ArrayList<>();

    V_2(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean isActive() {
        return !isDestroyed() && mFragment.mState >= FragmentManager.STARTED;
    }

    @Override
    public boolean isDestroyed() {
        // Destroyed once the fragment's g0 stops pointing here; AndroidX uses lifecycle state
        // DESTROYED instead.
        return mFragment.g0 != this;
    }

    @Override
    public void addListener(Runnable onChange) {
        mListeners.add(onChange);
    }

    void dispatchChange() {
        for (Runnable listener : new ArrayList<>(mListeners)) listener.run();
        if (isDestroyed()) mListeners.clear();
    }
}
