/*
 * Applies per-group reply and archive settings from a server reply to locally stored message
 * groups, then signals api.tokenStore. onResponse decodes the reply through client, reads the
 * group list and updates each matching row through api.database. It calls onRetry after a full
 * pass and onRequestError on a refused reply or a JSON error.
 */
package callbacks;

import app.api.ApiClient;
import app.database.MessageDatabase;
import app.groupmessage.GroupMessageApi;
import app.model.MessageGroup;
import app.model.ServerConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply listener of GetTargetGroupInfoForMessaging (kind 28): each listed group's reply and
 * archive settings (CanReply, IsArchive, ReplyLimit) are written to its message_group row, then
 * the API's retry role (tokenStore) goes on; a refused request reaches onRequestError.
 */
public final class ResponseHandler implements L1.n_2 {
    public final int kind;
    public final GroupMessageApi api;
    public final ApiClient client;
    public final ServerConfig server;
    public final boolean flag;

    public ResponseHandler(int kind, GroupMessageApi api, ApiClient client, ServerConfig server, boolean flag) {
        this.kind = kind;
        this.api = api;
        this.client = client;
        this.server = server;
        this.flag = flag;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject decoded = client.decode((JSONObject) response);
        try {
            if (!decoded.getString("ReturnResult").equals("Y")) {
                api.tokenStore.onRequestError();
                return;
            }
            Object result = decoded.get("Result");
            // Result may be the list itself or an object holding it under GroupInfoAry; when
            // neither gives a list, groups stays null, the loop is skipped and onRetry still runs.
            JSONArray groups = result instanceof JSONArray ? (JSONArray) result : ((JSONObject) result).optJSONArray("GroupInfoAry");
            MessageDatabase database = api.database;
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONObject item = groups.getJSONObject(i);
                // Rows are looked up for the current user and school; a group with no local row is
                // skipped, not created.
                MessageGroup group = database.getMessageGroupByGroupUser(item.getInt("GroupID"), api.currentUser.appUserInfoId, api.currentUser.schoolCode);
                if (group == null) {
                    continue;
                }
                // optInt falls back to the stored value, so a key absent from the reply leaves
                // that setting unchanged.
                group.isAllowMemberReply = item.optInt("CanReply", group.isAllowMemberReply);
                group.isArchive = item.optInt("IsArchive", group.isArchive);
                group.allowReplyTime = item.optInt("ReplyLimit", group.allowReplyTime);
                database.updateMessageGroup(group);
            }
            api.tokenStore.onRetry();
        } catch (JSONException e) {
            e.printStackTrace();
            api.tokenStore.onRequestError();
        }
    }
}
