package events;

/** A request for the calendar events around one date. */
public class CalendarRequest {
    public String date;

    public CalendarRequest(String date) {
        this.date = date;
    }
}
