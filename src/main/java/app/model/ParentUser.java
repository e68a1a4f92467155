/*
 * Builds a user record from one JSON entry through fromJson. It keeps the English name, a Chinese
 * display name, the user type, four JSON arrays of class names and relations, and the list
 * position passed in by the caller.
 */
package app.model;

import android.text.Html;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParentUser {

    public int userId;
    public String usernameEn;
    public String username;
    public String userType;

    // arrays
    public JSONArray classNamesEn;
    public JSONArray classNamesCh;
    public JSONArray relationsEn;
    public JSONArray relationsCh;

    public int position;

    /**
     * Every key read here is required; getString, getInt and getJSONArray throw JSONException when
     * one is missing.
     */
    public static ParentUser fromJson(int position, JSONObject child) throws JSONException {
        final int userId = child.getInt("UserID");

        final String usernameEn = child.getString("UsernameEn");
        // Html.fromHtml turns markup and entities in UsernameCh into plain text, so "&amp;"
        // becomes "&".
        final String usernameChNotHandled = Html.fromHtml(child.getString("UsernameCh")).toString();
        String usernameCh = usernameChNotHandled;
        // fall back to the English name when the Chinese one is missing
        if (usernameChNotHandled.equals("null") || usernameChNotHandled.isEmpty()) {
            // This also covers the literal text "null", which getString yields for a JSON null
            // value.
            usernameCh = usernameEn;
        }

        final String userType = child.getString("UserType");

        final JSONArray classNamesEn = child.getJSONArray("ClassNameAndNumberEn");
        final JSONArray classNamesCh = child.getJSONArray("ClassNameAndNumberCh");
        final JSONArray relationsEn = child.getJSONArray("RelationEn");
        final JSONArray relationsCh = child.getJSONArray("RelationCh");

        ParentUser user = new ParentUser();
        user.userId = userId;
        user.usernameEn = usernameEn;
        user.username = usernameCh;
        user.userType = userType;
        user.classNamesEn = classNamesEn;
        user.classNamesCh = classNamesCh;
        user.relationsEn = relationsEn;
        user.relationsCh = relationsCh;
        user.position = position;
        return user;
    }

}
