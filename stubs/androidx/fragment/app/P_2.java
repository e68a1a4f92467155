// Stand-in for androidx.fragment.app.FragmentPagerAdapter (minified P_2): each page is a fragment, kept (detached) when it leaves the pager.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public abstract class P_2 extends PagerAdapter {
    final FragmentManager mFragmentManager;
    BackStackRecord mCurTransaction;
    Fragment mCurrentPrimaryItem;

    public P_2(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Unlike androidx, where getItem is abstract, getItem and m call each other here, so a
     * subclass must override one of them.
     */
    public Fragment getItem(int position) { return m(position); }
    /** getItem(int) */
    public Fragment m(int position) { return getItem(position); }

    public long getItemId(int position) { return position; }

    @Override
    public Object f(ViewGroup container, int position) {
        if (container.getId() == View.NO_ID) throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        if (mCurTransaction == null) mCurTransaction = new BackStackRecord(mFragmentManager);
        String name = "android:switcher:" + container.getId() + ":" + getItemId(position);
        Fragment fragment = mFragmentManager.C(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, name);
        }
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.M0(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) mCurTransaction = new BackStackRecord(mFragmentManager);
        mCurTransaction.detach((Fragment) object);
        if (object == mCurrentPrimaryItem) mCurrentPrimaryItem = null;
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
            // androidx commits here with commitNowAllowingStateLoss, while this stub calls
            // commitNow.
            transaction.commitNow();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
