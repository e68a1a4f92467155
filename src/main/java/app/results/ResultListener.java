package app.results;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.api.ApiClient;
import app.groupmessage.GroupMessageApi;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply listener of GroupMessageApi's eclassappapi requests. Kind 7 stores the non-office-hour
 * windows (GetNonOfficeHourGroupMessageRemindMessage) under "<userId>_<serverId>" in the default
 * preferences, as ChatFragment.showNonOfficeHourDialog reads them. Kind 6 handles
 * CreateGroupMessageChatroom: the picker (fragmentManager, a SelectionListener) gets an item
 * change with the target user, or onDone when the server refused.
 */
public final class ResultListener implements L1.n_2 {
    public final GroupMessageApi api;
    public final ApiClient client;
    public final Object extra;
    public final boolean flag;
    public final int kind;

    public ResultListener(GroupMessageApi api, ApiClient client, Object extra, boolean flag, int kind) {
        this.api = api;
        this.client = client;
        this.extra = extra;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject decoded = client.decode((JSONObject) response);
        try {
            if (!decoded.getString("ReturnResult").equals("Y")) {
                failed();
                return;
            }
            if (kind == 7) {
                saveNonOfficeHours(decoded.getJSONObject("Result"));
            } else {
                // The chatroom exists on the server now; the next list sync brings it. The picker
                // is handed the (first) target user so the caller can open that chat.
                ArrayList targets = (ArrayList) extra;
                int targetUserId = targets.isEmpty() ? 0 : Integer.parseInt(String.valueOf(targets.get(0)));
                androidx.fragment.app.Fragment fragment = api.fragmentManager;
                if (fragment instanceof app.groupmessage.SelectionListener) {
                    ((app.groupmessage.SelectionListener) fragment).onItemChanged(targetUserId, flag);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failed();
        }
    }

    private void failed() {
        if (kind != 7 && api.fragmentManager instanceof app.groupmessage.SelectionListener) {
            ((app.groupmessage.SelectionListener) api.fragmentManager).onDone();
        }
    }

    // Windows come as "HH:mm" start/end times (an end before the start ends the next day) or as
    // StartTimestamp/EndTimestamp seconds; they are stored as seconds.
    private void saveNonOfficeHours(JSONObject result) throws JSONException {
        String key = (String) extra;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(api.application).edit();
        JSONArray windows = result.optJSONArray("NonOfficeHour");
        ArrayList<long[]> stored = new ArrayList<>();
        for (int i = 0; windows != null && i < windows.length(); i++) {
            JSONObject window = windows.getJSONObject(i);
            long start;
            long end;
            if (window.has("StartTimestamp")) {
                start = window.getLong("StartTimestamp");
                end = window.getLong("EndTimestamp");
            } else {
                start = todayAt(window.getString("StartTime"));
                end = todayAt(window.getString("EndTime"));
                if (end <= start) {
                    // An overnight window: the part that began yesterday evening, then tonight's.
                    stored.add(new long[]{start - 86400L, end});
                    end += 86400L;
                }
            }
            stored.add(new long[]{start, end});
        }
        editor.putInt(key + "_non_office_hour_count", stored.size());
        for (int i = 0; i < stored.size(); i++) {
            editor.putString(key + "_non_office_hour_start_timestamp_" + i, String.valueOf(stored.get(i)[0]));
            editor.putString(key + "_non_office_hour_end_timestamp_" + i, String.valueOf(stored.get(i)[1]));
        }
        editor.putString("nonOffice_MessageEng", result.optString("MessageEng"));
        editor.putString("nonOffice_MessageChi", result.optString("MessageChi"));
        editor.putLong(key + "_non_office_hour_last_fetch_timestamp", System.currentTimeMillis());
        editor.apply();
    }

    private static long todayAt(String time) {
        String[] parts = time.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }
}
