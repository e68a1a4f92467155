package app.calendar;

import app.api.ApiClient;
import app.groupmessage.GroupMessageApi;
import app.model.MessageGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply listener, by kind. 2: getGroupMessageAttachments (target the API, extra the group): the
 * files are written by app.asynctask.BackgroundTask, which then tells api.unusedStore. 3:
 * SubmitUpdateGroupMessageInfoAddMember (extra the ApiClient): the add-member role of the API
 * (tokenHelper) shows the result.
 */
public final class CalendarHolder implements L1.n_2 {
    public final Object target;
    public final Object extra;
    public final int kind;
    public final boolean flag;

    public CalendarHolder(Object target, Object extra, int kind, boolean flag) {
        this.target = target;
        this.extra = extra;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onResponse(Object response) {
        switch (kind) {
            case 2:
                new app.asynctask.BackgroundTask((GroupMessageApi) target, (JSONObject) response, (MessageGroup) extra).execute(new Void[0]);
                return;
            case 3: {
                GroupMessageApi api = (GroupMessageApi) target;
                JSONObject decoded = ((ApiClient) extra).decode((JSONObject) response);
                boolean added;
                try {
                    added = decoded.getString("ReturnResult").equals("Y");
                } catch (JSONException e) {
                    e.printStackTrace();
                    added = false;
                }
                if (added) {
                    api.tokenHelper.showLoading();
                } else {
                    api.tokenHelper.showEmpty();
                }
                return;
            }
            default:
                return;
        }
    }
}
