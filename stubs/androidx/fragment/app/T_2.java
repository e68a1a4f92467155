// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter (minified T_2): each page is a fragment, removed when it leaves the pager.
// The primary page and the commit of a change are handled as in P_2 (FragmentPagerAdapter); only adding and removing pages differ.
package androidx.fragment.app;

import android.view.ViewGroup;
import java.util.ArrayList;

public abstract class T_2 extends P_2 {
    final ArrayList<Fragment> mFragments = new ArrayList<>();

    public T_2(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object f(ViewGroup container, int position) {
        if (mFragments.size() > position && mFragments.get(position) != null) return mFragments.get(position);
        if (mCurTransaction == null) mCurTransaction = new BackStackRecord(mFragmentManager);
        Fragment fragment = getItem(position);
        while (mFragments.size() <= position) mFragments.add(null);
        fragment.setMenuVisibility(false);
        fragment.M0(false);
        mFragments.set(position, fragment);
        mCurTransaction.add(container.getId(), fragment, null);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) mCurTransaction = new BackStackRecord(mFragmentManager);
        int index = mFragments.indexOf(fragment);
        if (index >= 0) mFragments.set(index, null);
        mCurTransaction.remove(fragment);
        if (fragment == mCurrentPrimaryItem) mCurrentPrimaryItem = null;
    }
}
