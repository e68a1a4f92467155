package model;

import app.model.ClassSession;

import java.text.SimpleDateFormat;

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

    /**
     * The row of a ClassSession that ResponseParser.parseAttendanceRecords built from the reply
     * (the same record under the session's field names); times are "yyyy-MM-dd HH:mm:ss", "null"
     * when absent, as the table's readers expect.
     */
    public static StaffAttendanceRecord from(Object item) {
        ClassSession session = (ClassSession) item;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StaffAttendanceRecord record = new StaffAttendanceRecord();
        record.date = format.format(session.startTime);
        record.recordReason = session.teacherName;
        record.recordRemark = session.className;
        record.recordStatus = session.slotIndex;
        record.timeArriveTime = session.actualStart == null ? "null" : format.format(session.actualStart);
        record.timeLeaveTime = session.actualEnd == null ? "null" : format.format(session.actualEnd);
        record.timeDefaultArriveTime = session.checkIn == null ? "null" : format.format(session.checkIn);
        record.timeDefaultLeaveTime = session.checkOut == null ? "null" : format.format(session.checkOut);
        record.timeName = session.roomName;
        record.timeReason = session.subject;
        record.timeStatus = session.remark;
        record.timeRemark = session.location;
        record.timeSlotId = session.status;
        record.weekCycle = session.note;
        record.isWaived = session.sessionType;
        return record;
    }
}
