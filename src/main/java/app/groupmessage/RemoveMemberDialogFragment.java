/*
 * Dialog that confirms removing members from a message group and sends that removal to the school
 * server. j0 reads account, user, group and member IDs from the bundle and loads the user, the
 * group and the school settings from the local databases. y0 then wires the click listeners and
 * registers the dialog as the GroupMessageApi's memberChangeListener, so j0 must run first. Submit
 * builds an encrypted SubmitUpdateGroupMessageInfoRemoveMember request, while cancel and the
 * avatar image send nothing.
 */
package app.groupmessage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.media.TaggedHolder;
import app.model.MessageGroup;
import app.model.ServerConfig;
import app.model.UserInfo;
import app.network.JsonBodyRequest;
import app.api.ApiClient;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.facebook.soloader.r_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoveMemberDialogFragment extends DialogFragment implements View.OnClickListener, ChatRefreshListener {

    public MyApplication application;
    public MessageDatabase database;
    public GroupMessageApi groupMessageApi;
    public int accountId;
    public int userInfoId;
    public int messageGroupId;
    public UserInfo currentUser;
    public ServerConfig schoolSettings;
    public MessageGroup messageGroup;
    /**
     * Member IDs from the RemoveMemberID argument, sent in list order as RemoveMemberList.
     */
    public ArrayList removeMemberIds;

    public ImageView avatarImage;

    public Button cancelButton, submitButton;

    /**
     * Called through ChatRefreshListener; it ends with the same P0(false, false) call that cancel
     * makes.
     */
    @Override
    public final void onRefresh() {
        Y(true).g0(1, -1, null);
        P0(false, false);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // FEATURE_NO_TITLE has to be requested before the dialog's content is set, and
        // DialogFragment sets that content after onCreateDialog returns, so this is where it must
        // happen.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        // Without a bundle every ID stays 0 and the lookups below run with 0. currentUser must
        // still resolve, because its schoolCode and the GroupMessageApi constructor both read it.
        Bundle args = g;
        if (args != null) {
            accountId = args.getInt("AppAccountID");
            userInfoId = args.getInt("AppUserInfoID");
            messageGroupId = args.getInt("AppMessageGroupID");
            removeMemberIds = args.getIntegerArrayList("RemoveMemberID");
            args.getStringArrayList("RemoveMemberName");
        }
        // Order matters: the database must exist before the user and group lookups, and both the
        // GroupMessageApi and the school lookup need currentUser.
        application = (MyApplication) R().getApplicationContext();
        database = new MessageDatabase(application, 3);
        currentUser = database.getUserInfoByUserId(userInfoId);
        messageGroup = database.getMessageGroupById(messageGroupId);
        groupMessageApi = new GroupMessageApi(application, currentUser);
        AccountDatabase accountDB = new AccountDatabase(application);
        schoolSettings = accountDB.findSchoolByCode(currentUser.schoolCode);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view itself; attaching here
        // as well would add it twice.
        View v = inflater.inflate(R.layout.remove_member_dialog, container, false);

        return v;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitButton:
                GroupMessageApi api = groupMessageApi;
                int userID = currentUser.intranetUserId;
                // UserID is the user's intranet ID and GroupID the group's groupId, not the local
                // IDs passed in the bundle.
                int groupID = messageGroup.groupId;
                ArrayList removeMemberIDs = removeMemberIds;
                ServerConfig schoolSettings = this.schoolSettings;
                String sessionID = MyApplication.getSessionId(accountId, application);

                MyApplication application;
                // This local application shadows the field and comes from the api. Its AES key
                // encrypts the envelope, and the same ApiClient goes to ResponseHandler.
                ApiClient apiClient = new ApiClient((application = api.application).getAesKey());
                JSONObject requestJson = new JSONObject();
                try {
                    JSONObject requestObj = new JSONObject();
                    requestObj.put("UserID", userID);
                    requestObj.put("GroupID", groupID);
                    requestObj.put("RemoveMemberList", new JSONArray(removeMemberIDs));
                    JSONObject eClassRequest = new JSONObject();
                    eClassRequest.put("Request", requestObj);
                    eClassRequest.put("RequestMethod", "SubmitUpdateGroupMessageInfoRemoveMember");
                    eClassRequest.put("SessionID", sessionID);
                    requestJson.put("eClassRequest", eClassRequest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JsonBodyRequest request = new JsonBodyRequest(
                                schoolSettings.baseUrl + "eclassappapi/index.php",
                                apiClient.encrypt(requestJson.toString()),
                                new ResponseHandler(api, apiClient, 1),
                                new r_2(9), 0);
                request.retryPolicy = new L1.e_2(1f, 20000, 1);
                TaggedHolder.getInstance(application).getLoader().add(request);

                // Unlike cancel, submit makes no P0 call here.
                return;
            case R.id.cancelButton:
            // The avatar image acts as a second cancel control.
            case R.id.avatarImage:
                P0(false, false);
                return;
        }
    }

    @Override
    public final void y0(View view) {

        TextView titleText = view.findViewById(R.id.titleText);
        avatarImage = view.findViewById(R.id.avatarImage);
        TextView alertText = view.findViewById(R.id.alertText);
        cancelButton = view.findViewById(R.id.cancelButton);
        submitButton = view.findViewById(R.id.submitButton);
        avatarImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Relies on groupMessageApi from j0; it replaces the listener the GroupMessageApi
        // constructor put in memberChangeListener.
        groupMessageApi.memberChangeListener = this;
    }
}
