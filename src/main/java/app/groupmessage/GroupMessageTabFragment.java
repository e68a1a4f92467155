/*
 * Runs the messaging screen: a ViewPager of GroupMessageFragment pages from TabPagerAdapter with a
 * TabLayout strip, kept current through the shared WebSocketManager instance. Setup reads the
 * bundle, the SessionState singleton and two school flags, which decide whether the tab strip
 * shows and whether group creation requests are made. View creation wires the pager, tabs,
 * snackbar and a "GroupDeleted" local broadcast receiver. Socket callbacks drive the rest:
 * onStatus restarts sync on the fifth retry, and onIdle consumes the newGroupId and memberIdList
 * set by onActivityResult before it refreshes the pages.
 */
package app.groupmessage;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.background.TabPageListener;
import app.background.TabPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import callbacks.ResponseHandler;
import androidx.appcompat.app.AppCompatActivity;
import app.socket.ConnectionCloseTask;
import app.database.AccountDatabase;
import app.database.MessageDatabase;
import errors.ErrorRunnable;
import app.leave.SyncConnection;
import app.model.LeaveRecord;
import app.model.MessageGroup;
import app.model.SchoolEvent;
import app.model.ServerConfig;
import app.model.SessionState;
import app.model.StudentItem;
import app.model.TargetUserItem;
import app.model.UserInfo;
import app.network.JsonBodyRequest;
import androidx.viewpager.widget.ViewPager;
import app.media.TaggedHolder;
import app.receivers.ActionReceiver;
import com.google.android.material.snackbar.Snackbar;
import app.task.IndexedRunnable;
import app.text.StringUtils;
import app.tasks.AppUtils;

/**
 * Every WebSocketManager callback arrives through this class once u0 has set it as the manager's
 * listener. onConnected and onDisconnected post work to the activity's UI thread, and onError
 * posts to the main looper.
 */
public class GroupMessageTabFragment extends Fragment
        implements ConnectionListener,
        ViewPager.OnPageChangeListener,
        ChatActionListener {

    public GroupMessageApi groupApi;
    public UserInfo userInfo;
    /**
     * Set only after onRetry has issued the create-group targetable-user fetch, so later retries
     * skip that fetch.
     */
    public boolean createGroupSynced = false;
    /**
     * Set after onIdle's one-to-one targetable-user fetch, so the fetch happens at most once per
     * fragment instance.
     */
    public boolean messagesSynced = false;
    /**
     * 1 only when the school flag GroupMessage_ShowOneToOne is exactly "1"; any other value hides
     * the tab strip.
     */
    public int showOneToOne = 0;
    /**
     * 1 only when the school flag GroupMessage_CreateGroup is "1". A missing flag leaves the int
     * default 0, which skips every create-group request.
     */
    public int canCreateGroup;
    public AccountDatabase accountStore;
    public MessageDatabase messageStore;
    public CoordinatorLayout coordinatorLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public int accountId;
    public int teacherId;

    public MyApplication application;
    public WebSocketManager syncTask;
    public LeaveRecord account;
    public ServerConfig serverInfo;
    /**
     * Read from the request-110 RESULT_OK extras and reset to 0 in m0.
     */
    public int newCreatedMemberId;
    public boolean createAuto;
    public int targetUserId;
    /**
     * Set from NewGroupID (result code 2) or selectGroupID (single forward). onIdle sends the
     * NC/NR messages only when this is non-zero and memberIdList is set.
     */
    public int newGroupId;
    /**
     * Member ids from a code-2 result. onIdle nulls this after reading it, so the announcement
     * pair goes out once.
     */
    public ArrayList memberIdList;
    public boolean receiveMessage;
    public String pendingName;
    public String pendingTitle;
    public String pendingDetail;
    public int rotationDegree;
    public String fileName;
    public Dialog progressDialog;
    public boolean snackbarShown;
    public Snackbar snackbar;
    public String snackbarActionText;

    public ActionReceiver groupDeletedReceiver;
    /**
     * True after a single-group forward result, which stops onIdle from treating newGroupId as a
     * freshly created group.
     */
    public boolean forwardGroupSelected;

    public String titleCreate;
    public String titleAdd;
    public boolean paused;

    /**
     * Account and teacher ids go into the bundle through AppUtils.buildArgs. Token, user name and
     * session id go into the shared SessionState singleton instead, so creating a second instance
     * overwrites the first one's values. The key "isRecieveMessage" must keep this spelling to
     * match the read in j0.
     */
    public static GroupMessageTabFragment newInstance(int accountId, int teacherId, boolean receiveMessage, String sessionId, String token, String userName, String filename, int rotationDegree) {
        GroupMessageTabFragment fragment = new GroupMessageTabFragment();
        Bundle args = AppUtils.buildArgs(accountId, "AppAccountID", teacherId, "AppTeacherID");
        SessionState session = SessionState.INSTANCE;
        session.token = token;
        session.userName = userName;
        session.sessionId = sessionId;
        args.putString("filename", filename);
        args.putInt("rotationDegree", rotationDegree);
        args.putBoolean("isRecieveMessage", receiveMessage);
        fragment.I0(args);
        return fragment;
    }

    @Override // ConnectionListener
    public final void onStatus(int retryCount) {
        // Only the fifth retry restarts sync. Other counts do nothing here; for example, a count
        // of 4 or 6 is ignored.
        if (retryCount == 5) {
            startSync();
        }
    }

    @Override
    public final void onRefresh() {
        refreshPages();
    }

    @Override
    public final void onRetry() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Once the fetch has been issued, later retries only dismiss the dialog. With
        // canCreateGroup 0 the flag is never set, but nothing is fetched either.
        if (createGroupSynced) return;

        if (canCreateGroup == 1) {
            groupApi.fetchTargetableUsersForCreateGroup(application, userInfo,
                    MyApplication.getSessionId(accountId, application), serverInfo);
            createGroupSynced = true;
        }
    }

    public final void refreshPages() {
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * WebSocketManager.getInstance returns the shared manager. If its socket is already active,
     * the group list is simply requested again; otherwise the WebSocket thread is started.
     */
    public final void startSync() {
        syncTask = WebSocketManager.getInstance(application, userInfo);

        if (syncTask.active) {
            syncTask.sendGroupListRequest();
        } else {
            syncTask.startWebSocketThread();
        }
    }

    @Override // ConnectionListener
    public final void onDisconnected(int statusCode, String reason) {
        // The activity's UI thread runs DeferredTask with code 3. That lets the task touch views
        // no matter which thread reported the disconnect.
        R().runOnUiThread(new DeferredTask(this, 3));
    }

    @Override // ConnectionListener
    public final void onDismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override // ConnectionListener
    public final void onConnected() {
        // Same UI-thread hand-off as onDisconnected, with DeferredTask code 2.
        R().runOnUiThread(new DeferredTask(this, 2));
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 110 returns either RESULT_OK (-1) with NewCreatedMember, createAuto and
        // targetUserId, or custom code 2 with NewGroupID and MemberIDList. Both paths restart
        // sync.
        if (requestCode == 110) {
            if (resultCode == -1) {
                newCreatedMemberId = data.getIntExtra("NewCreatedMember", 0);
                createAuto = data.getBooleanExtra("createAuto", false);
                targetUserId = data.getIntExtra("targetUserId", 0);
                boolean navigateToExistingGroup = data.getBooleanExtra("ShouldNavigateToExistingGroup", false);
                int existingGroupId = data.getIntExtra("ExistingGroupID", -1);
                // Clears loadingMessages on every page before sync restarts.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    GroupMessageFragment fragment = (GroupMessageFragment) pagerAdapter.instantiateItem(viewPager, i);
                    fragment.loadingMessages = false;
                }
                startSync();
                // Navigating to an existing group takes priority over createAuto. For example,
                // ShouldNavigateToExistingGroup true with ExistingGroupID 42 smooth-scrolls to
                // page 1 and posts IndexedRunnable(42, code 7), even when createAuto is also true.
                // An id of -1 means no group was given.
                if (navigateToExistingGroup && existingGroupId != -1) {
                    viewPager.setCurrentItem(1, true);
                    viewPager.post(new IndexedRunnable(existingGroupId, 7, this));
                } else if (createAuto) {
                    viewPager.post(new DeferredTask(this, 0));
                }
            } else if (resultCode == 2) {
                // A code-2 result without data is ignored.
                if (data == null) {
                    return;
                }
                // Clearing the flag lets onIdle send the NC/NR pair for this group once the
                // restarted sync reports idle.
                forwardGroupSelected = false;
                newGroupId = data.getIntExtra("NewGroupID", 0);
                memberIdList = data.getIntegerArrayListExtra("MemberIDList");
                startSync();
            }
        } else if (requestCode == 6 && resultCode == -1 && data != null) {
            int elementCount = data.getIntExtra("numberOfForwardGroup", -1);
            Handler handler = new Handler();
            if (elementCount == -1) {
                refreshPages();
                return;
            }
            // More than one group (for example 3) runs DeferredTask code 1 after 700 ms. A count
            // of 0 or 1 instead keeps selectGroupID as newGroupId and marks forwardGroupSelected.
            if (elementCount > 1) {
                handler.postDelayed(new DeferredTask(this, 1), 700L);
            } else {
                forwardGroupSelected = true;
                newGroupId = data.getIntExtra("selectGroupID", 0);
            }
            refreshPages();
        }
    }

    @Override // ConnectionListener
    public final void onFailed() {
        refreshPages();
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);

        // The bundle values come from newInstance. The three session strings are read back from
        // the SessionState singleton, not from the bundle.
        Bundle bundle = g;
        if (bundle != null) {
            accountId = bundle.getInt("AppAccountID");
            teacherId = bundle.getInt("AppTeacherID");
            receiveMessage = bundle.getBoolean("isRecieveMessage");
            SessionState session = SessionState.INSTANCE;
            pendingName = session.token;
            pendingTitle = session.sessionId;
            pendingDetail = session.userName;
            rotationDegree = bundle.getInt("rotationDegree");
            fileName = bundle.getString("filename");
        }

        // Initialize application and database references
        application = (MyApplication) R().getApplicationContext();
        accountStore = new AccountDatabase(application);
        // The account's slotName is the school code used both for the ServerConfig lookup and for
        // the two school flags below.
        account = accountStore.findAccount(accountId);
        serverInfo = accountStore.findSchoolByCode(account.slotName);
        MessageDatabase settingsStore = new MessageDatabase(application, 5);
        String showOneToOneFlag = settingsStore.getSchoolFlag(account.slotName, "GroupMessage_ShowOneToOne");
        String createGroupFlag = settingsStore.getSchoolFlag(account.slotName, "GroupMessage_CreateGroup");
        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        // Each flag is checked separately; null leaves the current value and any string other than
        // "1" gives 0.
        if (showOneToOneFlag != null) {
            showOneToOne = showOneToOneFlag.equals("1") ? 1 : 0;
        }
        if (createGroupFlag != null) {
            canCreateGroup = createGroupFlag.equals("1") ? 1 : 0;
        }

        messageStore = new MessageDatabase(R(), 3);
        // userInfo is looked up by teacherId. groupApi, the socket manager and every request below
        // use it, so it must be set before any sync starts.
        userInfo = messageStore.getUserInfoByTeacher(teacherId);
        groupApi = new GroupMessageApi(application, userInfo);
        groupApi.tokenStore = this;
        titleCreate = R().getString(R.string.Messages_Title_New);
        titleAdd = R().getString(R.string.SelectUser_Title_NewMessages);
        snackbarActionText = R().getString(R.string.Hide);

        new Handler();
        paused = false;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_message, container, false);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // With one-to-one off, only the tab strip is hidden; the pager still gets its adapter and
        // pages.
        if (showOneToOne != 1) {
            tabLayout.setVisibility(View.GONE);
        }
        if (MyApplication.tags.contains("T")) {
            // The indicator turns green only when MyApplication.tags contains "T".
            tabLayout.setSelectedTabIndicatorColor(W().getColor(R.color.greenPrimary, null));
        }
        toolbar.setTitle(X(R.string.title_Message));
        AppUtils.setupToolbar((AppCompatActivity) R(), toolbar, R.drawable.navigation_drawer_icon, true);
        viewPager.setAdapter(pagerAdapter = new TabPagerAdapter(this, S(), 4));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // Two page listeners are attached: this fragment, whose page callbacks are empty, and a
        // TabPageListener given the pager and code 1.
        viewPager.addOnPageChangeListener(new TabPageListener(this, viewPager, 1));
        // Duration -2 is Snackbar.LENGTH_INDEFINITE. The snackbar is only built here, and
        // snackbarShown records that it is not showing. Text colour -1 is opaque white
        // (0xFFFFFFFF).
        snackbar = Snackbar.make(coordinatorLayout, snackbarActionText, -2);
        snackbar.setAction("Action", null);
        ((TextView) snackbar.view.findViewById(R.id.snackbar_action)).setTextColor(-1);
        snackbarShown = false;
        // Any earlier receiver is removed before registering, so a recreated view never leaves two
        // "GroupDeleted" receivers on the LocalBroadcastManager.
        if (groupDeletedReceiver != null) {
            LocalBroadcastManager.getInstance(application).unregisterReceiver(groupDeletedReceiver);
            groupDeletedReceiver = null;
        }

        Objects.toString(application);
        groupDeletedReceiver = new ActionReceiver(16, this);
        IntentFilter filter = new IntentFilter("GroupDeleted");
        LocalBroadcastManager.getInstance(application).registerReceiver(groupDeletedReceiver, filter);
        return rootView;
    }

    @Override
    public final void m0() {
        // Marks the fragment paused and drops newCreatedMemberId. If a socket exists, the close is
        // posted to the connection's own handler rather than done on this thread. The receiver is
        // then unregistered.
        U = true;
        paused = true;
        newCreatedMemberId = 0;
        syncTask = WebSocketManager.getInstance(application, userInfo);
        SyncConnection conn = (SyncConnection) syncTask.client;
        if ((Socket) conn.socket != null) {
            ((Handler) conn.handler).post(new ConnectionCloseTask(conn, 1));
        }
        if (groupDeletedReceiver != null) {
            LocalBroadcastManager.getInstance(application).unregisterReceiver(groupDeletedReceiver);
            groupDeletedReceiver = null;
        }
    }

    /**
     * Performs up to three steps in order: the NC/NR announcement for a pending new group, the
     * target-group info request when creation is allowed, and a one-time targetable-user fetch
     * when one-to-one is shown. It always ends with refreshPages.
     */
    @Override // ConnectionListener
    public final void onIdle() {
        // With creation enabled the dialog is left open here; onRetry or onDismiss closes it.
        if (progressDialog != null && canCreateGroup == 0) {
            progressDialog.dismiss();
        }
        int groupId = newGroupId;
        if (groupId != 0 && memberIdList != null && !forwardGroupSelected) {
            ArrayList newMemberIds = memberIdList;
            // Cleared so the two messages go out once; newGroupId stays for opening the group.
            memberIdList = null;
            MessageGroup messageGroup = messageStore.getMessageGroupByGroupUser(groupId, userInfo.appUserInfoId, account.slotName);
            StudentItem currentMember = messageStore.getGroupMemberByUser(messageGroup.id, userInfo.appUserInfoId);
            StringBuilder memberInfo = new StringBuilder();
            StringBuilder receiverInfo = new StringBuilder();
            StringBuilder receiverId = new StringBuilder();
            StringBuilder receiverName = new StringBuilder();
            // memberInfo becomes "englishName,chineseName", with a space when there is no Chinese
            // name. receiverId and receiverName both start with the sender so the member lists
            // align by position.
            memberInfo.append(userInfo.englishName).append(",");
            receiverId.append(userInfo.englishName).append(",");
            if (userInfo.chineseName.equals("")) {
                receiverName.append(" ,");
                memberInfo.append(" ");
            } else {
                receiverName.append(userInfo.chineseName).append(",");
                memberInfo.append(userInfo.chineseName);
            }

            // Only the first TargetUserItem of each map entry is used, giving one name per entry
            // in the map's iteration order. The separator is added only between entries. Example:
            // sender "S" with no Chinese name, and members "P" (no Chinese name) and "Q" (Chinese
            // "q"), give receiverInfo "S,P,Q; , ,q".
            Map targetItems = messageStore.getTargetUsersGrouped(newMemberIds, serverInfo.schoolCode, 4);
            Iterator iterator = targetItems.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                TargetUserItem targetUser = (TargetUserItem) ((ArrayList) entry.getValue()).get(0);
                receiverId.append(targetUser.userNameEn);
                String targetName = targetUser.userNameCh;
                if (targetName.equals("")) {
                    receiverName.append(" ");
                } else {
                    receiverName.append(targetName);
                }
                if (iterator.hasNext()) {
                    receiverId.append(",");
                    receiverName.append(",");
                }
            }

            receiverInfo.append(receiverId.toString()).append(";").append(receiverName.toString());

            int messageGroupId = messageGroup.id;
            // The NC event carries memberInfo, the sender's member index from currentMember and
            // the local group id, not the server groupId.
            SchoolEvent nc = new SchoolEvent(memberInfo.toString(), "NC", new Date(), currentMember.index, messageGroupId, 0);

            // Load the group's stored messages to find the id of the latest one
            MessageDatabase database = messageStore;
            database.openDatabase(database.encryptionKey);
            ArrayList messages = new ArrayList<>();
            // Rows come back in ascending AppGroupMessageID order, so the last list element is the
            // most recent stored message.
            String query = AppUtils.surround(messageGroupId, "SELECT * FROM group_message WHERE AppMessageGroupID = '",
                    "' ORDER BY AppGroupMessageID ASC");
            Cursor cursor = database.database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    int appGroupMessageId = cursor.getInt(cursor.getColumnIndex("AppGroupMessageID"));
                    int messageId = cursor.getInt(cursor.getColumnIndex("MessageID"));
                    String messageContent = cursor.getString(cursor.getColumnIndex("MessageContent"));
                    int readStatus = cursor.getInt(cursor.getColumnIndex("ReadStatus"));
                    String recordType = cursor.getString(cursor.getColumnIndex("RecordType"));
                    Date dateInput = MessageDatabase.parseDate(cursor.getString(cursor.getColumnIndex("dateInput")));
                    int senderMemberId = cursor.getInt(cursor.getColumnIndex("SenderAppMemberID"));
                    int deleteStatus = cursor.getInt(cursor.getColumnIndex("DeleteStatus"));
                    int forwardStatus = cursor.getInt(cursor.getColumnIndex("ForwardStatus"));
                    int replyMessageId = cursor.getInt(cursor.getColumnIndex("ReplyMessageID"));
                    messages.add(new SchoolEvent(appGroupMessageId, messageId, messageContent, readStatus, recordType, dateInput,
                            senderMemberId, messageGroupId, deleteStatus, forwardStatus, replyMessageId));
                } while (cursor.moveToNext());
            }
            // The cursor is closed and the connection released before sending, so the database is
            // not held during the socket calls.
            cursor.close();
            MessageDatabase.releaseConnection();

            // messageType stays 0 for a group with no stored messages. NC is sent with messageType
            // and NR with messageType + 1. For example, a last stored eventType of 7 sends NC with
            // 7 and NR with 8.
            int messageType = 0;
            if (messages.size() > 0) {
                SchoolEvent lastMessage = (SchoolEvent) androidx.fragment.app.Z_2.k(messages, 1);
                messageType = lastMessage.eventType;
            }
            syncTask.sendGroupMessageWithAttachment(messageType, messageGroup, nc, "", "", 0);

            SchoolEvent nr = new SchoolEvent(receiverInfo.toString(), "NR", new Date(), currentMember.index, messageGroup.id, 0);
            syncTask.sendGroupMessageWithAttachment(messageType + 1, messageGroup, nr, "", "", 0);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                GroupMessageFragment fragment = (GroupMessageFragment) pagerAdapter.instantiateItem(viewPager, i);
                fragment.loadingMessages = false;
            }
        }
        if (canCreateGroup == 1) {
            // Request target group info for all of the user's message groups
            ArrayList groups = messageStore.getMessageGroupsByType(userInfo.appUserInfoId, 0, 0, false);
            ArrayList groupIds = new ArrayList<>();
            for (MessageGroup group : (ArrayList<MessageGroup>) groups) {
                // The server request takes each group's groupId, not the local id.
                groupIds.add(Integer.valueOf(group.groupId));
            }
            GroupMessageApi api = groupApi;
            int userId = userInfo.intranetUserId;
            ServerConfig server = serverInfo;
            String sessionId = MyApplication.getSessionId(accountId, application);
            MyApplication apiApplication;
            // The JSON nests Request (UserID, GroupIDList, SortingMode 1), RequestMethod and
            // SessionID under eClassRequest. ApiClient, keyed with the application's AES key,
            // turns it into the body.
            ApiClient apiClient = new ApiClient((apiApplication = api.application).getAesKey());
            JSONObject request = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                params.put("UserID", userId);
                params.put("GroupIDList", new JSONArray(groupIds));
                params.put("SortingMode", 1);
                JSONObject eClassRequest = new JSONObject();
                eClassRequest.put("Request", params);
                eClassRequest.put("RequestMethod", "GetTargetGroupInfoForMessaging");
                eClassRequest.put("SessionID", sessionId);
                request.put("eClassRequest", eClassRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.toString();
            JSONObject body = apiClient.buildRequest(request.toString());
            // The URL is baseUrl with "eclassappapi/index.php" appended directly, so baseUrl must
            // end with "/". Responses go to ResponseHandler code 28 and errors to
            // ErrorDismissHandler code 1.
            JsonBodyRequest jsonRequest = new JsonBodyRequest(
                    StringUtils.appendAll(new StringBuilder(), server.baseUrl, "eclassappapi/index.php"), body,
                    new ResponseHandler(28, api, apiClient, server, false), new ErrorDismissHandler(api, 1), 0);
            jsonRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
            TaggedHolder.getInstance(apiApplication).getLoader().add(jsonRequest);
        }
        // The fetch is issued on the first idle only; messagesSynced blocks repeats.
        if (showOneToOne == 1 && !messagesSynced) {
            String sessionId = MyApplication.getSessionId(accountId, application);
            groupApi.fetchTargetableUsers(application, userInfo, sessionId, serverInfo);
            messagesSynced = true;
        }
        refreshPages();
    }

    @Override
    public final boolean q0(MenuItem item) {
        int inputId = item.getItemId();
        // Only the home item is handled: it closes the drawer and returns true, and every other
        // item returns false.
        if (inputId != android.R.id.home) {
            return false;
        }
        ((MainActivity) R()).closeDrawer();
        return true;
    }

    @Override // ConnectionListener
    public final void onError(Exception exception) {
        // The exception is handed to ErrorRunnable code 6 on the main looper.
        new Handler(Looper.getMainLooper()).post(new ErrorRunnable(this, 6, exception));
    }

    @Override
    public final void u0() {
        U = true;
        ((MainActivity) R()).checkMenuItem(18, 0);
        syncTask = WebSocketManager.getInstance(application, userInfo);
        // The listener is reattached each time this runs, so callbacks reach this fragment again
        // after m0.
        syncTask.listener = this;
        // When the manager is inactive, any leftover socket close is queued on the connection
        // handler, and the new WebSocket thread is then started right away.
        if (!syncTask.active) {
            SyncConnection conn = (SyncConnection) syncTask.client;
            if ((Socket) conn.socket != null) {
                ((Handler) conn.handler).post(new ConnectionCloseTask(conn, 1));
            }
            syncTask.startWebSocketThread();
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset) {
    }
}
