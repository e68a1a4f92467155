/*
 * Routes a dialog button click to one branch chosen by the integer action fixed at construction,
 * casting the shared target object to whatever type that branch expects. Most branches reach into
 * fields of the target, or of an object the target holds, to dismiss a dialog, go back, remove a
 * view, request a permission, restart at the loading screen or send a JSON request. Every branch
 * casts without checking, so the action code and the target type must match when the listener is
 * built. A mismatch fails with ClassCastException only when the button is pressed.
 */
package app.dialog;

import app.dispatch.ActionDispatcher;
import app.dispatch.CallbackDispatcher;
import app.dispatch.CallbackDispatcher2;
import app.dispatch.EditHighlightFragment;
import app.dispatch.HighlightEditFragment;
import app.dispatch.PhotoAlbumAdapter;
import app.dispatch3.MultiHandler;
import app.background.SchoolNewsDetailFragment;
import app.api.ApiClient;
import app.audio.AudioPlayer;
import app.cache.ModelCache;
import app.database.DatabaseManager;
import app.fragments.NoticeWebFragment;
import app.heartbeat.HeartBeatStore;
import app.leave.ApplyLeaveFragment;
import app.leave.ApplyLeaveFragment2;
import app.leave.LeaveFieldClickListener;
import app.leave.LeaveResponseListener;
import app.leave.ResultDialogFragment;
import app.listeners.TaggedClickListener;
import app.listeners2.SchoolCodeDialog;
import app.media.TaggedHolder;
import app.model.ServerConfig;
import L1.e_2;
import app.network.JsonBodyRequest;
import app.tasks.AppUtils;
import app.temperature.ApplyTemperatureFragment;
import app.util.MultiDispatcher;
import ui.inventory.InventoryFragment;
import app.groupmessage.GroupInfoFragment;
import app.groupmessage.GroupMessageApi;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.login.LoadingActivity;
import com.ralravik.eclassteacher.settings.SettingActionBarActivity;
import com.ralravik.eclassteacher.settings.SettingActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles button clicks for several dialogs; the action selects the branch
 * and the target is the object it works on.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {

    /**
     * Selects the switch branch in onClick; values 0 through 19 have their own case, and any other
     * value falls to the default camera-permission request.
     */
    public final int action;
    /**
     * Object the selected branch works on; its runtime type must be the one that branch casts to,
     * for example a ResultDialog for action 0 or a SchoolCodeDialog for action 6.
     */
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    /**
     * The which argument is ignored and only the stored action decides what runs, so one listener
     * behaves the same on whichever button it is attached to.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: {
                // Needs result.target to be a DatabaseManager whose secondary is an
                // ApplyTemperatureFragment. With no result, the click neither dismisses nor
                // navigates.
                ActionDispatcher result = ((ResultDialog) this.target).result;
                if (result != null) {
                    dialog.dismiss();
                    ((ApplyTemperatureFragment) ((DatabaseManager) result.target).secondary).R().onBackPressed();
                }
                break;
            }
            // Reaches the SchoolNewsDetailFragment held as the MultiHandler's target and calls O
            // on its s_3 member; this branch does not dismiss the dialog itself.
            case 1: {
                ((SchoolNewsDetailFragment) ((MultiHandler) this.target).target).s_3.O();
                break;
            }
            case 2: {
                MultiDispatcher result = ((ResultDialogFragment) this.target).pendingAction;
                // Follows the same pattern as action 0 for the leave flow: with no pending action
                // the click neither dismisses nor navigates; otherwise the dialog is closed before
                // the owning fragment's activity handles back.
                if (result != null) {
                    dialog.dismiss();
                    ((LeaveResponseListener) result.target).fragment.R().onBackPressed();
                }
                break;
            }
            case 3: {
                LeaveFieldClickListener listener = (LeaveFieldClickListener) this.target;
                ApplyLeaveFragment fragment = listener.owner;
                // Takes the attachment view out of the container, then sets hasExistingRecord
                // before refreshing the submit button so the refresh sees the updated flag.
                fragment.layoutContainer.removeView(fragment.attachmentView);
                fragment.hasExistingRecord = true;
                fragment.updateSubmitButton();
                break;
            }
            case 4: {
                ApplyLeaveFragment2 fragment = (ApplyLeaveFragment2) this.target;
                // Resets the duration choice to index 0 before calling submitLeave(true), so the
                // resubmission runs with that index.
                fragment.durationIndex = 0;
                fragment.submitLeave(true);
                break;
            }
            case 5: {
                app.leave.ActionClickListener clickListener =
                        (app.leave.ActionClickListener) this.target;
                // The leave-side listener supplies both the owning fragment and, in its own target
                // field, the photo view to remove from the content layout.
                ApplyLeaveFragment2 fragment = (ApplyLeaveFragment2) clickListener.owner;
                ((RelativeLayout) fragment.viewHolder.content)
                        .removeView((View) clickListener.target);
                // The counter is decremented unconditionally, so it stays in step only if each
                // removal matches one earlier addition.
                fragment.viewIdCounter--;
                // Drops the photo entry under this listener's index and then the one under
                // savedPhotoKey, and only after both removals refreshes the submit button.
                fragment.photoMap.remove(Integer.valueOf(clickListener.index));
                fragment.photoMap.remove(Integer.valueOf(fragment.savedPhotoKey));
                fragment.updateSubmitButton();
                break;
            }
            case 6: {
                SchoolCodeDialog schoolDialog = (SchoolCodeDialog) this.target;
                // The text typed into the dialog becomes the LoginID of a forgotten-password
                // request.
                String loginId = schoolDialog.inputField.getText().toString();
                // Starts from the base request built from the dialog's session store and adds
                // eClassRequest shaped as {Request:{LoginID},
                // RequestMethod:"ForgetPasswordForDHL"}.
                JSONObject json = AppUtils.buildBaseRequest(schoolDialog.sessionStore);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("LoginID", loginId);
                    JSONObject req = new JSONObject();
                    req.put("Request", obj);
                    req.put("RequestMethod", "ForgetPasswordForDHL");
                    json.put("eClassRequest", req);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                json.toString();
                String url = schoolDialog.school.baseUrl;
                schoolDialog.apiClient.logRequest(json.toString());
                // Posts the JSON to eclassappapi/index.php under the school's baseUrl, with a
                // HeartBeatStore and a MultiDispatcher both created from code 18 and the dialog,
                // then queues it through AppUtils.
                JsonBodyRequest request = new JsonBodyRequest(
                        schoolDialog.school.baseUrl + "eclassappapi/index.php", json,
                        new HeartBeatStore(18, schoolDialog),
                        new MultiDispatcher(18, schoolDialog), 0);
                // Sets the retry policy to an e_2 built from 1.0F, 20000 and 1, the same values
                // the group request in action 18 uses.
                request.retryPolicy = new e_2(1.0F, 20000, 1);
                AppUtils.enqueueRequest(schoolDialog.app, request);
                break;
            }
            case 7: {
                ((LoadingActivity) this.target).finish();
                break;
            }
            // Actions 8 to 11 only dismiss a dialog stored on the target; each target type keeps
            // its own dialog field.
            case 8: {
                ((HighlightEditFragment) this.target).dialog.dismiss();
                break;
            }
            case 9: {
                ((PhotoAlbumAdapter) this.target).deleteDialog.dismiss();
                break;
            }
            case 10: {
                ((DC2EditAlbumActivity) this.target).dialog.dismiss();
                break;
            }
            case 11: {
                ((EditHighlightFragment) this.target).dialog.dismiss();
                break;
            }
            case 12: {
                // Requests the camera permission with request code 4 through the fragment's C0;
                // action 15 and the default branch send the same permission with the same code, so
                // the code alone cannot tell these requests apart.
                String[] permissions = {
                        "android.permission.CAMERA"
                };
                ((Fragment) this.target).C0(permissions, 4);
                break;
            }
            case 13: {
                // The close-application broadcast is sent first and LoadingActivity is started
                // afterwards; action 14 repeats the same two steps for SettingActivity.
                Intent intent = new Intent("com.ralravik.eclassteacher.CloseApplication");
                SettingActionBarActivity activity = (SettingActionBarActivity) this.target;
                activity.sendBroadcast(intent);
                activity.startActivity(new Intent(activity, LoadingActivity.class));
                break;
            }
            case 14: {
                Intent intent = new Intent("com.ralravik.eclassteacher.CloseApplication");
                SettingActivity activity = (SettingActivity) this.target;
                activity.sendBroadcast(intent);
                activity.startActivity(new Intent(activity, LoadingActivity.class));
                break;
            }
            case 15: {
                String[] permissions = {
                        "android.permission.CAMERA"
                };
                ((InventoryFragment) this.target).C0(permissions, 4);
                break;
            }
            // Actions 16 and 17 call O on the s_3 member of a notice web fragment: 16 takes it as
            // the DatabaseManager's secondary, 17 as the CallbackDispatcher2's target, and the two
            // fragment classes are in different packages.
            case 16: {
                ((NoticeWebFragment) ((DatabaseManager) this.target).secondary)
                        .s_3.O();
                break;
            }
            case 17: {
                ((app.notice2.NoticeWebFragment) ((CallbackDispatcher2) this.target).target)
                        .s_3.O();
                break;
            }
            case 18: {
                TaggedClickListener listener = (TaggedClickListener) this.target;
                GroupInfoFragment fragment = (GroupInfoFragment) listener.target;
                // Shows the progress bar before the delete-group request is built and sent.
                fragment.progressBar.setVisibility(View.VISIBLE);
                GroupMessageApi groupApi = fragment.groupManager;
                int userId = fragment.userInfo.intranetUserId;
                int groupId = fragment.groupSettings.groupId;
                ServerConfig group = fragment.avatarHelper;
                // Session ID for the fragment's account; it goes into the SessionID field of the
                // request.
                String sessionId = MyApplication.getSessionId(
                        fragment.accountId, fragment.T());
                // Wraps this listener with code 28; the same callback object is handed to both
                // response handlers of the request.
                CallbackDispatcher callback = new CallbackDispatcher(28, this);

                MyApplication application = groupApi.application;
                // A new ApiClient keyed with the application's AES key encrypts the payload below
                // and is also passed to the AudioPlayer handler.
                ApiClient apiClient = new ApiClient(application.getAesKey());
                // Builds {eClassRequest:{Request:{UserID, GroupID},
                // RequestMethod:"SubmitGroupMessageDeleteGroup", SessionID}}; unlike action 6 it
                // does not start from a base request.
                JSONObject obj = new JSONObject();
                try {
                    JSONObject request = new JSONObject();
                    request.put("UserID", userId);
                    request.put("GroupID", groupId);
                    JSONObject tmp = new JSONObject();
                    tmp.put("Request", request);
                    tmp.put("RequestMethod", "SubmitGroupMessageDeleteGroup");
                    tmp.put("SessionID", sessionId);
                    obj.put("eClassRequest", tmp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // obj is replaced by the encrypted object, so the body sent to the server is the
                // encrypted form, not the plain JSON.
                obj = apiClient.encrypt(obj.toString());
                // The URL comes from the fragment's avatarHelper ServerConfig, and the request is
                // added to TaggedHolder's loader queue rather than queued through AppUtils as in
                // action 6.
                JsonBodyRequest request = new JsonBodyRequest(
                        group.baseUrl + "eclassappapi/index.php", obj,
                        new AudioPlayer(apiClient, callback, 3, false),
                        new ModelCache(3, callback), 0);
                request.retryPolicy = new e_2(1.0F, 20000, 1);
                TaggedHolder.getInstance(application).getLoader().add(request);
                break;
            }
            case 19: {
                // Asks for audio recording through the activity's requestPermissions with request
                // code 3, distinct from the camera requests' code 4.
                String[] permissions = {
                        "android.permission.RECORD_AUDIO"
                };
                ((FragmentActivity) this.target).requestPermissions(
                        permissions, 3);
                break;
            }
            // Any action outside 0 to 19 requests the camera permission exactly as action 12 does,
            // so the target must then be a Fragment.
            default: {
                String[] permissions = {
                        "android.permission.CAMERA"
                };
                ((Fragment) this.target).C0(permissions, 4);
                break;
            }
        }
    }
}
