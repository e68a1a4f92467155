/*
 * In socket mode, reached through getInstance, it runs one user's group message socket. It builds
 * a SyncConnection with a FrameCodec and a handler thread, a MessageDatabase and a
 * GroupMessageApi. connect starts the connection thread. onOpen marks it active and asks for the
 * group list. send frames text only while active. onMessage hands each reply to GroupMessageApi
 * according to its RequestMethod, and the results come back through the callback methods and reach
 * the ConnectionListener held in listener. In watcher mode, the Context constructor registers a
 * network callback or a broadcast receiver, notifySubscribers wakes the download workers, and
 * release undoes the registration.
 */
package app.groupmessage;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.K_2;

import com.ralravik.eclassteacher.includes.MyApplication;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.CallbackTask;
import app.background.BackgroundTask;
import app.connectivity.NetworkStateCallback;
import app.database.AppSettings;
import app.database.MessageDatabase;
import app.device.NetworkUtils;
import app.download.DownloadSubscription;
import app.download.PriorityDownloadWorker;
import app.leave.SyncConnection;
import app.model.MessageGroup;
import app.model.SchoolEvent;
import app.model.UserInfo;
import app.network.request.RequestFactory;
import app.receivers.ActionReceiver;
import app.runnable.ErrorRunnable;
import app.socket.ConnectionCloseTask;
import app.socket.FrameCodec;
import app.tasks.AppUtils;
import app.tasks.PermissionChecker;
import kotlin.jvm.internal.Intrinsics;

public final class WebSocketManager implements GroupListCallback, MessageSendCallback, MessageDeleteCallback, GroupUpdateCallback {

    /**
     * Singleton slot filled by getInstance and replaced when a different user asks.
     */
    public static WebSocketManager instance;
    // The Context constructor watches connectivity changes, the other one drives the
    // group message socket; both keep their state in these shared fields.
    public final Object client;
    /**
     * UserInfo in socket mode; in watcher mode a plain Object that serves as the lock for storage.
     */
    public final Object session;
    /**
     * MessageDatabase in socket mode; a HashSet of DownloadSubscription in watcher mode.
     */
    public final Object storage;
    /**
     * RequestFactory in socket mode; the ConnectivityManager, or null, in watcher mode.
     */
    public final Object service;
    /**
     * Every notifier casts this to Fragment and to ConnectionListener, so in socket mode it must
     * be null or a Fragment that implements ConnectionListener.
     */
    public Object listener;
    /**
     * NetworkStateCallback in watcher mode (null when the receiver is used instead);
     * GroupMessageApi in socket mode.
     */
    public Object callback;
    /**
     * In watcher mode, true means the receiver was registered and release must unregister it; in
     * socket mode, true means the socket is open and send may write.
     */
    public boolean active;

    public WebSocketManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.client = context;
        this.session = new Object();
        this.storage = new HashSet();
        // A null or non-ConnectivityManager service becomes null here, which selects the broadcast
        // receiver fallback below.
        Object systemService = context.getSystemService("connectivity");
        ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
        this.service = connectivityManager;
        ActionReceiver actionReceiver = new ActionReceiver(14, this);
        this.listener = actionReceiver;
        if (connectivityManager != null) {
            // Transport types 0, 1 and 3 are cellular, Wi-Fi and Ethernet in NetworkCapabilities.
            NetworkRequest build = new NetworkRequest.Builder()
                    .addTransportType(0).addTransportType(1).addTransportType(3)
                    .build();
            NetworkStateCallback networkStateCallback = new NetworkStateCallback(this);
            this.callback = networkStateCallback;
            connectivityManager.registerNetworkCallback(build, networkStateCallback);
            // Returning here skips the receiver, so active stays false and release will not try to
            // unregister it.
            return;
        }
        try {
            // If registration throws, active stays false and the failure is ignored.
            PermissionChecker.registerReceiver(context, actionReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            this.active = true;
        } catch (Exception e) {
        }
    }

    public WebSocketManager(MyApplication myApplication, UserInfo userInfo) {
        List list = Arrays.asList(new BasicNameValuePair[0]);
        this.session = userInfo;
        new AppSettings(myApplication);
        userInfo.getClass();
        // The socket URI is fixed and does not depend on userInfo.
        URI create = URI.create("wss://groupmessage.example/wss:8080");
        SyncConnection syncConnection = new SyncConnection();
        syncConnection.lock = new Object();
        syncConnection.uri = create;
        syncConnection.listener = this;
        syncConnection.headers = list;
        FrameCodec frameCodec = new FrameCodec();
        frameCodec.buffer = new byte[0];
        frameCodec.output = new ByteArrayOutputStream();
        frameCodec.connection = syncConnection;
        // The codec and the connection point at each other, and the connection reports socket
        // events back to this manager through listener.
        syncConnection.codec = frameCodec;
        // Outgoing frames are posted to this dedicated thread's looper, so send does not write on
        // the caller's thread.
        HandlerThread handlerThread = new HandlerThread("websocket-thread");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        syncConnection.handler = new Handler(looper);
        this.client = syncConnection;
        this.storage = new MessageDatabase(myApplication, 3);
        this.service = new RequestFactory(12);
        GroupMessageApi api = new GroupMessageApi(myApplication, userInfo);
        this.callback = api;
        // The api gets this manager in all four of these fields, which is how its results reach
        // the callback methods below.
        api.sessionStore = this;
        api.requestCache = this;
        api.retryHelper = this;
        api.threadHelper = this;
        this.active = false;
    }

    /**
     * Iterates under the same lock that release takes, so a concurrent clear cannot change the set
     * mid-loop. Each subscription's worker gets a K_2(3, worker) task posted to its dispatcher.
     * Works only in watcher mode, where storage is a HashSet.
     */
    public static final void notifySubscribers(WebSocketManager webSocketManager) {
        synchronized (webSocketManager.session) {
            Iterator iterator = ((HashSet) webSocketManager.storage).iterator();
            Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
            while (iterator.hasNext()) {
                PriorityDownloadWorker priorityDownloadWorker = ((DownloadSubscription) iterator.next()).worker;
                priorityDownloadWorker.dispatcher.post(new K_2(3, priorityDownloadWorker));
            }
        }
    }

    /**
     * Synchronized so two callers cannot both build a manager. For example, with an instance for
     * user 7, a call for user 9 builds and stores a new one, and a second call for user 9 returns
     * that same one.
     */
    public static synchronized WebSocketManager getInstance(MyApplication myApplication, UserInfo userInfo) {
        WebSocketManager webSocketManager = instance;
        if (webSocketManager == null || ((UserInfo) webSocketManager.session).appUserInfoId != userInfo.appUserInfoId) {
            instance = new WebSocketManager(myApplication, userInfo);
        }
        return instance;
    }

    @Override
    public void onListChanged() {
        // Every notifier reads listener at call time and does nothing when it is null, so events
        // raised while no listener is set are dropped.
        Fragment fragment = (Fragment) this.listener;
        if (fragment != null) {
            ((ConnectionListener) fragment).onRefresh();
        }
    }

    /**
     * Starts a connection thread only when none exists or the last one has ended; a call while it
     * is still running does nothing.
     */
    public void connect() {
        SyncConnection syncConnection = (SyncConnection) this.client;
        Thread thread = (Thread) syncConnection.thread;
        if (thread == null || !thread.isAlive()) {
            Thread thread2 = new Thread(new ConnectionCloseTask(syncConnection, 0));
            syncConnection.thread = thread2;
            thread2.start();
        }
    }

    public boolean isNetworkAvailable() {
        // Valid only in watcher mode, where client holds a Context; in socket mode client is a
        // SyncConnection.
        return NetworkUtils.isConnected((Context) this.client);
    }

    @Override
    public void onListLoaded() {
        Fragment fragment = (Fragment) this.listener;
        if (fragment != null) {
            ((ConnectionListener) fragment).onRefresh();
        }
    }

    @Override
    public void onRequestFailed() {
        Fragment fragment = (Fragment) this.listener;
        if (fragment != null) {
            ((ConnectionListener) fragment).onFailed();
        }
    }

    public void onOpen() {
        // active must be set before requestGroupList, because send drops requests while it is
        // false.
        this.active = true;
        requestGroupList();
        Fragment fragment = (Fragment) this.listener;
        if (fragment != null) {
            ((ConnectionListener) fragment).onConnected();
        }
    }

    @Override
    public void onRequestError() {
        Fragment fragment = (Fragment) this.listener;
        if (fragment != null) {
            ((ConnectionListener) fragment).onFailed();
        }
    }

    public void onClose(int i, String str) {
        String.format("Disconnected! Code: %d Reason: %s", Integer.valueOf(i), str);
        // Later sends return false until onOpen runs again.
        this.active = false;
        Fragment fragment = (Fragment) this.listener;
        if (fragment != null) {
            ((ConnectionListener) fragment).onDisconnected(i, str);
        }
    }

    public void onError(Exception exc) {
        exc.toString();
        this.active = false;
        // The exception is passed to a CallbackTask rather than straight to the listener.
        new CallbackTask(this, 14, exc).execute(new Void[0]);
    }

    /**
     * Routes on MethodResult.RequestMethod. getAppGroupListViewData goes to SyncTask kind 2,
     * sendMessageToDevice to kind 0, deleteMessageToDevice to kind 1, and
     * updateGroupInfoForGroupMembers to BackgroundTask 10. getGroupMessageStickerList and unknown
     * methods are ignored. JSON without MethodResult or RequestMethod throws JSONException, which
     * is only printed.
     */
    public void onMessage(String str) {
        GroupMessageApi api = (GroupMessageApi) this.callback;
        api.getClass();
        try {
            JSONObject jSONObject = new JSONObject(str);
            String string = jSONObject.getJSONObject("MethodResult").getString("RequestMethod");
            if (string.equals("getAppGroupListViewData")) {
                new SyncTask(api, jSONObject, 2).execute(new Void[0]);
            } else if (!string.equals("getGroupMessageStickerList")) {
                if (string.equals("sendMessageToDevice")) {
                    new SyncTask(api, jSONObject, 0).execute(new Void[0]);
                } else if (string.equals("deleteMessageToDevice")) {
                    new SyncTask(api, jSONObject, 1).execute(new Void[0]);
                } else if (string.equals("updateGroupInfoForGroupMembers")) {
                    new BackgroundTask(10, api).execute(new Void[0]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void scheduleReconnect() {
        new BackgroundTask(11, this).execute(new Integer[]{Integer.valueOf(3)});
    }

    @Override
    public void onItemSent(int i) {
        Fragment fragment = (Fragment) this.listener;
        if (fragment != null) {
            ((ConnectionListener) fragment).onStatus(i);
        }
    }

    @Override
    public void onSyncIdle() {
        Fragment fragment = (Fragment) this.listener;
        if (fragment != null) {
            ((ConnectionListener) fragment).onIdle();
        }
    }

    /**
     * Returns false, without queuing anything, when the socket is not active. A true result means
     * only that the encoded frame was posted to the handler, not that the server received it.
     */
    public boolean send(String str) {
        if (this.active) {
            SyncConnection syncConnection = (SyncConnection) this.client;
            ((FrameCodec) syncConnection.codec).getClass();
            byte[] frame = FrameCodec.encode(1, str);
            ((Handler) syncConnection.handler).post(new ErrorRunnable(syncConnection, 5, frame));
            return true;
        }
        return false;
    }

    /**
     * The title goes out as Base64 of its UTF-8 bytes with Base64Encoded 1; for example, "Hi"
     * becomes "SGk=" plus the line break Base64 flag 0 adds. UTF-8 is always supported on the JVM,
     * so the raw-text fallback with 0 does not run. If a put throws, the fields set so far are
     * still sent. The return value is send's.
     */
    public boolean sendAttachmentMessage(int lastMessageId, MessageGroup messageGroup, SchoolEvent schoolEvent, String str, String str2, int replyMessageId) {
        UserInfo userInfo = (UserInfo) this.session;
        JSONObject jSONObject = new JSONObject();
        String content;
        int base64Encoded;
        try {
            content = Base64.encodeToString(schoolEvent.title.getBytes("UTF-8"), 0);
            base64Encoded = 1;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            content = schoolEvent.title;
            base64Encoded = 0;
        }
        try {
            jSONObject.put("RequestMethod", "saveGroupMessageWithAttachmentByWebSocket");
            jSONObject.put("SchoolCode", userInfo.schoolCode);
            jSONObject.put("GroupID", messageGroup.groupId);
            jSONObject.put("IntranetUserID", userInfo.intranetUserId);
            jSONObject.put("RecordType", schoolEvent.location);
            jSONObject.put("Content", content);
            jSONObject.put("Base64Encoded", base64Encoded);
            jSONObject.put("LastMsgID", lastMessageId);
            jSONObject.put("AttachmentData", str);
            jSONObject.put("AttachmentDataExt", str2);
            jSONObject.put("ReplyMessageID", replyMessageId);
            jSONObject.toString();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return send(jSONObject.toString());
    }

    /**
     * Builds GroupLastMsgIDAry from each stored group's groupId, as a string key, mapped to the
     * eventType of its latest stored message, or 0 when it has none. For example, group 12 with
     * latest 345 and an empty group 15 give {"12":345,"15":0}. The request goes through send, so
     * it is dropped while inactive, and the result is ignored.
     */
    public void requestGroupList() {
        UserInfo userInfo = (UserInfo) this.session;
        String schoolCode = userInfo.schoolCode;
        int appUserId = userInfo.appUserInfoId;
        MessageDatabase messageDatabase = (MessageDatabase) this.storage;
        ArrayList messageGroups = messageDatabase.getMessageGroups(appUserId, schoolCode);
        JSONObject jSONObject = new JSONObject();
        Iterator it = messageGroups.iterator();
        while (it.hasNext()) {
            MessageGroup messageGroup = (MessageGroup) it.next();
            SchoolEvent latestMessage = messageDatabase.getLatestMessage(messageGroup.id);
            int lastMessageId = latestMessage != null ? latestMessage.eventType : 0;
            try {
                jSONObject.put(String.valueOf(messageGroup.groupId), lastMessageId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject jSONObject2 = AppUtils.createRequest((RequestFactory) this.service);
        try {
            jSONObject2.put("RequestMethod", "getAppGroupListViewData");
            jSONObject2.put("SchoolCode", userInfo.schoolCode);
            jSONObject2.put("IntranetUserID", userInfo.intranetUserId);
            jSONObject2.put("GroupLastMsgIDAry", jSONObject);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        String request = jSONObject2.toString();
        send(request);
    }

    @Override
    public void onSyncDone() {
        Fragment fragment = (Fragment) this.listener;
        if (fragment != null) {
            ((ConnectionListener) fragment).onIdle();
        }
    }

    /**
     * Works only in watcher mode, where storage is a HashSet and service is a ConnectivityManager.
     * The receiver is unregistered only when active records a successful registration; an
     * exception from unregisterReceiver is ignored.
     */
    public void release() {
        synchronized (this.session) {
            ((HashSet) this.storage).clear();
            if (this.active) {
                try {
                    ((Context) this.client).unregisterReceiver((ActionReceiver) this.listener);
                } catch (Exception e) {
                }
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) this.service;
            if (connectivityManager != null) {
                NetworkStateCallback networkStateCallback = (NetworkStateCallback) this.callback;
                if (networkStateCallback != null) {
                    connectivityManager.unregisterNetworkCallback(networkStateCallback);
                }
            }
        }
    }

    @Override
    public void onItemReceived(int i) {
        Fragment fragment = (Fragment) this.listener;
        if (fragment != null) {
            ((ConnectionListener) fragment).onStatus(i);
        }
    }

    // The names the screens use for the socket calls above.

    public void sendGroupListRequest() {
        requestGroupList();
    }

    public void startWebSocketThread() {
        connect();
    }

    public void start() {
        connect();
    }

    public void reconnect() {
        scheduleReconnect();
    }

    public boolean sendRaw(String str) {
        return send(str);
    }

    public boolean sendGroupMessageWithAttachment(int lastMessageId, MessageGroup messageGroup, SchoolEvent schoolEvent, String str, String str2, int replyMessageId) {
        return sendAttachmentMessage(lastMessageId, messageGroup, schoolEvent, str, str2, replyMessageId);
    }

    // SyncTask results: a written list sync refreshes the listener and tells it the sync is done;
    // pushed messages and deletions refresh it; failures reach onFailed.

    @Override
    public void onGroupsSynced() {
        onListLoaded();
        onSyncDone();
    }

    @Override
    public void onGroupsSyncFailed() {
        onRequestFailed();
        onSyncIdle();
    }

    @Override
    public void onNewMessagesSaved() {
        onListChanged();
    }

    @Override
    public void onNewMessagesFailed() {
        onRequestError();
    }

    // A deletion changes a message already shown: a chat loads its stored messages again, a
    // list refreshes.
    @Override
    public void onMessageDeleted() {
        if (this.listener instanceof Refreshable) {
            ((Refreshable) this.listener).reloadMessages();
        } else {
            onListChanged();
        }
    }

    @Override
    public void onMessageDeleteFailed() {
        onRequestError();
    }

    @Override
    public void onPositionChanged(int position) {
        // The position is not used: a change counts as sync done and a removal as idle, and both
        // reach the listener's onIdle.
        onSyncDone();
    }

    @Override
    public void onPositionRemoved(int position) {
        onSyncIdle();
    }
}
