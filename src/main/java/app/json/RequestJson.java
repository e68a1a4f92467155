package app.json;

import app.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of a group-message socket request: who sends it (SchoolCode, IntranetUserID).
 */
public final class RequestJson {
    public static JSONObject fromSession(UserInfo user) {
        JSONObject json = new JSONObject();
        try {
            json.put("SchoolCode", user.schoolCode);
            json.put("IntranetUserID", user.intranetUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
