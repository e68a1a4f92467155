/*
 * Lesson row of kind 9, built either from explicit values or from a JSON object. It holds its date
 * as a midnight Timestamp in date2. Every constructor routes the date string through parseDate,
 * and getTime returns date2 rather than the inherited date. The one-letter type, "I" or "C",
 * decides which JSON keys are read and maps to an int code through getTypeCode. isDifferentDate
 * compares date2 with another instant.
 */
package app.model;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import builders.BuilderFactory;

public final class LessonSession extends BaseLesson {
    /**
     * Midnight of the record date in the default time zone; stays null if the date fails to parse.
     */
    public Timestamp date2;
    public final int recordType;
    public String assignedTeacher;
    public int recordId;
    public int arrangeType;
    public final String className;
    public final String locationName;
    public final String lessonRemarks;
    public final String teacherName;
    public String type;


    public final String timeslotName;
    public final String timeslotRange;

    public LessonSession(int i, int i2, String str, String str2, String str3, String str4, String str5, int i3, String str6, String str7, String str8, String str9) {
        super(9);
        this.recordId = i;
        this.recordType = i2;
        // type is stored as given and only resolved to a number in getTypeCode.
        this.type = str;
        parseDate(str2);
        this.timeslotName = str3;
        this.timeslotRange = str4;
        this.className = str5;
        this.arrangeType = i3;
        this.locationName = str6;
        this.teacherName = str7;
        this.assignedTeacher = str8;
        this.lessonRemarks = str9;
    }

    @Override
    public final Timestamp getTime() {
        return this.date2;
    }

    /**
     * Walks the ints from BuilderFactory.values(2), turning 1 into "I" and 2 into "C", and returns
     * the first int whose letter equals type; with no match it returns 1. For example, type "C"
     * returns 2 once 2 is reached.
     */
    public final int getTypeCode() {
        String str = this.type;
        for (int i2 : BuilderFactory.values(2)) {
            String code;
            switch (i2) {
                case 1:
                    code = "I";
                    break;
                case 2:
                    code = "C";
                    break;
                default:
                    throw null;
            }

            if (code.equals(str)) return i2;
        }
        return 1;
    }

    /**
     * Compares full instants, not calendar days. Because date2 sits at midnight, a timestamp at
     * midnight of the same day gives false, while 08:00 on the same day gives true.
     */
    public final boolean isDifferentDate(Timestamp timestamp) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(this.date2);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(timestamp);
        Objects.toString(this.date2);
        Objects.toString(timestamp);
        cal1.getTime().equals(cal2.getTime());
        return !cal1.getTime().equals(cal2.getTime());
    }

    /**
     * Reads only a yyyy-MM-dd date, then sets the hour-of-day, minute, second and millisecond
     * fields (Calendar constants 11 to 14) to zero.
     */
    public final void parseDate(String str) {
        try {
            Date parse = new SimpleDateFormat("yyyy-MM-dd", Locale.TRADITIONAL_CHINESE).parse(str);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse);
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            this.date2 = new Timestamp(calendar.getTimeInMillis());
        } catch (ParseException parseException) {
            // On failure date2 keeps its previous value, which is null in every constructor,
            // because parseDate is the first place that sets it.
            parseException.printStackTrace();
        }
    }

    /**
     * JSON form for a known type: ArrangeType is read only when type is "I", and arrangeType keeps
     * 0 otherwise.
     */
    public LessonSession(String str, JSONObject jSONObject) throws JSONException {
        super(9);
        this.type = str;
        this.recordId = jSONObject.getInt("RecordID");
        this.recordType = jSONObject.getInt("RecordType");
        String string = jSONObject.getString("RecordDate");
        parseDate(string);
        String string2 = jSONObject.getString("TimeslotName");
        this.timeslotName = string2;
        String string3 = jSONObject.getString("TimeslotRange");
        this.timeslotRange = string3;
        String string4 = jSONObject.getString("ClassName");
        this.className = string4;
        if (str.equals("I")) {
            this.arrangeType = jSONObject.getInt("ArrangeType");
        }
        String string5 = jSONObject.getString("LocationName");
        this.locationName = string5;
        String string6 = jSONObject.getString("TeacherName");
        this.teacherName = string6;
        // assignedTeacher depends on type and recordType. "C" requires AssignedToTeacherName and
        // throws JSONException if it is absent. "I" with recordType 2 falls back to the marker
        // NO_ASSIGNED_T0_TEACHER_NAME. Any other case leaves it empty.
        String str2 = "";
        this.assignedTeacher = str2;
        if (str.equals("C") || (str.equals("I") && this.recordType == 2)) {
            if (str.equals("I") && this.recordType == 2) {
                str2 = jSONObject.optString("AssignedToTeacherName", "NO_ASSIGNED_T0_TEACHER_NAME");
            } else {
                str2 = jSONObject.getString("AssignedToTeacherName");
            }
        }
        this.assignedTeacher = str2;
        String string7 = jSONObject.getString("LessonRemarks");
        this.lessonRemarks = string7;
    }

    /**
     * JSON form without a type: type stays null and recordId stays 0. ArrangeType is read only if
     * present, and the assigned teacher falls back to the marker string when absent.
     */
    public LessonSession(JSONObject jSONObject) throws JSONException {
        super(9);
        String string = jSONObject.getString("RecordDate");
        parseDate(string);
        String string2 = jSONObject.getString("TimeslotName");
        this.timeslotName = string2;
        String string3 = jSONObject.getString("TimeslotRange");
        this.timeslotRange = string3;
        String string4 = jSONObject.getString("ClassName");
        this.className = string4;
        this.recordType = jSONObject.getInt("RecordType");
        if (jSONObject.has("ArrangeType")) {
            this.arrangeType = jSONObject.getInt("ArrangeType");
        }
        String string5 = jSONObject.getString("LocationName");
        this.locationName = string5;
        String string6 = jSONObject.getString("TeacherName");
        this.teacherName = string6;
        this.assignedTeacher = jSONObject.optString("AssignedToTeacherName", "NO_ASSIGNED_T0_TEACHER_NAME");
        String string7 = jSONObject.getString("LessonRemarks");
        this.lessonRemarks = string7;
    }
}
