package calendar;

import date.Weekday;

// Stand-in for material-calendarview's WeekDayFormatter: the label shown for a day of the week.
public interface DayLabelFormatter {
    CharSequence getLabel(Weekday weekday);
}
