/*
 * Supplies 23 month pages centred on the current month. Page p maps to the zero-based current
 * month plus p minus 10, normalised into 1..12 with the year carried over. getPageTitle and m use
 * the same mapping, so the titles and the MonthFragment arguments agree.
 */
package app.attendance;

import app.tasks.AppUtils;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.T_2;
import androidx.fragment.app.Fragment;

import java.util.Calendar;

public final class MonthPagerAdapter extends T_2 {

    public final AttendanceFragment attendanceFragment;

    public MonthPagerAdapter(AttendanceFragment attendanceFrag, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.attendanceFragment = attendanceFrag;
    }

    @Override
    public int getCount() {
        return 23;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Calendar cal = Calendar.getInstance();
        int monthOffset = position;
        int actualMonth = (cal.get(Calendar.MONTH) + monthOffset);
        int resolvedYear = (int) cal.get(Calendar.YEAR);
        // Example: in March (MONTH 2), page 0 gives -8, so the previous year and month 4; page 11
        // gives 3, March of this year; page 22 gives 14, so the next year and month 2.
        int resolvedMonth = actualMonth - 10;
        // normalise the month into 1..12, carrying into the year
        while (true) {
            if (resolvedMonth > 0 && resolvedMonth <= 12) {
                break;
            } else if (resolvedMonth <= 0) {
                resolvedYear--;
                resolvedMonth += 12;
            } else if (resolvedMonth > 12) {
                resolvedYear++;
                resolvedMonth -= 12;
            }
        }
        // Months below 10 get a leading zero, so month 4 of year Y shows as Y + yearLabel + "04" +
        // monthLabel.
        if (resolvedMonth > 9) {
            return (String) (resolvedYear + AttendanceFragment.yearLabel + resolvedMonth + AttendanceFragment.monthLabel);
        } else {
            return (String) (resolvedYear + AttendanceFragment.yearLabel + "0" + resolvedMonth + AttendanceFragment.monthLabel);
        }
    }

    /**
     * Left empty, so any saved state passed in is not applied here.
     */
    @Override
    public void restoreState(Parcelable parcelable, ClassLoader loader) {
    }

    @Override
    public Fragment m(int position) {
        Calendar cal = Calendar.getInstance();
        int month = (int) cal.get(Calendar.YEAR);   // holds the year
        int i = 10;
        int m = (cal.get(Calendar.MONTH) + position) - i;
        while (true) {
            if (m > 0 && m <= 12) {
                break;
            } else if (m <= 0) {
                month--;
                m += 12;
            } else if (m > 12) {
                m -= 12;
                month++;
            }
        }
        // Each page gets the resolved year and month with the "Year" and "Month" keys, plus the
        // account and teacher IDs it needs to load its own data.
        Bundle args = AppUtils.createArgs(month, "Year", m,
                "Month");
        args.putInt("AppAccountID", this.attendanceFragment.accountId);
        args.putInt("AppTeacherID", AttendanceFragment.teacherId);

        Fragment fragment = new MonthFragment();
        fragment.I0(args);
        return fragment;
    }
}
