/*
 * Holds one school event with its type, title, category, location, date, hour range, present and
 * absent counts, and seat limit. The full constructor copies every value. The short one fixes
 * eventType to 0, category to 1 and both counts to 0, and leaves eventId at 0. It stores its
 * year1, year2 and month arguments in startHour, endHour and maxSeats.
 */
package app.model;

import java.util.Date;

public final class SchoolEvent {


    public int eventId;
    public final int eventType;
    public String title;
    public final int category;
    public String location;
    public Date eventDate;
    public int startHour;
    public int endHour;
    public int present;
    public int absent;
    public final int maxSeats;

    /**
     * Arguments map in order: place to category, hr1 and hr2 to startHour and endHour, pr1 to
     * present, pr2 to absent, and mx to maxSeats.
     */
    public SchoolEvent(int id, int type, String event, int place, String location, Date date, int hr1, int hr2, int pr1, int pr2, int mx) {
        this.eventId = id;
        this.eventType = type;
        this.title = event;
        this.category = place;
        this.location = location;
        this.eventDate = date;
        this.startHour = hr1;
        this.endHour = hr2;
        this.present = pr1;
        this.absent = pr2;
        this.maxSeats = mx;
    }

    public final int getEventId() {
        return eventId;
    }

    public final int getEndHour() {
        return endHour;
    }

    public final int getPresent() {
        return present;
    }

    public final int getAbsent() {
        return absent;
    }

    public final String getTitle() {
        return title;
    }

    public final String getLocation() {
        return location;
    }

    public final int getMaxSeats() {
        return maxSeats;
    }

    public SchoolEvent(String s, String s2, Date date, int year1, int year2, int month) {
        this.eventType = 0;
        this.title = s;
        this.category = 1;
        this.location = s2;
        this.eventDate = date;
        this.startHour = year1;
        this.endHour = year2;
        this.present = 0;
        this.absent = 0;
        this.maxSeats = month;
    }

}
