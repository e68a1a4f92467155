/*
 * Holds one leave reason read from JSON; a missing ReasonID or Reason makes the constructor throw
 * JSONException.
 */
package app.leave;

import org.json.JSONException;
import org.json.JSONObject;

public final class LeaveReason
{

    public final String reason;
    public final int reasonId;

    public LeaveReason(JSONObject jsonobject)
        throws JSONException
    {
        reasonId = jsonobject.getInt("ReasonID");
        reason = jsonobject.getString("Reason");
    }
}
