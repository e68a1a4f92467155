// Stand-in for material-calendarview's State builder (minified Y6.m_2): f shows the week-day row; a() commits it to the view g.
package Y6;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public final class m_2 {
    public final MaterialCalendarView g;
    public boolean f;

    public m_2(MaterialCalendarView view, m_2 from) {
        g = view;
        f = from == null || from.f;
    }

    /** commit() */
    public void a() {
        g.x = this;
        g.w = f;
        g.invalidate();
    }
}
