package app.receivers;

import app.api.ApiClient;
import app.groupmessage.GroupMessageApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply listener of SubmitUpdateGroupMessageInfo (kind 17): the update role of the API
 * (threadHelper) hears onPositionChanged(callbackId) when the server saved the change and
 * onPositionRemoved(callbackId) when it refused it.
 */
public final class ReceiverHandler implements L1.n_2 {
    public final int callbackId;
    public final int kind;
    public final GroupMessageApi api;
    public final ApiClient client;

    public ReceiverHandler(int callbackId, int kind, GroupMessageApi api, ApiClient client) {
        this.callbackId = callbackId;
        this.kind = kind;
        this.api = api;
        this.client = client;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject decoded = client.decode((JSONObject) response);
        boolean saved;
        try {
            saved = decoded.getString("ReturnResult").equals("Y");
        } catch (JSONException e) {
            e.printStackTrace();
            saved = false;
        }
        if (saved) {
            api.threadHelper.onPositionChanged(callbackId);
        } else {
            api.threadHelper.onPositionRemoved(callbackId);
        }
    }
}
