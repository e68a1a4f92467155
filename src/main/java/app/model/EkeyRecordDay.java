package app.model;

import java.util.ArrayList;

/**
 * A day of unlock records. Read from the table it holds the day's EkeyRecords in records; built
 * from the server's reply it is one unlock (time, room, unlockStatus) to be stored.
 */
public class EkeyRecordDay {
    public int year;
    public int month;
    public int date;
    public ArrayList records = new ArrayList();
    public String time;
    public String room;
    public int unlockStatus;
}
