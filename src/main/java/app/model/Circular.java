/*
 * Holds a circular for a teacher, with its dates, sign URL and sign state, built either from a
 * local database row or from server JSON. Both constructors call super(2), set kind to 2, put the
 * title in text, put the signed flag (1 or 0) in level and copy dateStart into date. Only the row
 * constructor fills count, using appNoticeId.
 */
package app.model;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.sql.Timestamp;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class Circular extends BaseLesson {

    public final String circularNumber;

    public final Timestamp dateStart;
    public final Timestamp dateEnd;
    public final String signUrl;

    public final int allowLateSigning;

    public final int teacherId;
    public final int circularId;

    /**
     * Takes the row values as stored; hasSigned goes to level unchanged.
     */
    public Circular(int appNoticeId,
                    String title, String noticeNumber, int appTeacherId, int intranetNoticeId,
                    Timestamp dateStart, Timestamp dateEnd, String signUrl,
                    int hasSigned, int allowLateSigning
    ) {
        super(2);
        this.count = appNoticeId;

        this.kind = 2;
        this.text = title;
        this.level = hasSigned;

        this.teacherId = appTeacherId;
        this.circularId = intranetNoticeId;
        this.circularNumber = noticeNumber;

        this.dateStart = dateStart;
        this.date = dateStart;
        this.dateEnd = dateEnd;

        this.signUrl = signUrl;
        this.allowLateSigning = allowLateSigning;
    }

    // from JSON

    public Circular(int teacherId, JSONObject json) throws JSONException {
        super(2);

        final int circularId = json.getInt("CircularID");
        final String circularNumber = json.getString("CircularNumber");
        final String title = json.getString("Title");

        // A bare date becomes the start of that day. If Timestamp.valueOf throws
        // NumberFormatException, the raw DateStart is parsed instead with no guard, so a bad raw
        // value throws out of the constructor. Any other IllegalArgumentException gives
        // Timestamp(0), the epoch.
        final String dateStartString = json.getString("DateStart") + " 00:00:00";
        Timestamp ts;
        try {
            ts = Timestamp.valueOf(dateStartString);
        } catch (NumberFormatException e) {
            ts = Timestamp.valueOf(json.getString("DateStart"));
        } catch (IllegalArgumentException e1) {
            ts = new Timestamp(0);
        }
        final Timestamp dateStart = ts;

        // End dates get 23:59:59 so the whole last day is included. Parse failures are handled the
        // same way as for the start date.
        final String dateEndString = json.getString("DateEnd") + " 23:59:59";
        try {
            ts = Timestamp.valueOf(dateEndString);
        } catch (NumberFormatException e) {
            ts = Timestamp.valueOf(json.getString("DateEnd"));
        } catch (IllegalArgumentException e1) {
            ts = new Timestamp(0);
        }
        final Timestamp dateEnd = ts;

        // Only the exact string "Y" counts as signed; anything else, including "y", gives 0.
        // AllowLateSigning follows the same rule.
        final int signStatus = json.getString("SignStatus").equals("Y") ? 1 : 0;
        if (signStatus == 1) {
            String s = dateEnd.toString();
            ArrayList<String> tags = MyApplication.tags;
        }

        final String signUrl = json.getString("SignURL");
        final int allowLateSigning = json.getString("AllowLateSigning").equals("Y") ? 1 : 0;

        this.kind = 2;
        this.text = title;
        this.level = signStatus;

        this.teacherId = teacherId;
        this.circularId = circularId;
        this.circularNumber = circularNumber;

        this.dateStart = dateStart;
        this.date = dateStart;
        this.dateEnd = dateEnd;

        this.signUrl = signUrl;
        this.allowLateSigning = allowLateSigning;
    }


}
