package app.model;

import java.sql.Timestamp;

/**
 * A school calendar event (table date_event): its intranet id, the teacher it was loaded for, the
 * type code (PH public holiday, SH school holiday, SE school event, AE academic event, GE group
 * event; "NULL" for the list's "no event" row), the date and the texts shown in the list and the
 * detail page.
 */
public class CalendarEvent {
    public int eventId;
    public int teacherId;
    public String eventType;
    public Timestamp eventDate;
    public String title;
    public String description;
    public String venue;
    public String nature;
    /** Passed as 0 by the calendar page; nothing reads it. */
    public int flag;

    public CalendarEvent(int eventId, int teacherId, String eventType, Timestamp eventDate, String title, String description, String venue, String nature) {
        this.eventId = eventId;
        this.teacherId = teacherId;
        this.eventType = eventType;
        this.eventDate = eventDate;
        this.title = title;
        this.description = description;
        this.venue = venue;
        this.nature = nature;
    }

    public CalendarEvent(int eventId, int teacherId, String eventType, Timestamp eventDate, String title, String description, String venue, String nature, int flag) {
        this(eventId, teacherId, eventType, eventDate, title, description, venue, nature);
        this.flag = flag;
    }
}
