/*
 * Receives push data and refreshed push tokens for this app. For a message with data, c parses the
 * payload as JSON. A direct notification is shown at once. Otherwise the payload is stored as a
 * PushMessage for the first account from AccountDatabase, and a notification is shown only if that
 * account and its teacher match the message. d saves the new token in SharedPreferences, passes
 * every account from the same query to c_2.t0, then calls b_2.t.
 */
package com.ralravik.eclassteacher.includes.pushservices.fcm;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import collection.MessagePayload;

import com.facebook.imagepipeline.nativecode.b_2;
import com.facebook.imagepipeline.nativecode.c_2;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.TeacherDao;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Objects;

import messaging.NotificationData;
import com.google.firebase.messaging.RemoteMessage;

import app.model.LeaveRecord;
import app.model.PushMessage;
import app.model.SettingsItem;

import notification.RemoteBundle;

import org.json.JSONException;
import org.json.JSONObject;

import util.PushUtils;

/**
 * Both methods override FirebaseMessagingService members and build a fresh AccountDatabase on each
 * call, so no state is held between calls.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void c(RemoteMessage remoteMessage) {
        // An empty payload skips all JSON handling, but the bundle check at the end of the method
        // still runs.
        if (((MessagePayload) remoteMessage.h()).size > 0) {
            Objects.toString(remoteMessage.h());
            JSONObject payload = new JSONObject(remoteMessage.h());
            // Direct notifications never touch the databases and are shown whatever account is
            // signed in.
            if (PushUtils.isDirectNotification(payload)) {
                PushUtils.showNotification(this, payload);
            } else {
                // Works as a flag that stays 0 unless the message is addressed to the current
                // account, so no notification is shown for parse failures or other users.
                int stored = 0;
                try {
                    AccountDatabase messageDatabase = new AccountDatabase(this);
                    TeacherDao userDao = new TeacherDao(this);
                    AppDatabase messageStore = new AppDatabase(this, 14);
                    ArrayList records = messageDatabase.listAccounts(Boolean.FALSE);
                    LeaveRecord messageRecord;
                    SettingsItem userMapping;
                    // Only the first account is used. With no accounts, userMapping stays null and
                    // the whole storing branch is skipped.
                    if (records.size() > 0) {
                        messageRecord = (LeaveRecord) records.get(0);
                        userMapping = userDao.findTeacherByAccount(messageRecord.leaveType);
                    } else {
                        messageRecord = null;
                        userMapping = null;
                    }
                    if (userMapping != null) {
                        // getString and getInt throw JSONException when MessageTitle,
                        // MessageContent, ApiVersion, ExtraJson, SchoolCode, UserMapping or
                        // IntranetReferenceID is missing. That lands in the outer catch with
                        // stored still 0, whereas a missing CategoryID just becomes -1 through
                        // optInt.
                        String title = PushUtils.decodeText(payload.getString("MessageTitle"));
                        String content = PushUtils.decodeText(payload.getString("MessageContent"));
                        int apiVersion = payload.getInt("ApiVersion");
                        JSONObject extra = new JSONObject(payload.getString("ExtraJson"));
                        String schoolCode = extra.getString("SchoolCode");
                        JSONObject userMappingJson = extra.getJSONObject("UserMapping");
                        int categoryId = extra.optInt("CategoryID", -1);
                        int referenceId = extra.getInt("IntranetReferenceID");
                        // Defaults to the time of receipt. A NotifyDateTime not in
                        // Timestamp.valueOf's yyyy-mm-dd hh:mm:ss[.f] form throws
                        // IllegalArgumentException, which the inner catch absorbs, so the receipt
                        // time is kept.
                        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                        try {
                            if (extra.has("NotifyDateTime")) {
                                timestamp = Timestamp.valueOf(extra.getString("NotifyDateTime"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String fromModule;
                        if (extra.has("FromModule")) {
                            fromModule = extra.getString("FromModule");
                        } else {
                            fromModule = "";
                        }
                        String moduleRecordId = extra.has("ModuleRecordID") ? extra.getString("ModuleRecordID") : "";
                        String attachmentUrl = extra.has("AttachmentUrl") ? extra.getString("AttachmentUrl") : "";
                        boolean important;
                        // Each of the three flags is true only for the exact string "1". A value
                        // such as "true" or an absent key gives false, stored as 0.
                        if (extra.has("ImportantMessage") && extra.getString("ImportantMessage").equals("1")) {
                            important = true;
                        } else {
                            important = false;
                        }
                        boolean starred;
                        if (extra.has("Starred") && extra.getString("Starred").equals("1")) {
                            starred = true;
                        } else {
                            starred = false;
                        }
                        boolean pinned;
                        if (extra.has("Pinned") && extra.getString("Pinned").equals("1")) {
                            pinned = true;
                        } else {
                            pinned = false;
                        }
                        String meetingUrl = extra.has("MeetingUrl") ? extra.getString("MeetingUrl") : "";
                        String fileAttachmentUrl = extra.has("FileAttachmentUrl") ? extra.getString("FileAttachmentUrl") : "";
                        String fileName = extra.has("FileName") ? PushUtils.decodeText(extra.getString("FileName")) : "";
                        String moduleRecordType = extra.has("ModuleRecordType") ? extra.getString("ModuleRecordType") : "";
                        String moduleExtraInfo = extra.has("ModuleExtraInfo") ? extra.getString("ModuleExtraInfo") : "";
                        boolean isChangePwd = fromModule != null ? fromModule.equals("changePwd") : false;
                        if (isChangePwd) {
                            // This broadcast comes before the school and user check below, so it
                            // fires for any changePwd message that parsed, once a teacher was
                            // found for the first account.
                            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ChangePwdIntent"));
                        }
                        // API version 2 and later key the user mapping by user id
                        String userKey;
                        // For example, ApiVersion 2 with userMapping.count 57 gives key "57",
                        // while ApiVersion 1 uses the account's reason field instead.
                        if (apiVersion >= 2) {
                            userKey = String.valueOf(userMapping.count);
                        } else {
                            userKey = messageRecord.reason;
                        }
                        // The message counts as addressed here only when the account's slotName
                        // equals SchoolCode and the UserMapping object has the key, e.g. {"57":
                        // ...} with key "57".
                        if (messageRecord.slotName.equals(schoolCode) && userKey != null && userMappingJson != null && userMappingJson.opt(userKey) != null) {
                            // A zero count means this reference id is not yet stored for this
                            // teacher id. Duplicates skip the insert but still set stored, so a
                            // redelivered message shows its notification again.
                            if (messageStore.countReferences(referenceId, userMapping.id) == 0L) {
                                messageStore.insertPushMessage(new PushMessage(messageRecord.leaveType, userMapping.id, schoolCode, referenceId, title, content, timestamp, fromModule, moduleRecordId, attachmentUrl, 0, null, important ? 1 : 0, starred ? 1 : 0, pinned ? 1 : 0, meetingUrl, fileAttachmentUrl, fileName, moduleRecordType, categoryId, moduleExtraInfo));
                            }
                            stored = 1;
                        }
                    }
                } catch (JSONException e) {
                    // Catches only JSON failures from the storing branch. Other exceptions from
                    // the database classes are not handled here.
                    e.printStackTrace();
                }
                // Shown only after the account checks passed, using the original payload rather
                // than the decoded title and content.
                if (stored != 0) {
                    PushUtils.showNotification(this, payload);
                }
            }
        }
        // Build the notification from the bundle when it has not been parsed yet
        if (remoteMessage.v == null && RemoteBundle.isNotification(remoteMessage.b)) {
            remoteMessage.v = new NotificationData(new RemoteBundle(remoteMessage.b));
        }
        if (remoteMessage.v != null) {
            if (remoteMessage.v == null && RemoteBundle.isNotification(remoteMessage.b)) {
                remoteMessage.v = new NotificationData(new RemoteBundle(remoteMessage.b));
            }
            String notificationTitle = remoteMessage.v.title;
        }
    }

    /**
     * Called with a new token. Every account is handled even if no message has arrived yet.
     */
    @Override
    public final void d(String token) {
        PushUtils.log("i");
        // Kept as this device's push id, as HuaweiPushService.onNewToken does; c_2.t0 uploads it.
        getSharedPreferences("MyPrefsFile", 0).edit().putString("DeviceID", token).commit();
        // Runs once per account from the same listAccounts(FALSE) query used when a message arrives.
        for (LeaveRecord messageRecord : (ArrayList<LeaveRecord>) new AccountDatabase(this).listAccounts(Boolean.FALSE)) {
            // Receives each account in list order with true as the third argument. With an empty
            // list it is never called.
            c_2.t0(this, messageRecord, true);
        }
        // Runs once after the loop, whether or not any account exists.
        b_2.t(this);
    }
}
