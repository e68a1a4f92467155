package app.appkey;

import android.content.Intent;
import android.content.SharedPreferences;

import app.api.ApiClient;

import app.database.AppDatabase;
import app.database.MessageDatabase;
import app.database.TeacherDataStore;
import app.dispatch3.MultiHandler;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.parser.ResponseParser;
import app.util.MultiDispatcher;

import L1.n_2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.media.TaggedHolder;

import L1.e_2;

/**
 * Fetches the unread counts of the drawer's badges for one teacher: the batch of circulars,
 * notices, news, ValriVo, surveys and push messages (HeartBeatStore 3, SyncTask 1), the iMail
 * count, the pending leave approvals (MultiHandler 3) and the group-message mute time
 * (MultiDispatcher 3). Every result ends in a "ReloadBadge" local broadcast.
 */
public final class BadgeManager {
    public final MyApplication app;
    public final LeaveRecord account;
    public final ServerConfig school;
    public final SettingsItem teacherInfo;
    public final ApiClient api;
    public final AppDatabase appDatabase;
    public final MessageDatabase moduleStore;
    public final MessageDatabase circularStore;
    public final MessageDatabase announcementStore;
    public final TeacherDataStore noticeStore;
    public final AppDatabase surveyStore;
    public int iMailCount;

    public BadgeManager(MyApplication app, LeaveRecord account, ServerConfig school, SettingsItem teacherInfo) {
        this.app = app;
        this.account = account;
        this.school = school;
        this.teacherInfo = teacherInfo;
        this.api = new ApiClient(app.getAesKey());
        this.appDatabase = new AppDatabase(app, 0);
        this.moduleStore = new MessageDatabase(app, 4);
        this.circularStore = new MessageDatabase(app, 0);
        this.announcementStore = this.circularStore;
        this.noticeStore = new TeacherDataStore(app, 0);
        this.surveyStore = this.appDatabase;
    }

    public final String sessionId() {
        return MyApplication.getSessionId(account.leaveType, app);
    }

    private void post(JSONObject request, n_2 listener) {
        JsonBodyRequest jsonRequest = new JsonBodyRequest(school.baseUrl + "eclassappapi/index.php",
                api.encryptRequest(request.toString()), listener, null, 0);
        jsonRequest.retryPolicy = new e_2(1.0F, 20000, 1);
        TaggedHolder.getInstance(app).getLoader().add(jsonRequest);
    }

    public final void requestUnreadIMail() {
        post(RequestFactory.getUnreadMailCountRequest(teacherInfo, sessionId()), new CountListener(this, "iMail"));
    }

    public final String getIMailCount() {
        return iMailCount > 99 ? "99+" : String.valueOf(iMailCount);
    }

    public final void requestUnreadDorsaNex() {
        post(countRequest("GetDorsaNexUnreadCount"), new CountListener(this, "DorsaNex"));
    }

    public final void requestUnreadCsDorsaNex() {
        post(countRequest("GetCsDorsaNexUnreadCount"), new CountListener(this, "csDorsaNex"));
    }

    private JSONObject countRequest(String method) {
        JSONObject root = new JSONObject();
        try {
            JSONObject eClassRequest = new JSONObject();
            eClassRequest.put("RequestMethod", method);
            eClassRequest.put("SessionID", sessionId());
            eClassRequest.put("Request", new JSONObject().put("TargetUserID", teacherInfo.count));
            root.put("eClassRequest", eClassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    public final void requestUnreadCseNews() {
        requestUnreadCsDorsaNex();
    }

    /** Leaving the CS eNews page: its badge is fetched again, as the pages read may have changed it. */
    public final void release() {
        requestUnreadCsDorsaNex();
    }

    public final void requestLeaveApproval() {
        post(RequestFactory.getApplyLeaveRecordsRequest(teacherInfo, null, sessionId()), new MultiHandler(3, this));
    }

    /** The approvals still waiting for this teacher, as stored by the last leave request. */
    public final String getLeaveApproval() {
        return count(noticeStore.getLeaveApprovals(teacherInfo.id, 0).size());
    }

    public final String getPendingCount() {
        return getLeaveApproval();
    }

    /** The unsigned circulars of this teacher, as the "Notice" badge shows them. */
    public final String countUnread() {
        return count(circularStore.getCirculars(teacherInfo.id, 0, -1).size());
    }

    /** The group-message mute time of this device (MultiDispatcher 3 turns it into a badge). */
    public final void requestMuteTime() {
        SharedPreferences prefs = app.getSharedPreferences("MyPrefsFile", 0);
        JSONObject request = new JSONObject();
        try {
            request.put("RequestMethod", "getMuteTimeByDeviceID");
            request.put("DeviceID", prefs.getString("DeviceID", ""));
            request.put("IntranetUserID", teacherInfo.count);
            request.put("SchoolCode", account.slotName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonBodyRequest jsonRequest = new JsonBodyRequest("https://groupmessage.school.example/webserviceapi/index.php?reqtype=json",
                request, new MultiDispatcher(3, this), null, 0);
        jsonRequest.retryPolicy = new e_2(1.0F, 20000, 1);
        TaggedHolder.getInstance(app).getLoader().add(jsonRequest);
    }

    /**
     * Stores the new push messages of the batch and moves the account's retrieve time to the
     * device's current time, as HomeFragment.saveSyncTime does.
     */
    public static void savePushNotifications(BadgeManager manager, JSONArray pushArray, String retrieveTimeKey) {
        ArrayList messages = ResponseParser.parseNotifications(manager.account.leaveType, manager.teacherInfo.id,
                manager.account.slotName, pushArray, manager.appDatabase);
        if (!messages.isEmpty()) {
            manager.appDatabase.savePushMessages(messages);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        manager.app.getSharedPreferences("MyPrefsFile", 0).edit().putString(retrieveTimeKey, now).commit();
    }

    /** Unread push messages, unsigned circulars, unread news and open surveys of the teacher. */
    public final void broadcastBadges() {
        int teacherId = teacherInfo.id;
        Intent intent = new Intent("ReloadBadge");
        intent.putExtra("PushMessage", count(appDatabase.getUnreadPushMessages(teacherId).size()));
        intent.putExtra("Notice", count(circularStore.getCirculars(teacherId, 0, -1).size()));
        intent.putExtra("Announcement", count(announcementStore.getAnnouncements(teacherId, 0, Boolean.FALSE).size()));
        intent.putExtra("eSurvey", count(surveyStore.getEsurveysByStatus(teacherId, 0).size()));
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
    }

    /** Reads Result.UnreadCount of a count request and shows it on the badge named key. */
    public static final class CountListener implements n_2 {
        public final BadgeManager manager;
        public final String key;

        public CountListener(BadgeManager manager, String key) {
            this.manager = manager;
            this.key = key;
        }

        @Override
        public final void i(Object response) {
            int n = 0;
            try {
                JSONObject result = manager.api.decode((JSONObject) response);
                if (result.getString("ReturnResult").equals("Y")) {
                    n = result.getJSONObject("Result").getInt("UnreadCount");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (key.equals("iMail")) {
                manager.iMailCount = n;
            }
            Intent intent = new Intent("ReloadBadge");
            intent.putExtra(key, count(n));
            LocalBroadcastManager.getInstance(manager.app).sendBroadcast(intent);
        }
    }

    public static String count(int n) {
        return n > 99 ? "99+" : String.valueOf(n);
    }
}
