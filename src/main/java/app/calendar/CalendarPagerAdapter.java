/*
 * Supplies month pages whose layout depends on a mode chosen at construction. Mode 0 has 23 pages
 * centred on the current month; each is a CalendarFragment2 given a 0-based month, and its title
 * carries the localised suffixes from CalendarFragment. Any other mode has 12 pages ending at the
 * current month; each is a MonthFragment given a 1-based month, and its title uses the "yyyy.MM"
 * form.
 */
package app.calendar;

import app.ekey.MonthFragment;
import app.tasks.AppUtils;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.T_2;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class CalendarPagerAdapter extends T_2 {
    /**
     * Chooses the page count, the titles, the page type and the state-restoring behaviour; mode 0
     * falls through its case labels to the code after each switch.
     */
    public final int mode;

    public CalendarPagerAdapter(FragmentManager fragmentManager, int mode) {
        super(fragmentManager);
        this.mode = mode;
    }

    private final void skipRestore(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public final int getCount() {
        switch (this.mode) {
            default: {
                // Any mode other than 0 has 12 pages; mode 0 falls through to 23.
                return 12;
            }
            case 0: 
        }
        return 23;
    }

    @Override
    public int getItemPosition(Object object) {
        switch (this.mode) {
            default: {
                return super.getItemPosition(object);
            }
            case 0: {
                return super.getItemPosition(object);
            }
            case 1: 
        }
        // Only mode 1 gets here: it reloads the MonthFragment's records for its own year and month
        // and refreshes that fragment's list in place.
        if (object instanceof MonthFragment) {
            MonthFragment monthFragment = (MonthFragment) object;
            ArrayList arrayList = monthFragment.database.getEkeyRecords(monthFragment.year, monthFragment.month);
            monthFragment.items.clear();
            monthFragment.items.addAll(arrayList);
            monthFragment.adapter.notifyDataSetChanged();
        }
        // -1 is PagerAdapter.POSITION_UNCHANGED, so the existing page stays in place with its
        // refreshed data instead of being recreated.
        return -1;
    }

    @Override
    public final CharSequence getPageTitle(int n) {
        switch (this.mode) {
            default: {
                Calendar calendar = Calendar.getInstance();
                // Position 11 becomes an offset of 0, so the last page is the current month and
                // page 0 is 11 months back; field 2 is Calendar.MONTH and field 1 is
                // Calendar.YEAR.
                n -= 11;
                calendar.add(2, n);
                int n2 = calendar.get(1);
                Calendar calendar2 = Calendar.getInstance();
                calendar2.add(2, n);
                n = calendar2.get(2) + 1;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(n2);
                stringBuilder.append(".");
                // The English locale keeps the digits ASCII, so for example the year 2024 and
                // month 3 give "2024.03".
                Locale locale = Locale.ENGLISH;
                Object[] arrobject = new Object[]{n};
                stringBuilder.append(String.format(locale, "%02d", arrobject));
                return stringBuilder.toString();
            }
            case 0: 
        }
        Calendar calendar3 = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so adding 1 and subtracting 11 gives a 1-based month. For
        // example, in March (2), page 0 gives -8, which normalises to 4 of the previous year, and
        // page 22 gives 14, which normalises to 2 of the next year.
        n = calendar3.get(2) + n - 10;
        int n2 = calendar3.get(1);
        // Normalise the month into 1..12, carrying over into the year
        while (n <= 0 || n > 12) {
            if (n <= 0) {
                n2 = n2 - 1;
                n += 12;
                continue;
            }
            if (n > 12) {
                n -= 12;
                n2 = n2 + 1;
            }
        }
        // Months 1 to 9 get a leading zero, so every title carries a two-digit month between the
        // two suffixes.
        if (n > 9) {
            return "" + n2 + CalendarFragment.yearSuffix + n + CalendarFragment.monthSuffix;
        }
        return "" + n2 + CalendarFragment.yearSuffix + "0" + n + CalendarFragment.monthSuffix;
    }

    @Override
    public final Fragment getItem(int n) {
        switch (this.mode) {
            default: {
                int n2;
                int n3;
                // Positions outside 0..11 fall back to year 0 and month 1.
                if (n >= 0 && n < 12) {
                    Calendar calendar = Calendar.getInstance();
                    n -= 11;
                    calendar.add(2, n);
                    n2 = calendar.get(1);
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.add(2, n);
                    n3 = calendar2.get(2);
                } else {
                    n2 = 0;
                    n3 = 0;
                }
                // MonthFragment receives a 1-based month under the capitalised keys.
                int month = n3 + 1;
                Fragment fragment = new MonthFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("Year", n2);
                bundle.putInt("Month", month);
                fragment.I0(bundle);
                return fragment;
            }
            case 0: 
        }
        Calendar calendar = Calendar.getInstance();
        // The same offset as the title but without the +1, so the month stays 0-based and page 11
        // is the current month. This keeps each page's fragment matched to its title.
        int n3 = calendar.get(2) + n - 11;
        int n4 = calendar.get(1);
        // Normalise the month into 0..11, carrying over into the year
        while (n3 < 0 || n3 > 11) {
            if (n3 < 0) {
                --n4;
                n3 += 12;
                continue;
            }
            if (n3 > 11) {
                n3 -= 12;
                ++n4;
            }
        }
        // CalendarFragment2 receives a 0-based month under lowercase keys, along with the static
        // teacher ID.
        Bundle bundle = AppUtils.intBundle(n4, "year", n3, "month");
        bundle.putInt("AppTeacherID", CalendarFragment.teacherId);
        Fragment fragment = new CalendarFragment2();
        fragment.I0(bundle);
        return fragment;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        // Modes other than 0 restore the saved pager state and then fall through into the empty
        // case; mode 0 skips restoring, so its pages are rebuilt through getItem.
        switch (this.mode) {
            default: {
                super.restoreState(parcelable, classLoader);
            }
            case 0: 
        }
    }

}
