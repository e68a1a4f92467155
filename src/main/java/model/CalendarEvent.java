package model;

import java.util.Date;

/** One calendar event as the calendar reply gives it: start, end, title, place, colour, all day. */
public class CalendarEvent {
    public Date startDate;
    public Date endDate;
    public String title;
    public String location;
    public String color;
    public boolean isAllDay;
}
