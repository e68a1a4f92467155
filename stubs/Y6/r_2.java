// Stand-in for material-calendarview's OnDateSelectedListener (minified Y6.r_2).
package Y6;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public interface r_2 {
    /** onDateSelected(widget, date, selected) */
    default void a(MaterialCalendarView widget, b_2 date, boolean selected) {
    }
}
