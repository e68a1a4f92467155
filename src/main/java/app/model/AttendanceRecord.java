package app.model;

/**
 * A body-temperature / health-code record of the teacher (table temperature_record): the day
 * and time, the temperature, the health-code record and the RAT status, and whether each may
 * still be edited.
 */
public class AttendanceRecord {
    public int id;
    public int teacherId;
    public int recordId;
    public String date;
    public String time;
    public String temperatureValue;
    public int canEdit;
    public int healthCodeRecordId;
    public int healthCodeCanEdit;
    public int rapidStatus;

    public AttendanceRecord() {
    }

    public AttendanceRecord(int id, int teacherId, int recordId, String date, String time, String temperatureValue, int canEdit, int healthCodeRecordId, int healthCodeCanEdit, int rapidStatus) {
        this.id = id;
        this.teacherId = teacherId;
        this.recordId = recordId;
        this.date = date;
        this.time = time;
        this.temperatureValue = temperatureValue;
        this.canEdit = canEdit;
        this.healthCodeRecordId = healthCodeRecordId;
        this.healthCodeCanEdit = healthCodeCanEdit;
        this.rapidStatus = rapidStatus;
    }

    /** A record the teacher is submitting. */
    public AttendanceRecord(int teacherId, int rapidStatus, String date, String time, String temperatureValue) {
        this.teacherId = teacherId;
        this.rapidStatus = rapidStatus;
        this.date = date;
        this.time = time;
        this.temperatureValue = temperatureValue;
    }
}
