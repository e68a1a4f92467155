// Stand-in for androidx.fragment.app.FragmentStore (FragmentManager field c): the added and the active fragments.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FragmentStore {
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    final LinkedHashMap<String, Fragment> mActive = new LinkedHashMap<>();

    /** findFragmentByWho(String), looking into child fragment managers too */
    public Fragment C(String who) {
        for (Fragment f : mActive.values()) {
            if (f.mWho.equals(who)) return f;
            if (f.mChildFragmentManager != null) {
                Fragment child = f.mChildFragmentManager.c.C(who);
                if (child != null) return child;
            }
        }
        return null;
    }
}
