/*
 * Holds a survey with its id, title, record status, date range, URL, and late-signing, re-sign and
 * anonymity flags, on top of a BaseLesson created with super(10). It is built either from explicit
 * values or from server JSON. Only the value constructor sets count and sortIndex, and neither
 * constructor sets the inherited date.
 */
package app.model;

import com.bumptech.glide.e_2;

import java.sql.Timestamp;

import org.json.JSONException;
import org.json.JSONObject;

final public class Survey extends BaseLesson {

    public final int surveyId;

    public int sortIndex;
    public final int recordStatus;

    public final Timestamp dateStart;
    public final Timestamp dateEnd;

    public final String surveyUrl;

    public final int allowLateSigning;
    public final int allowReSign;
    public final int isAnonymous;

    /**
     * signed goes to recordStatus and sort goes to sortIndex, the only non-final field declared
     * here.
     */
    public Survey(int count, int id,
                  String text, int signed, int sort, int late, int reSign, int anonymous,
                  Timestamp start, Timestamp end, String url
    )  {
        super(10);
        this.count = count;
        this.text = text;

        this.surveyId = id;

        this.recordStatus = signed;
        this.sortIndex = sort;

        this.allowLateSigning = late;
        this.allowReSign = reSign;
        this.isAnonymous = anonymous;

        this.dateStart = start;
        this.dateEnd = end;

        this.surveyUrl = url;
    }

    // from JSON
    public Survey(JSONObject json) throws JSONException {
        // All nine keys read below are required; a missing one throws JSONException. Both dates go
        // through e_2.H, and sortIndex stays 0.
        super(10);

        surveyId = json.getInt("SurveyID");

        text = json.getString("Title");

        dateStart = e_2.H(json.getString("DateStart"));
        dateEnd = e_2.H(json.getString("DateEnd"));

        recordStatus = json.getInt("RecordStatus");

        surveyUrl = json.getString("SurveyURL");

        allowLateSigning = json.getInt("AllowLateSigning");
        allowReSign = json.getInt("AllowReSign");
        isAnonymous = json.getInt("IsAnonymous");

    }
}
