/*
 * Holds a notice with its dates, sign URL, signed and total student counts, type and optional
 * target student, built from stored values or from server JSON. Both constructors call super(7),
 * set kind to 7 and copy dateStart into date. Only the value constructor sets count, using
 * appNoticeId. The JSON constructor may swap in the English title and parses both dates through
 * e_2.H. It turns a missing NoticeType or missing target student keys into empty strings.
 */
package app.model;

import com.bumptech.glide.e_2;

import java.sql.Timestamp;

import org.json.JSONException;
import org.json.JSONObject;

public final class Notice extends BaseLesson {

    public final String noticeNumber;
    public final Timestamp dateStart;
    public final Timestamp dateEnd;

    public final int signedStudents;
    public final int allStudents;

    public final String signUrl;

    public final String noticeType;

    public final int teacherId;

    public final int noticeId;

    public final String targetStudentNameCh;
    public final String targetStudentNameEn;
    public final String targetStudentClassName;
    public final String targetStudentClassNumber;

    /**
     * Takes stored values as given, without checks or fallbacks.
     */
    public Notice(int appNoticeId,
                  String title, String noticeNumber, int appTeacherId, int intranetNoticeId,
                  Timestamp dateStart, Timestamp dateEnd, String signUrl,
                  int allStudents, int signedStudents, String noticeType,
                  String targetStudentNameCh, String targetStudentNameEn,
                  String targetStudentClassName, String targetStudentClassNumber
    ) {
        super(7);
        this.count = appNoticeId;

        this.kind = 7;
        this.text = title;

        this.teacherId = appTeacherId;
        this.noticeId = intranetNoticeId;
        this.noticeNumber = noticeNumber;

        this.dateStart = dateStart;
        this.date = dateStart;
        this.dateEnd = dateEnd;

        this.signUrl = signUrl;

        this.allStudents = allStudents;
        this.signedStudents = signedStudents;

        this.noticeType = noticeType;

        this.targetStudentNameCh = targetStudentNameCh;
        this.targetStudentNameEn = targetStudentNameEn;
        this.targetStudentClassName = targetStudentClassName;
        this.targetStudentClassNumber = targetStudentClassNumber;
    }

    // from JSON
    public Notice(JSONObject json, String titleFlagString, int teacherId) throws JSONException {
        // Title, NoticeID, NoticeNumber, DateStart, DateEnd, SignURL, AllStudents and
        // SignedStudents are required; a missing one throws JSONException.
        super(7);

        final String parLang = e_2.F();

        String title = json.getString("Title");

        // use the English title only when flagged and the language is English
        if (titleFlagString != null && titleFlagString.equals("1") &&
                parLang.equals("en")) {
            // An empty TitleEN keeps the original Title. For example, flag "1", language "en" and
            // TitleEN "" still show Title.
            if (json.getString("TitleEN").length() != 0)
                title = json.getString("TitleEN");
        }

        final int noticeId = json.getInt("NoticeID");
        final String noticeNumber = json.getString("NoticeNumber");
        final Timestamp dateStart = e_2.H(json.getString("DateStart"));
        final Timestamp dateEnd = e_2.H(json.getString("DateEnd"));
        final String signUrl = json.getString("SignURL");
        final int allStudents = json.getInt("AllStudents");
        final int signedStudents = json.getInt("SignedStudents");
        String noticeType;
        // Any exception while reading NoticeType, not only a missing key, falls back to an empty
        // string.
        try {
            noticeType = json.getString("NoticeType");
        } catch (Exception ignored) {
            noticeType = "";
        }

        this.kind = 7;
        this.text = title;

        this.teacherId = teacherId;
        this.noticeId = noticeId;
        this.noticeNumber = noticeNumber;

        this.dateStart = dateStart;
        this.date = dateStart;
        this.dateEnd = dateEnd;

        this.signUrl = signUrl;

        this.allStudents = allStudents;
        this.signedStudents = signedStudents;

        this.noticeType = noticeType;

        // optString returns "" for absent keys, so the four target student fields are never null
        // here.
        String tscn = json.optString("TargetStudentNameCh", "");
        String tsen = json.optString("TargetStudentNameEn", "");
        String tscln = json.optString("TargetStudentClassName", "");
        String tscln2 = json.optString("TargetStudentClassNumber", "");

        this.targetStudentNameCh = tscn;
        this.targetStudentNameEn = tsen;
        this.targetStudentClassName = tscln;
        this.targetStudentClassNumber = tscln2;
    }

}
