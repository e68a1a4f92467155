/*
 * Builds a class-session record from strings and maps a session code to an icon id, a drawable and
 * a label. All strings are parsed with one "yyyy-MM-dd HH:mm:ss" pattern into Timestamps. The four
 * constructors differ in what they receive: full date-time strings, a bare date plus separate
 * time-of-day strings, or only the date. Optional times stay null when their input is absent or
 * fails to parse, while startTime is always set. The three static lookups share one branch order
 * over the codes 0, 2, 3, 4, 5 and 6.
 */
package app.model;

import android.graphics.drawable.Drawable;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.text.StringUtils;

public final class ClassSession {
    /**
     * The four optional times are the only non-final fields, and each stays null unless its input
     * string parses.
     */
    public Timestamp actualStart;
    public Timestamp actualEnd;
    public Timestamp checkIn;
    public Timestamp checkOut;
    /**
     * Always set: from the parsed start string, or from the moment of construction if parsing
     * fails.
     */
    public final Timestamp startTime;
    public final String className;
    public final String location;
    public final String note;
    public final String remark;
    public final String roomName;
    public final String subject;
    public final String teacherName;

    public final int slotIndex;
    public final int sessionType;
    public final int status;

    public ClassSession(int i, int i2, int i3, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12) {
        // Parses in the default time zone, and every optional time below reuses this same
        // formatter and pattern.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Fallback for startTime: if str fails to parse, date keeps the moment of construction, so
        // startTime becomes the current time rather than null.
        Date date = new Date();
        try {
            // Each parse has its own try block, so one bad string leaves only its own time null.
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // In this constructor an absent time arrives as null or as the literal text "null",
            // not an empty string; either one skips the parse and leaves the field null.
            if (!(str4 == null || str4.equals("null"))) {
                Date parse = simpleDateFormat.parse(str4);
                this.actualStart = new Timestamp(parse.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (!(str5 == null || str5.equals("null"))) {
                Date parse2 = simpleDateFormat.parse(str5);
                this.actualEnd = new Timestamp(parse2.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (!(str6 == null || str6.equals("null"))) {
                Date parse3 = simpleDateFormat.parse(str6);
                this.checkIn = new Timestamp(parse3.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (str7 != null && !str7.equals("null")) {
                Date parse4 = simpleDateFormat.parse(str7);
                this.checkOut = new Timestamp(parse4.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Parameters map to fields out of order: str8 is roomName, str9 subject, str10 remark,
        // str11 location and str12 note, while i is slotIndex, i2 status and i3 sessionType.
        this.startTime = new Timestamp(date.getTime());
        this.teacherName = str2;
        this.className = str3;
        this.slotIndex = i;
        this.note = str12;
        this.roomName = str8;
        this.subject = str9;
        this.remark = str10;
        this.status = i2;
        this.location = str11;
        this.sessionType = i3;
    }

    /**
     * Maps a session code to a fixed int. Codes 0, 2, 3, 4, 5 and 6 each get their own value, and
     * every other code, including 1 and negatives, falls through to the innermost default. For
     * example, i = 5 passes the checks for 0, 2, 3 and 4 and returns at the fifth test.
     */
    public static int iconResId(int i) {
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                return 2131231706;
                            }
                            return 2131231716;
                        }
                        return 2131231720;
                    }
                    return 2131231708;
                }
                return 2131231711;
            }
            return 2131231718;
        }
        return 2131231722;
    }

    /**
     * Same branch order as iconResId, but each int is passed to Resources.getDrawable on the
     * application's resources, so the method returns the drawable with that id.
     */
    public static Drawable getIconDrawable(int i, MyApplication myApplication) {
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                return myApplication.getResources().getDrawable(2131231707);
                            }
                            return myApplication.getResources().getDrawable(2131231717);
                        }
                        return myApplication.getResources().getDrawable(2131231721);
                    }
                    return myApplication.getResources().getDrawable(2131231709);
                }
                return myApplication.getResources().getDrawable(2131231712);
            }
            return myApplication.getResources().getDrawable(2131231719);
        }
        return myApplication.getResources().getDrawable(2131231723);
    }

    /**
     * Same branch order again, this time resolving a string through Resources.getString; unknown
     * codes such as 1 get the innermost default string.
     */
    public static String getIconLabel(int i, MyApplication myApplication) {
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                return myApplication.getResources().getString(2131887137);
                            }
                            return myApplication.getResources().getString(2131887143);
                        }
                        return myApplication.getResources().getString(2131887147);
                    }
                    return myApplication.getResources().getString(2131887139);
                }
                return myApplication.getResources().getString(2131887140);
            }
            return myApplication.getResources().getString(2131887142);
        }
        return myApplication.getResources().getString(2131887148);
    }

    /**
     * Date-plus-times form: str is a bare yyyy-MM-dd date, and each time string is appended after
     * a space and parsed with the full pattern. For example, str4 = "08:30:00" gives actualStart
     * at 08:30 on that day, while startTime is midnight of the date.
     */
    public ClassSession(String str, String str2, String str3, int i, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, int i2, String str12, int i3, int i4) {
        // Appending " 00:00:00" lets the date-only string match the date-time pattern, which
        // yields midnight.
        String str13 = StringUtils.concat(str, " 00:00:00");
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(str13);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // Here an absent time is null or the empty string. The literal "null" is not filtered
            // out; it fails to parse, and the catch leaves the field null.
            if (!(str4 == null || str4.equals(""))) {
                Date parse = simpleDateFormat.parse(str + " " + str4);
                this.actualStart = new Timestamp(parse.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (!(str5 == null || str5.equals(""))) {
                Date parse2 = simpleDateFormat.parse(str + " " + str5);
                this.actualEnd = new Timestamp(parse2.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (!(str6 == null || str6.equals(""))) {
                Date parse3 = simpleDateFormat.parse(str + " " + str6);
                this.checkIn = new Timestamp(parse3.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (str7 != null && !str7.equals("")) {
                Date parse4 = simpleDateFormat.parse(str + " " + str7);
                this.checkOut = new Timestamp(parse4.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.startTime = new Timestamp(date.getTime());
        this.teacherName = str2;
        this.className = str3;
        this.slotIndex = i;
        this.note = str12;
        this.roomName = str8;
        this.subject = str9;
        this.remark = str10;
        this.status = i2;
        this.location = str11;
        this.sessionType = i3;
    }

    /**
     * Date with start and end times only; absent times are null or "null", as in the first
     * constructor. checkIn and checkOut stay null, the other text fields become empty strings, and
     * status and sessionType become 0.
     */
    public ClassSession(String str, String str2, String str3, int i, String str4, String str5, String str6) {
        String str7 = StringUtils.concat(str, " 00:00:00");
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(str7);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (!(str4 == null || str4.equals("null"))) {
                Date parse = simpleDateFormat.parse(str + " " + str4);
                this.actualStart = new Timestamp(parse.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (!(str5 == null || str5.equals("null"))) {
                Date parse2 = simpleDateFormat.parse(str + " " + str5);
                this.actualEnd = new Timestamp(parse2.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.startTime = new Timestamp(date.getTime());
        this.teacherName = str2;
        this.className = str3;
        this.slotIndex = i;
        this.note = str6;
        this.roomName = "";
        this.subject = "";
        this.remark = "";
        this.status = 0;
        this.location = "";
        this.sessionType = 0;
    }

    /**
     * Date-only form: startTime is midnight of str, or the current time if str fails to parse.
     * Every optional time stays null, and str4 becomes the note.
     */
    public ClassSession(String str, String str2, String str3, int i, String str4) {
        String str5 = StringUtils.concat(str, " 00:00:00");
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(str5);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.startTime = new Timestamp(date.getTime());
        this.teacherName = str2;
        this.className = str3;
        this.slotIndex = i;
        this.note = str4;
        this.roomName = "";
        this.subject = "";
        this.remark = "";
        this.status = 0;
        this.location = "";
        this.sessionType = 0;
    }
}
