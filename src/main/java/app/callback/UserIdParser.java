/*
 * Parses a JSON string into a DatabaseManager whose primary holds the trimmed userId, capped at
 * 1024 characters, or null. Malformed JSON throws JSONException.
 */
package app.callback;

import java.nio.charset.Charset;

import app.database.DatabaseManager;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserIdParser {
    static {
        Charset.forName("UTF-8");
    }

    public static DatabaseManager parseUserId(String json) throws JSONException {
        String userId;
        JSONObject object = new JSONObject(json);
        DatabaseManager dispatcher = new DatabaseManager(16);
        // isNull is true for a missing key and for an explicit null, so either case leaves userId
        // null.
        if (!object.isNull("userId")) {
            userId = object.optString("userId", null);
        } else {
            userId = null;
        }
        // Trimming runs before the cap, so "  abc  " becomes "abc".
        if (userId != null) {
            userId = userId.trim();
            // Keep at most 1024 characters of the user id
            if (userId.length() > 1024) {
                userId = userId.substring(0, 1024);
            }
        }
        dispatcher.primary = userId;
        return dispatcher;
    }
}
