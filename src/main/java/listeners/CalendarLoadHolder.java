package listeners;

/** A calendar-event reply (SyncTask's default type): the calendar screen and the request it sent. */
public class CalendarLoadHolder {
    public Object fragment;
    public Object request;

    public CalendarLoadHolder(Object fragment, Object request) {
        this.fragment = fragment;
        this.request = request;
    }
}
