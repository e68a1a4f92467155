/*
 * Mutable holder for a lesson's name, class, date string, type and hours.
 */
package app.model;

public final class LessonRecord {
    public int endHour;
    public int startHour;
    public int type;
    public String date;
    public String name;
    public String className;
}
