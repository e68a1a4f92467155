/*
 * Turns a target-list reply into checked rows of the target picker and then refreshes the picker.
 * onResponse gathers the IDs to pre-check, builds one TargetUserItem per Result entry, and asks
 * sectionOf which of the fragment's maps gets it. All state read and written lives on the fragment
 * reached through client.session. The refresh at the end runs whatever the reply held, so a
 * refused or malformed reply still refreshes the picker.
 */
package callbacks;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import L1.n_2;

import app.dispatch.DigitalChannelApiClient;
import app.dispatch.TargetListFragment;
import app.model.TargetUserItem;

/**
 * Reply listener of GetDigitalChannelTargetList (kind 9): Result is a list of targets
 * {ID, NameEn, NameCh, Section}. List type 1 (groups) fills the one list; the other types fill the
 * four sections of the picker (Section 1 to 4: authority, class section, class teacher, subject
 * teacher). Targets chosen before (previousTargetList, or the album's group members for type 1)
 * come checked.
 */
public final class AttendanceTask implements n_2 {
    public final int listType;
    public final int kind;
    public final DigitalChannelApiClient client;

    public AttendanceTask(int listType, int kind, DigitalChannelApiClient client) {
        this.listType = listType;
        this.kind = kind;
        this.client = client;
    }

    @Override
    public void onResponse(Object response) {
        // With no fragment attached there is nothing to fill or refresh, so the reply is dropped.
        TargetListFragment fragment = client.session;
        if (fragment == null) {
            return;
        }
        try {
            JSONObject reply = (JSONObject) response;
            if (reply.getString("ReturnResult").equals("Y")) {
                // IDs are gathered as Integers so that contains, given the boxed int below,
                // matches by value; each selectedPhotos element's printed form must parse as an
                // integer.
                ArrayList chosen = new ArrayList();
                for (TargetUserItem item : fragment.previousTargets) {
                    chosen.add(item.intranetUserId);
                }
                for (Object id : fragment.selectedPhotos) {
                    chosen.add(Integer.valueOf(String.valueOf(id)));
                }
                JSONArray result = reply.getJSONArray("Result");
                for (int i = 0; i < result.length(); i++) {
                    JSONObject entry = result.getJSONObject(i);
                    int id = entry.getInt("ID");
                    TargetUserItem item = new TargetUserItem(0, id, client.school.schoolCode, entry.getString("NameEn"), entry.optString("NameCh"), "", "", "", "", 0, listType, i);
                    item.selected = chosen.contains(id);
                    ArrayList row = new ArrayList();
                    row.add(item);
                    // Each ID maps to a one-item row; a repeated ID in the same section replaces
                    // the earlier row, and LinkedHashMap keeps that key's first position.
                    sectionOf(fragment, entry.optInt("Section", 1)).put(id, row);
                    if (item.selected && !fragment.selectedTargets.contains(item)) {
                        fragment.selectedTargets.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after a refused or broken reply too: requestSent is cleared, and rows added before
        // a JSONException are still shown.
        fragment.requestSent = false;
        fragment.adapter.setData(fragment.groupList);
        fragment.adapter.notifyDataSetChanged();
        if (fragment.selectedAdapter != null) {
            fragment.selectedAdapter.notifyDataSetChanged();
        }
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    private LinkedHashMap<Integer, ArrayList<TargetUserItem>> sectionOf(TargetListFragment fragment, int section) {
        // Type 1 ignores Section; otherwise a missing Section reads as 1, and any value other than
        // 2, 3 or 4 (say 0 or 5) falls to section one.
        if (listType == 1) {
            return fragment.singleMap;
        }
        switch (section) {
            case 2:
                return fragment.sectionTwoMap;
            case 3:
                return fragment.sectionThreeMap;
            case 4:
                return fragment.sectionFourMap;
            default:
                return fragment.sectionOneMap;
        }
    }
}
