// Stand-in for material-calendarview's MaterialCalendarView, on the framework CalendarView: the shown and selected day, and the date/month listeners.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import java.util.ArrayList;

import Y6.b_2;
import Y6.m_2;
import Y6.n_2;
import Y6.q_2;
import Y6.r_2;

public class MaterialCalendarView extends FrameLayout {
    /** whether the week-day row shows */
    public boolean w = true;
    public m_2 x = new m_2(this, null);
    /** the day decorators */
    public final ArrayList k = new ArrayList();
    public final n_2 f = new n_2(this);
    final CalendarView calendar;
    b_2 selected;
    b_2 shownMonth;
    r_2 dateListener;
    q_2 monthListener;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendar = new CalendarView(context);
        addView(calendar);
        calendar.setOnDateChangeListener((view, year, month, day) -> {
            b_2 day0 = new b_2(year, month + 1, day);
            selected = day0;
            if (dateListener != null) dateListener.a(this, day0, true);
            // The month listener fires only when a tapped day falls outside the last recorded
            // month, so scrolling alone never reports a month change, unlike the library, which
            // reports each page turn.
            if (shownMonth == null || shownMonth.a.a != year || shownMonth.a.b != month + 1) {
                shownMonth = day0;
                if (monthListener != null) monthListener.b(this, day0);
            }
        });
    }

    /** The framework calendar has no separate title bar to hide. */
    public void setTopbarVisible(boolean visible) {
    }

    public void setCurrentDate(b_2 day) {
        shownMonth = day;
        calendar.setDate(day.millis(), false, true);
    }

    public void setSelectedDate(b_2 day) {
        selected = day;
        if (day != null) calendar.setDate(day.millis(), false, true);
    }

    public b_2 getSelectedDate() {
        return selected;
    }

    public void setOnDateChangedListener(r_2 listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(q_2 listener) {
        monthListener = listener;
    }
}
