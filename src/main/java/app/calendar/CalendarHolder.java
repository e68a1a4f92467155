package app.calendar;

import android.content.SharedPreferences;

import app.api.ApiClient;
import app.groupmessage.GroupMessageApi;
import app.home.HomeEKeyPresenter;
import app.imail.ImailFragment;
import app.model.MessageGroup;

import pl.droidsonroids.gif.GifImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply listener, by kind. 2: getGroupMessageAttachments (target the API, extra the group): the
 * files are written by app.asynctask.BackgroundTask, which then tells api.unusedStore. 3:
 * SubmitUpdateGroupMessageInfoAddMember (extra the ApiClient): the add-member role of the API
 * (tokenHelper) shows the result. 5: CheckEKeyValid of the home e-key (target the presenter, extra
 * the e-key image): a valid key is opened over Bluetooth, otherwise the image takes taps again.
 * 10: GetiMailUnreadCount sent when the iMail page closes (target the page, extra the prefs
 * editor): the count goes to the page's badge manager and the drawer badge.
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
            case 5: {
                HomeEKeyPresenter presenter = (HomeEKeyPresenter) target;
                GifImageView view = (GifImageView) extra;
                boolean valid;
                try {
                    valid = presenter.encryptor.decode((JSONObject) response).getString("ReturnResult").equals("Y");
                } catch (JSONException e) {
                    e.printStackTrace();
                    valid = false;
                }
                if (valid && presenter.appMode == 0) {
                    presenter.unlockWithKey(view, presenter.selectedKey);
                } else {
                    view.setClickable(true);
                }
                return;
            }
            case 10: {
                ImailFragment fragment = (ImailFragment) target;
                try {
                    JSONObject decoded = fragment.syncManager.api.decode((JSONObject) response);
                    if (decoded.getString("ReturnResult").equals("Y")) {
                        fragment.syncManager.iMailCount = decoded.getJSONObject("Result").getInt("UnreadCount");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((SharedPreferences.Editor) extra).apply();
                ImailFragment.sendReloadBadge(fragment);
                return;
            }
            default:
                return;
        }
    }
}
