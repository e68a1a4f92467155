// Stand-in for androidx.viewpager.widget.PagerAdapter, under the real and minified names the app calls.
package androidx.viewpager.widget;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;
    ViewPager mViewPager;

    // The name the pager calls hands on to the other name, which holds the default.
    public int getCount() { return c(); }
    /** getCount() */
    public int c() { return getCount(); }

    public CharSequence getPageTitle(int position) { return e(position); }
    /** getPageTitle(int) */
    public CharSequence e(int position) { return null; }

    public int getItemPosition(Object object) { return d(object); }
    /** getItemPosition(Object) */
    public int d(Object object) { return POSITION_UNCHANGED; }

    public Object instantiateItem(ViewGroup container, int position) { return f(container, position); }
    /** instantiateItem(ViewGroup, int) */
    public Object f(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public boolean isViewFromObject(View view, Object object) { return view == object; }

    public void startUpdate(ViewGroup container) { }

    /** setPrimaryItem(ViewGroup, int, Object) */
    public void k(ViewPager container, int position, Object object) { setPrimaryItem(container, position, object); }
    public void setPrimaryItem(ViewGroup container, int position, Object object) { }

    /** finishUpdate(ViewGroup) */
    public void b(ViewPager container) { finishUpdate(container); }
    public void finishUpdate(ViewGroup container) { }

    public Parcelable saveState() { return null; }

    /** Nothing is saved (saveState gives null), so there is nothing to bring back. */
    public void restoreState(Parcelable state, ClassLoader loader) { }

    public void notifyDataSetChanged() {
        if (mViewPager != null) mViewPager.dataSetChanged();
    }
}
