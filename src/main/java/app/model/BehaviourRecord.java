/*
 * Holds one behaviour record for a student on top of a BaseLesson created with super(8), built
 * from explicit values or from a JSON object. The two value constructors also fill the inherited
 * text and date. text is "behaviourOne - behaviourTwo" when character is "log", and statusName
 * otherwise. date is recordDate combined with a midnight time. The JSON constructor reads the same
 * record fields but assigns neither text nor date. Only the constructor that takes schoolId sets
 * that field.
 */
package app.model;

import app.text.StringUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class BehaviourRecord extends BaseLesson {

    public final int recordId;

    public final String recordDate;
    public final String recordTime;
    public final String statusName;

    public final String character;
    public final String color;
    public final String behaviourOne;
    public final String behaviourTwo;

    public final String mealSection;

    public final String duration;

    public final String url;

    public final String studentName;
    public final String className;

    public final int type;

    /**
     * Set only by the constructor that takes schoolId first; the other two leave it 0.
     */
    public int schoolId;

    /**
     * Same as the constructor below without schoolId. "log".equals tolerates a null character,
     * which falls through to statusName.
     */
    public BehaviourRecord(int recordId, String recordDate, String recordTime,
                           String statusName, String character, String color,
                           String behaviourOne, String behaviourTwo, String mealSection,
                           String duration, String url, String studentName, String className,
                           int type
    ) {
        super(8);

        if ("log".equals(character)) {
            this.text = behaviourOne + " - " + behaviourTwo;
        } else {
            this.text = statusName;
        }

        // recordDate is combined with a midnight time and parsed as yyyy-MM-dd HH:mm:ss in the
        // device's default time zone.
        String ds = StringUtils.concat(recordDate, " 00:00:00");

        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing fails, the exception is only logged and date2 keeps this current time, so
        // date becomes the moment of construction.
        Date date2 = new Date();
        try {
            date2 = dateFormat2.parse(ds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Timestamp timestamp;
        final long time = date2.getTime();
        timestamp = new Timestamp(time);
        this.date = timestamp;

        this.recordId = recordId;

        this.recordDate = recordDate;
        this.recordTime = recordTime;
        this.statusName = statusName;

        this.character = character;
        this.color = color;
        this.behaviourOne = behaviourOne;
        this.behaviourTwo = behaviourTwo;

        this.mealSection = mealSection;

        this.duration = duration;
        this.url = url;

        this.studentName = studentName;
        this.className = className;
        this.type = type;
    }

    /**
     * Unlike the first constructor, character.equals throws NullPointerException when character is
     * null.
     */
    public BehaviourRecord(int schoolId, int recordId, int type, String recordDate,
                           String recordTime, String statusName, String character,
                           String color, String behaviourOne, String behaviourTwo, String mealSection,
                           String duration, String url, String studentName, String className) {
        super(8);

        if (character.equals("log")) {
            this.text = behaviourOne + " - " + behaviourTwo;
        } else {
            this.text = statusName;
        }

        String ds = StringUtils.concat(recordDate, " 00:00:00");

        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date2 = new Date();
        try {
            date2 = dateFormat2.parse(ds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Timestamp timestamp;
        final long time = date2.getTime();
        timestamp = new Timestamp(time);
        this.date = timestamp;

        this.recordId = recordId;

        this.recordDate = recordDate;
        this.recordTime = recordTime;
        this.statusName = statusName;

        this.character = character;
        this.color = color;
        this.behaviourOne = behaviourOne;
        this.behaviourTwo = behaviourTwo;

        this.mealSection = mealSection;

        this.duration = duration;
        this.url = url;

        this.studentName = studentName;
        this.className = className;
        this.type = type;
        this.schoolId = schoolId;
    }


    /**
     * Every key except MealSection is required; a missing one makes getString or getInt throw
     * JSONException. The key for character is spelt "charactor".
     */
    public BehaviourRecord(int type, JSONObject nn) throws JSONException {
        super(8);
        this.recordId = nn.getInt("RecordID");

        this.recordDate = nn.getString("RecordDate");
        this.recordTime = nn.getString("RecordTime");
        this.statusName = nn.getString("StatusName");

        this.character = nn.getString("charactor");
        this.color = nn.getString("Color");
        this.behaviourOne = nn.getString("BehaviourOne");
        this.behaviourTwo = nn.getString("BehaviourTwo");

        String ms;
        // An absent MealSection becomes an empty string instead of an error.
        if (nn.has("MealSection"))
            ms = nn.getString("MealSection");
        else
            ms = "";
        this.mealSection = ms;

        this.duration = nn.getString("Duration");
        this.url = nn.getString("url");

        this.studentName = nn.getString("Name");
        this.className = nn.getString("ClassName");

        this.type = type;
    }
}
