package model;

/**
 * One time slot of the teacher's staff attendance on one day (a row of getStaffAttendanceRecordList;
 * table staff_attendance): the arrive and leave times against the slot's default times, the
 * record's status, reason and remark, and whether it was waived.
 */
public class StaffAttendanceRecord {
    public String date;
    public String recordReason;
    public String recordRemark;
    public int recordStatus;
    public String timeArriveTime;
    public String timeLeaveTime;
    public String timeDefaultArriveTime;
    public String timeDefaultLeaveTime;
    public String timeName;
    public String timeReason;
    public String timeRemark;
    public int timeSlotId;
    public String timeStatus;
    public String weekCycle;
    public int isWaived;
}
