// Stand-in for material-calendarview's OnMonthChangedListener (minified Y6.q_2).
package Y6;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public interface q_2 {
    /** onMonthChanged(widget, date) */
    default void b(MaterialCalendarView widget, b_2 date) {
    }
}
