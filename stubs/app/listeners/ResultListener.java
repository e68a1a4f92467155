// Stand-in for material-calendarview's WeekDayFormatter: the label of a day of the week.
package app.listeners;

import java.time.DayOfWeek;

public interface ResultListener {
    CharSequence formatShortWeekday(DayOfWeek dayOfWeek);
}
