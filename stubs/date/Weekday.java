package date;

// Stand-in for ThreeTen's DayOfWeek as material-calendarview hands it: getValue() 1 (Monday) to 7.
public enum Weekday {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

    public int getValue() {
        return ordinal() + 1;
    }
}
