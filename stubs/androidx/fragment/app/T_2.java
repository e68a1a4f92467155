// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter (minified T_2): each page is a fragment, removed when it leaves the pager.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import java.util.ArrayList;

public abstract class T_2 extends PagerAdapter {
    final FragmentManager mFragmentManager;
    BackStackRecord mCurTransaction;
    final ArrayList<Fragment> mFragments = new ArrayList<>();
    Fragment mCurrentPrimaryItem;

    public T_2(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public Fragment getItem(int position) { return m(position); }
    /** getItem(int) */
    public Fragment m(int position) { return getItem(position); }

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

    @Override
    public void k(ViewPager container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.M0(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.M0(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void b(ViewPager container) {
        if (mCurTransaction != null) {
            BackStackRecord transaction = mCurTransaction;
            mCurTransaction = null;
            transaction.commitNow();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
