package app.model;

/** One unlock of a day (table ekey_record): its time, the room and whether it succeeded. */
public class EkeyRecord {
    public String time;
    public String room;
    public int unlockStatus;
}
