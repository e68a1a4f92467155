/*
 * Builds and queues group-message network requests for one user, and writes incoming group
 * messages into the local message database. Requests come in two shapes. Some are plain JSON
 * posted to apiBaseUrl with the tag "group message". The rest are an eClassRequest envelope
 * holding Request, SessionID and RequestMethod, encrypted with the application's AES key and
 * posted to the school's eclassappapi/index.php. Each request is added to the loader from
 * TaggedHolder, and its reply goes to the listener objects passed in, many of which receive this
 * instance. saveMessages is the inbound path: for each message it makes sure the sender has a user
 * row and a member row in the group, then inserts or updates the message and refreshes the group's
 * latest-message date.
 */
package app.groupmessage;

import android.content.ContentValues;
import android.os.Build;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import app.calendar.CalendarHolder;
import app.database.AppSettings;
import app.database.MessageDatabase;
import app.jobs.AttendanceTask;
import app.media.TaggedHolder;
import app.model.StudentItem;
import app.model.MessageGroup;
import app.model.SchoolEvent;
import app.model.ServerConfig;
import app.model.UserInfo;
import app.network.JsonBodyRequest;
import app.receivers.ReceiverHandler;
import app.results.ResultListener;
import app.api.ApiClient;
import app.communication.ContactHolder;
import app.mediapicker.ObjectHolder;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.material.datepicker.c_2;
import com.bumptech.glide.load.data.l_2;
import com.facebook.soloader.r_2;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupMessageApi {

    public final MyApplication application;
    public final MyApplication context;
    public final UserInfo currentUser;
    /**
     * Per-teacher endpoint that the constructor reads from AppSettings under the key
     * groupMessageApiPath. Only logErrorFromDevice and getGroupMessageAttachments post here; every
     * other request goes to the school's baseUrl.
     */
    public String apiBaseUrl;
    /**
     * Shared by every step of saveMessages; the raw writes there open it with its encryptionKey
     * and release the connection afterwards.
     */
    public final MessageDatabase database;
    public ChatFragment chatListener;
    public GroupEntry sessionStore;
    public LeaveApproval requestCache;
    public JobComponent retryHelper;
    /**
     * RemoveMemberDialogFragment assigns itself here once its view is set up, replacing the object
     * set in the constructor; as a public non-final field it holds whichever listener registered
     * last.
     */
    public ChatRefreshListener memberChangeListener;
    public PageActions tokenHelper;
    public ChatActionListener tokenStore;
    public IndexListener dateHelper;
    public ChatPositionListener threadHelper;
    public ChatFragment groupList;
    public ChatFragment memberGroupList;
    public Fragment fragmentManager;
    public GroupPickerFragment callback;
    public AttachmentCallback unusedStore;

    /**
     * currentUser must be non-null, because its appTeacherId selects the stored API path.
     */
    public GroupMessageApi(MyApplication application, UserInfo currentUser) {
        this.application = application;
        this.context = application;
        this.database = new MessageDatabase(application, 3);
        this.currentUser = currentUser;
        this.sessionStore = new c_2(8);
        this.requestCache = new l_2(9);
        this.retryHelper = new c_2(9);
        this.tokenHelper = new l_2(10);
        this.tokenStore = new r_2(10);
        this.dateHelper = new c_2(10);
        this.threadHelper = new l_2(10);
        this.memberChangeListener = new l_2(11);
        this.apiBaseUrl = new AppSettings(application).getSetting(currentUser.appTeacherId, "groupMessageApiPath");
        // A missing or empty setting falls back to the built-in default address, so apiBaseUrl is
        // neither null nor empty when construction finishes.
        if (this.apiBaseUrl == null || this.apiBaseUrl.equals("")) {
            this.apiBaseUrl = "https://groupmessage.school.example/webserviceapi/";
        }
    }

    // Stores the received messages of a group locally, creating temporary users and members for unknown senders
    public static void saveMessages(GroupMessageApi api, JSONArray messages, MessageGroup messageGroup) throws JSONException {
        // Each message is handled completely before the next one starts. A JSONException from a
        // missing key or wrong type stops the loop and reaches the caller, and messages written
        // before it stay written.
        for (int i = 0; i < messages.length(); i++) {
            JSONObject messageJson = messages.getJSONObject(i);
            int messageId = messageJson.getInt("MessageID");
            String encodedContent = messageJson.getString("Content");
            // Flag 0 is Base64.DEFAULT, and the decoded bytes become a String in the platform
            // default charset, which is UTF-8 on Android. Malformed Base64 throws
            // IllegalArgumentException, which is not caught here.
            String content = new String(Base64.decode(encodedContent, 0));
            String recordType = messageJson.getString("RecordType");
            int intranetUserId = messageJson.getInt("IntranetUserID");
            String dateInput = messageJson.getString("DateInput");
            MessageDatabase database = api.database;
            Date date = MessageDatabase.parseDate(dateInput);
            // DeleteStatus, ForwardStatus and ReplyMessageID are optional in the payload and
            // become 0 when absent.
            int deleteStatus;
            if (messageJson.has("DeleteStatus")) {
                deleteStatus = messageJson.getInt("DeleteStatus");
            } else {
                deleteStatus = 0;
            }
            int forwardStatus = messageJson.has("ForwardStatus") ? messageJson.getInt("ForwardStatus") : 0;
            int replyMessageId = messageJson.has("ReplyMessageID") ? messageJson.getInt("ReplyMessageID") : 0;
            UserInfo currentUser = api.currentUser;
            UserInfo sender = database.getUserInfoByIntranetId(intranetUserId, currentUser.schoolCode);
            // Senders are looked up by intranet ID within the current user's school. An unknown
            // sender gets a new user row labelled TEMP whose names embed the ID; for example, ID
            // 1234 gives the English name member (1234). The row ID returned by the insert becomes
            // its appUserInfoId.
            if (sender == null) {
                String chineseName = "\u7d44\u54e1 (" + intranetUserId + ")";
                String englishName = "member (" + intranetUserId + ")";
                sender = new UserInfo(chineseName, englishName, intranetUserId, "TEMP", 0, currentUser.schoolCode);
                sender.appUserInfoId = database.insertMessageUserInfo(sender);
            }
            StudentItem member = database.getGroupMemberByUser(messageGroup.id, sender.appUserInfoId);
            // The sender also needs a member row in this group; a missing one is inserted as a
            // TEMP member, and its new row ID becomes member.index, the value stored as
            // SenderAppMemberID.
            if (member == null) {
                member = new StudentItem("TEMP", sender.appUserInfoId, messageGroup.id);
                member.index = database.insertGroupMember(member);
            }
            // Matching is by group and server MessageID, so receiving the same message twice
            // updates the existing row instead of inserting a second one.
            SchoolEvent message = database.getGroupMessageByUser(messageGroup.id, messageId);
            String openKey = database.encryptionKey;
            if (message == null) {
                int readStatus = member.total == currentUser.appUserInfoId ? 1 : 0;
                database.openDatabase(openKey);
                ContentValues values = new ContentValues();
                values.put("MessageID", Integer.valueOf(messageId));
                values.put("MessageContent", content);
                values.put("ReadStatus", Integer.valueOf(readStatus));
                values.put("RecordType", recordType);
                values.put("dateInput", MessageDatabase.formatDate(date));
                values.put("SenderAppMemberID", Integer.valueOf(member.index));
                values.put("AppMessageGroupID", Integer.valueOf(messageGroup.id));
                values.put("DeleteStatus", Integer.valueOf(deleteStatus));
                values.put("ForwardStatus", Integer.valueOf(forwardStatus));
                values.put("ReplyMessageID", Integer.valueOf(replyMessageId));
                // releaseConnection sits in finally so that a failing insertOrThrow, which throws
                // SQLException, still releases the connection before the exception leaves the
                // method.
                try {
                    database.database.insertOrThrow("group_message", null, values);
                } finally {
                    MessageDatabase.releaseConnection();
                }
            } else {
                // For an existing row, content, record type, date, group and delete status are
                // refreshed from the payload; ForwardStatus and ReplyMessageID are not reassigned
                // on this path.
                message.title = content;
                message.location = recordType;
                message.eventDate = date;
                message.endHour = messageGroup.id;
                message.present = deleteStatus;
                // The old sender member is read from startHour before startHour is overwritten
                // below, so this lookup must stay ahead of that assignment.
                StudentItem previousSender = database.getGroupMemberById(message.startHour);
                // Drop the temporary member that was standing in for the sender
                if (previousSender != null && previousSender.index != member.index && previousSender.label.equals("TEMP")) {
                    database.openDatabase(openKey);
                    database.database.execSQL("delete from group_member where AppGroupMemberID = '" + previousSender.index + "'");
                    MessageDatabase.releaseConnection();
                }
                message.startHour = member.index;
                database.updateGroupMessage(message);
            }
            // This runs after every message rather than once per batch, so the group's
            // latestMessageDate follows the newest stored message even if the loop stops early.
            // When the group has no messages, the previous date is kept but the group is still
            // written.
            SchoolEvent latestMessage = database.getLatestMessage(messageGroup.id);
            if (latestMessage != null) {
                messageGroup.latestMessageDate = latestMessage.eventDate;
            }
            database.updateMessageGroup(messageGroup);
        }
    }

    /**
     * Posts a plain JSON body, not the encrypted envelope, to apiBaseUrl. It carries the school
     * code, intranet user ID, Build.MODEL, Build.VERSION.SDK_INT, a fixed app version string and
     * the error text.
     */
    public final void logErrorFromDevice(String errorText) {
        UserInfo userInfoRow = this.currentUser;
        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("RequestMethod", "logGroupMessageErrorFromDevice");
            requestJson.put("SchoolCode", userInfoRow.schoolCode);
            requestJson.put("IntranetUserID", userInfoRow.intranetUserId);
            String device = Build.DEVICE;
            String brand = Build.BRAND;
            String manufacturer = Build.MANUFACTURER;
            String product = Build.PRODUCT;
            String model = Build.MODEL;
            int sdkInt = Build.VERSION.SDK_INT;
            requestJson.put("PhoneModel", model);
            requestJson.put("PlatformVersion", sdkInt);
            requestJson.put("AppVersion", "T.v1.73.a.hw.25.11.24");
            requestJson.put("ErrorContent", errorText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonBodyRequest request = new JsonBodyRequest(
                this.apiBaseUrl,
                requestJson,
                new r_2(8),
                new l_2(8), 0);
        // The tag marks requests to apiBaseUrl; none of the eClassRequest calls below set a tag.
        request.tag = "group message";
        request.retryPolicy = new L1.e_2(1f, 20000, 1);
        TaggedHolder.getInstance(application).getLoader().add(request);
    }

    /**
     * The Request object holds only the UserID, and the envelope adds SessionID and RequestMethod.
     * The whole JSON string is encrypted with the application's AES key and posted to the school's
     * eclassappapi/index.php. The same ApiClient is handed to the result listener along with
     * uniqueID and isiOS.
     */
    public final void getNonOfficeHourRemindMessage(int appUserInfoID, boolean isiOS, ServerConfig schoolSettings, String sessionID) {
        ApiClient apiClient = new ApiClient(application.getAesKey());
        // Combines user and school; for example, appUserInfoID 42 with school code ABC gives
        // 42_ABC.
        String uniqueID = appUserInfoID + "_" + schoolSettings.schoolCode;
        JSONObject requestJson = new JSONObject();

        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("UserID", appUserInfoID);
            JSONObject sendObj = new JSONObject();
            sendObj.put("Request", requestObj);
            sendObj.put("SessionID", sessionID);
            sendObj.put("RequestMethod", "GetNonOfficeHourGroupMessageRemindMessage");
            requestJson.put("eClassRequest", sendObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonBodyRequest request = new JsonBodyRequest(
                schoolSettings.baseUrl + "eclassappapi/index.php",
                apiClient.encrypt(requestJson.toString()),
                new ResultListener(this, apiClient, uniqueID, isiOS, 7),
                new app.errors.ErrorListener(9), 0);
        request.retryPolicy = new L1.e_2(1.0f, 20000, 1);
        TaggedHolder.getInstance(application).getLoader().add(request);
    }

    /**
     * Uses the same envelope, but is keyed by the given userInfo's intranet ID rather than
     * currentUser's. The given application supplies the AES key, while the listeners still receive
     * this instance.
     */
    public final void getTargetableUsers(MyApplication application, UserInfo userInfo, String sessionID, ServerConfig schoolSettings) {
        ApiClient apiClient = new ApiClient(application.getAesKey());

        JSONObject requestJson = new JSONObject();
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("IntranetUserID", userInfo.intranetUserId);
            JSONObject sendObj = new JSONObject();
            sendObj.put("Request", requestObj);
            sendObj.put("SessionID", sessionID);
            sendObj.put("RequestMethod", "GetTargetableUsersForMessaging");
            requestJson.put("eClassRequest", sendObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonBodyRequest request = new JsonBodyRequest(
                schoolSettings.baseUrl + "eclassappapi/index.php",
                apiClient.encrypt(requestJson.toString()),
                new ObjectHolder(27, this, apiClient, userInfo, false),
                new ErrorClearHandler(this, 0), 0);
        request.retryPolicy = new L1.e_2(1.0f, 20000, 1);
        TaggedHolder.getInstance(application).getLoader().add(request);
    }

    /**
     * memberIdStrings becomes TargetUserIDAry in list order, and an empty list still sends the
     * request with an empty array. The same list, save_in_front and this instance go to the result
     * listener, and allowReply is sent as given.
     */
    public final void createChatroom(ArrayList memberIdStrings, String sessionID, ServerConfig schoolSettings, boolean save_in_front, int allowReply) {
        ApiClient apiClient = new ApiClient(application.getAesKey());
        UserInfo userInfo = this.currentUser;

        JSONObject requestJson = new JSONObject();
        try {
            JSONArray memberIdArray = new JSONArray(memberIdStrings);
            JSONObject requestObj = new JSONObject();
            requestObj.put("IntranetUserID", userInfo.intranetUserId);
            requestObj.put("TargetUserIDAry", memberIdArray);
            requestObj.put("AllowReply", allowReply);
            JSONObject eClassRequest = new JSONObject();
            eClassRequest.put("Request", requestObj);
            eClassRequest.put("SessionID", sessionID);
            eClassRequest.put("RequestMethod", "CreateGroupMessageChatroom");
            requestJson.put("eClassRequest", eClassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonBodyRequest request = new JsonBodyRequest(
                schoolSettings.baseUrl + "eclassappapi/index.php",
                apiClient.encrypt(requestJson.toString()),
                new ResultListener(this, apiClient, memberIdStrings, save_in_front, 6),
                new FailureHandler(this, 1), 0);
        request.retryPolicy = new L1.e_2(1f, 20000, 1);
        TaggedHolder.getInstance(application).getLoader().add(request);
    }

    /**
     * Differs from getTargetableUsers only in its RequestMethod, the added SortingMode of 1 and
     * its listeners; the IntranetUserID sent is userInfo.intranetUserId.
     */
    public final void getTargetableUsersForCreateGroup(MyApplication application, UserInfo userInfo, String sessionID, ServerConfig server) {
        ApiClient apiClient = new ApiClient(application.getAesKey());
        int appUserInfoID = userInfo.intranetUserId;

        JSONObject requestJson = new JSONObject();

        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("IntranetUserID", appUserInfoID);
            requestObj.put("SortingMode", 1);
            JSONObject sendObj = new JSONObject();
            sendObj.put("Request", requestObj);
            sendObj.put("SessionID", sessionID);
            sendObj.put("RequestMethod", "GetTargetableUsersForMessagingForCreateGroup");
            requestJson.put("eClassRequest", sendObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonBodyRequest request = new JsonBodyRequest(
                server.baseUrl + "eclassappapi/index.php",
                apiClient.encrypt(requestJson.toString()),
                new ContactHolder(this, apiClient, userInfo, server),
                new ErrorDismissHandler(this, 0), 0);
        request.retryPolicy = new L1.e_2(1f, 20000, 1);
        TaggedHolder.getInstance(application).getLoader().add(request);
    }

    /**
     * Each message's eventType is sent as its message ID, so every element must be a SchoolEvent
     * or the cast throws ClassCastException. The HashSet step drops the original order: eventTypes
     * 5, 3, 5 become the two IDs 5 and 3, in the set's iteration order. An empty list sends an
     * empty MessageIDAry.
     */
    public final void getGroupMessageAttachments(MessageGroup messageGroup, ArrayList messages) {
        UserInfo userInfo = this.currentUser;
        JSONObject requestJson = new JSONObject();
        ArrayList messageIds = new ArrayList();
        for (int i = 0; i < messages.size(); i++) {
            messageIds.add(Integer.valueOf(((SchoolEvent) messages.get(i)).eventType));
        }
        // Remove duplicate message IDs
        AbstractCollection uniqueIds = new HashSet();
        uniqueIds.addAll(messageIds);
        messageIds.clear();
        messageIds.addAll(uniqueIds);
        JSONArray messageIdArray = new JSONArray(messageIds);
        try {
            requestJson.put("RequestMethod", "getGroupMessageAttachments");
            requestJson.put("SchoolCode", userInfo.schoolCode);
            // GroupID comes from messageGroup.groupId, whereas the local rows in saveMessages key
            // on messageGroup.id.
            requestJson.put("GroupID", messageGroup.groupId);
            requestJson.put("MessageIDAry", messageIdArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonBodyRequest request = new JsonBodyRequest(
                this.apiBaseUrl,
                requestJson,
                new CalendarHolder(this, messageGroup, 2, false),
                new l_2(8), 0);
        request.tag = "group message";
        request.retryPolicy = new L1.e_2(1f, 60000, 1);
        TaggedHolder.getInstance(application).getLoader().add(request);
    }

    /**
     * The mute argument is sent as AllowReply and deleteMessageTime as ArchiveChat, both
     * unchanged; callbackId is given to both the success handler and the error handler.
     */
    public final void updateGroupInfo(int userID, int groupID, String groupNameTC, String groupNameEN, int mute, int deleteMessageTime, ServerConfig schoolSettings, String sessionID, int callbackId) {
        ApiClient apiClient = new ApiClient(application.getAesKey());
        JSONObject requestJson = new JSONObject();
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("UserID", userID);
            requestObj.put("GroupID", groupID);
            requestObj.put("GroupTitleCh", groupNameTC);
            requestObj.put("GroupTitleEn", groupNameEN);
            requestObj.put("AllowReply", mute);
            requestObj.put("ArchiveChat", deleteMessageTime);
            JSONObject eClassRequest = new JSONObject();
            eClassRequest.put("Request", requestObj);
            eClassRequest.put("RequestMethod", "SubmitUpdateGroupMessageInfo");
            eClassRequest.put("SessionID", sessionID);
            requestJson.put("eClassRequest", eClassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonBodyRequest request = new JsonBodyRequest(
                schoolSettings.baseUrl + "eclassappapi/index.php", apiClient.encrypt(requestJson.toString()),
                new ReceiverHandler(callbackId, 17, this, apiClient),
                new AttendanceTask(callbackId, 16, this), 0);
        request.retryPolicy = new L1.e_2(1f, 20000, 1);
        TaggedHolder.getInstance(application).getLoader().add(request);
    }

    // The names the screens use for the requests above.

    public final void fetchNonOfficeHour(int appUserInfoID, boolean isiOS, ServerConfig schoolSettings, String sessionID) {
        getNonOfficeHourRemindMessage(appUserInfoID, isiOS, schoolSettings, sessionID);
    }

    public final void fetchNonOfficeHourRemindMessage(int appUserInfoID, boolean isiOS, ServerConfig schoolSettings, String sessionID) {
        getNonOfficeHourRemindMessage(appUserInfoID, isiOS, schoolSettings, sessionID);
    }

    public final void fetchAttachments(MessageGroup messageGroup, ArrayList messages) {
        getGroupMessageAttachments(messageGroup, messages);
    }

    public final void logDeviceError(String errorText) {
        logErrorFromDevice(errorText);
    }

    public final void createGroupChatroom(ArrayList memberIdStrings, String sessionID, ServerConfig schoolSettings, boolean save_in_front, int allowReply) {
        createChatroom(memberIdStrings, sessionID, schoolSettings, save_in_front, allowReply);
    }

    /**
     * Sends the same CreateGroupMessageChatroom request as createGroupChatroom; no separate
     * add-member request exists here.
     */
    public final void insertMembers(ArrayList memberIdStrings, String sessionID, ServerConfig schoolSettings, boolean save_in_front, int allowReply) {
        createChatroom(memberIdStrings, sessionID, schoolSettings, save_in_front, allowReply);
    }

    public final void fetchTargetableUsers(MyApplication application, UserInfo userInfo, String sessionID, ServerConfig schoolSettings) {
        getTargetableUsers(application, userInfo, sessionID, schoolSettings);
    }

    public final void fetchTargetableUsersForCreateGroup(MyApplication application, UserInfo userInfo, String sessionID, ServerConfig server) {
        getTargetableUsersForCreateGroup(application, userInfo, sessionID, server);
    }

    public final void submitUpdateGroupInfo(int userID, int groupID, String groupNameTC, String groupNameEN, int mute, int deleteMessageTime, ServerConfig schoolSettings, String sessionID, int callbackId) {
        updateGroupInfo(userID, groupID, groupNameTC, groupNameEN, mute, deleteMessageTime, schoolSettings, sessionID, callbackId);
    }
}
