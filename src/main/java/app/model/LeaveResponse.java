/*
 * Parses a JSON object into a record date and a list of LeaveItem, one for each element of its
 * "Records" array, copying each element's eight fields by key.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LeaveResponse {
    public final ArrayList records;

    public final String recordDate;

    /**
     * Every key is read with a get method, so a missing or mistyped RecordDate, Records or
     * per-item field throws JSONException and no object is built. An empty Records array yields an
     * empty list.
     */
    public LeaveResponse(JSONObject jSONObject) throws JSONException {
        JSONObject jSONObject2 = jSONObject;
        String string = jSONObject2.getString("RecordDate");
        JSONArray jSONArray = jSONObject2.getJSONArray("Records");
        ArrayList arrayList = new ArrayList();
        for (int i2 = 0; i2 < jSONArray.length(); i2++) {
            JSONObject jSONObject3 = jSONArray.getJSONObject(i2);
            LeaveItem leaveItem = new LeaveItem();
            boolean z = jSONObject3.getBoolean("IsApproved");
            boolean z2 = jSONObject3.getBoolean("IsFullDay");
            int i3 = jSONObject3.getInt("LeaveType");
            String string2 = jSONObject3.getString("Reason");
            String string3 = jSONObject3.getString("Remark");
            String string4 = jSONObject3.getString("SlotName");
            String string5 = jSONObject3.getString("SlotStart");
            String string6 = jSONObject3.getString("SlotEnd");
            leaveItem.approved = z;
            leaveItem.fullDay = z2;
            leaveItem.leaveType = i3;
            leaveItem.reason = string2;
            leaveItem.remark = string3;
            leaveItem.slotName = string4;
            leaveItem.slotStart = string5;
            leaveItem.slotEnd = string6;
            // Items keep the array's order, so records.get(0) comes from the first element of
            // Records.
            arrayList.add(leaveItem);
        }
        this.recordDate = string;
        this.records = arrayList;
    }
}
