/*
 * Parses one leave time slot from JSON and, for existing records, registers the slot's attachment
 * with the owning ApplyLeaveFragment2.
 */
package app.leave;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TimeSlot
{

    public final int slotId;
    public final String slotName;
    public final String slotStart;
    public final String slotEnd;
    public String remarks;
    public int leaveType;
    public int reasonCode;
    public int fileId;

    public TimeSlot(ApplyLeaveFragment2 applyLeaveFragment2, JSONObject jsonobject, boolean flag)
        throws JSONException
    {
        slotId = jsonobject.getInt("SlotID");
        slotName = jsonobject.getString("SlotName");
        slotStart = jsonobject.getString("SlotStart");
        slotEnd = jsonobject.getString("SlotEnd");
        // With flag set, both FileID and ImageData must be arrays. Only their first entries are
        // used, and only when ImageData is non-empty and the record is not new; otherwise fileId
        // stays 0.
        if(flag)
        {
            JSONArray jsonarray = jsonobject.getJSONArray("FileID");
            JSONArray jsonarray1 = jsonobject.getJSONArray("ImageData");
            if(jsonarray1.length() > 0 && !applyLeaveFragment2.isNewRecord)
            {
                fileId = jsonarray.getInt(0);
                String s = jsonarray1.getString(0);
                // photoMap maps file id to image data, and remarkMap maps slot id to file id.
                applyLeaveFragment2.photoMap.put(fileId, s);
                applyLeaveFragment2.remarkMap.put(slotId, Integer.valueOf(fileId));
            }
        }
        String s1 = jsonobject.getString("LeaveType");
        // Empty text, the literal string null, or a new record give 0. Any other text must parse
        // as an integer, so "3" gives 3 and non-numeric text makes parseInt throw.
        if(s1.length() > 0 && !"null".equals(s1) && !applyLeaveFragment2.isNewRecord)
            leaveType = Integer.parseInt(s1);
        else
            leaveType = 0;
        String s2 = jsonobject.getString("ReasonID");
        if(s2.length() > 0 && !"null".equals(s2) && !applyLeaveFragment2.isNewRecord)
            reasonCode = Integer.parseInt(s2);
        else
            reasonCode = 0;
        // New records start with empty remarks and ignore any Remark in the JSON.
        if(applyLeaveFragment2.isNewRecord)
            remarks = "";
        else
            remarks = jsonobject.getString("Remark");
    }
}
