package app.calendar;

/**
 * The calendar cells' click target type: DayCellView.setItemClick takes the HeartBeatStore that
 * implements it (role 21, CalendarFragment2).
 */
public interface DatabaseManager {
}
