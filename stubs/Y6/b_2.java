// Stand-in for material-calendarview's CalendarDay (minified Y6.b_2): one day; a is its date (a year, b month 1-12, c day).
package Y6;

import java.util.Calendar;

public final class b_2 {
    public final LocalDate a;

    public b_2(int year, int month, int day) {
        a = new LocalDate(year, (short) month, (short) day);
    }

    /** today() */
    public static b_2 b() {
        Calendar c = Calendar.getInstance();
        return new b_2(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** The day at local midnight, in milliseconds. */
    public long millis() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(a.a, a.b - 1, a.c);
        return c.getTimeInMillis();
    }

    /** Stand-in for the threeten LocalDate the day wraps: year, month, day of month. */
    public static final class LocalDate {
        public final int a;
        public final short b;
        public final short c;

        public LocalDate(int year, short month, short day) {
            a = year;
            b = month;
            c = day;
        }
    }
}
