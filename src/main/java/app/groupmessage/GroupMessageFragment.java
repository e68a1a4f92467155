/*
 * Shows the user's message groups in a RecyclerView with up to four tab labels, an options menu
 * and a search field, and opens chats or the create-group screen from that list. j0 reads the
 * arguments and builds the database, API and account objects, so it has to run before l0 and k0
 * use them; l0 binds messageList to the adapter and k0 builds the menu. Loads go through
 * loadMessages, whose MessageLoadTask fills messageList and fullMessageList and may open a
 * ChatFragment through showMessagingFragment. The received-message strings pass through the shared
 * SessionState singleton: j0 reads them and g0 clears them.
 */
package app.groupmessage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.background.PermissionRequestListener;
import app.background.SearchViewExpandListener;
import app.chatbox.ChatBoxFocusListener;
import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.decoration.GridItemDecoration;
import app.decoration.SpacingItemDecoration;
import app.dispatch.ActionDispatcher;
import app.dispatch.CallbackDispatcher;
import app.dispatch.CallbackDispatcher2;
import app.dispatch.MixedItemAdapter;
import app.cache.ModelCache;
import app.model.ChatTarget;
import app.model.LeaveRecord;
import app.model.MessageGroup;
import app.model.ServerConfig;
import app.model.SessionState;
import app.model.StudentItem;
import app.model.UserInfo;
import app.model.TargetUserItem;
import app.network.JsonBodyRequest;
import app.tasks.AppUtils;
import app.tasks.DispatchRunnable;
import androidx.core.content.ContextCompat;

import com.ralravik.eclassteacher.groupmessage.CreateNewGroupActivity;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMessageFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, ChatActionListener, SelectionListener {
    public GroupMessageApi messageSender;
    public MyApplication app;
    public LinkedHashMap userMap;
    public int appAccountId;
    public int appUserInfoId;
    public AccountDatabase accountStore;
    /**
     * The four tab labels in on-screen order; index i here is the tab number that onClick and
     * selectTab use, and it is also passed on as the page index of a load.
     */
    public TextView[] tabViews;
    /**
     * Both flags are read from the arguments with default 0 and are only ever tested against 1:
     * showOneToOne shows createGroupMenuItem and, together with allowCreateGroup 0, starts the
     * targetable-user fetch; allowCreateGroup shows newChatMenuItem and keeps the bottom tab bar
     * visible.
     */
    public int showOneToOne;
    public int allowCreateGroup;
    public MessageDatabase messageDb;
    public LinkedHashMap groupMap;
    public UserInfo user;
    public ServerConfig accountSettings;
    public RecyclerView messageRecycler;
    public boolean autoScroll = true;
    /**
     * Set by MessageLoadTask once it opens a chat; while it is true, that task's search and target
     * paths open no further chat. Only j0 resets it, to false.
     */
    public boolean loadingMessages;
    /**
     * Taken from the Page argument; MessageLoadTask maps 0 and 1 to group types 0 and 1 and any
     * other value to -1, and a value of 0 hides the tab bar in l0.
     */
    public int tabIndex;
    /**
     * Which of the four tab labels is highlighted; only selectTab changes it, and only when the
     * position it gets is in range.
     */
    public int selectedTab;
    /**
     * The adapter's own item list, because l0 hands this same instance to it, so every clear and
     * addAll on it has to be followed by notifyDataSetChanged.
     */
    public ArrayList messageList;
    /**
     * Copy of the last loaded page, which refreshList copies back into messageList.
     */
    public ArrayList fullMessageList;
    public LinkedHashMap threadMap;
    public ArrayList selectedList;
    public ArrayList filterList;
    public ArrayList pendingList;
    public MenuItem createGroupMenuItem;
    public MenuItem newChatMenuItem;
    public MenuItem searchMenuItem;
    public SearchView searchView;
    public Menu optionsMenu;
    public MixedItemAdapter messageAdapter;
    /**
     * The searchMode of the last chat opened by MessageLoadTask's search path; the same value
     * never opens a chat twice in a row.
     */
    public int lastRequestedGroupId;
    /**
     * Set from the isRecieveMessage argument; the three strings below are copied out of
     * SessionState in j0 and written back by MessageLoadTask just before it starts the receive
     * activity.
     */
    public boolean openReceivedMessage;
    public String receivedMessageTitle;
    public String receivedMessageSender;
    public String receivedMessageContent;
    public int rotationDegree;
    public String filename;
    /**
     * Built by MessageLoadTask for the receive activity; g0 sets it back to null, which lets the
     * branch for showOneToOne other than 1 build and launch it again.
     */
    public Intent receiveIntent;
    /**
     * Filled by DispatchRunnable 20 (onRetry): the target users of types 1 to 3 by intranet id, and the
     * first user of each entry, saved as the private-reply members.
     */
    public ArrayList<Object> recipientList;
    public LinkedHashMap<Integer, ArrayList<TargetUserItem>> firstTypeGroups, secondTypeGroups, thirdTypeGroups;
    public ArrayList<Integer> memberList, replyMemberIds;

    public GroupMessageFragment() {
    }

    /**
     * Restores the full list by comparing sizes only. For example, with 10 loaded and 3 shown,
     * messageList is refilled to 10 and redrawn, while equal counts or a null fullMessageList
     * leave it untouched.
     */
    public final void refreshList() {
        if (this.fullMessageList != null && this.fullMessageList.size() != this.messageList.size()) {
            this.messageList.clear();
            this.messageList.addAll(this.fullMessageList);
            this.messageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * With a target user, reuses the first type-1 group whose single member maps to the target's
     * intranet user id and opens it after 800 ms. If there is none, it asks the server to create a
     * chatroom for that one id. With a null target, it opens the create screen in mode 3 with
     * userId as the preselected recipient.
     */
    public static void openChatForGroup(final GroupMessageFragment fragment, final ChatTarget targetUser, int userId) {
        ArrayList targetIds = new ArrayList();
        String clientId = MyApplication.getSessionId(fragment.appAccountId, fragment.app);
        int matchedGroupId = -1;

        if (targetUser != null) {
            // Look for an existing one-to-one group with the target user
            boolean groupNotFound = true;

            // group.id keys the member lookup, while group.groupId is the value that
            // getMessageGroupByGroupUser takes later.
            for (Iterator iterator = fragment.messageDb.getMessageGroupsByType(fragment.appUserInfoId, 1, 0, false).iterator(); iterator.hasNext(); ) {
                MessageGroup group = (MessageGroup) iterator.next();
                ArrayList members = fragment.messageDb.getGroupMembers(group.id, fragment.appUserInfoId, true);
                if (members.size() == 1) {
                    StudentItem member = (StudentItem) members.get(0);
                    // The member's total value is used as the user id for the profile lookup, and
                    // the match is made on intranet user id.
                    if (fragment.messageDb.getUserInfoByUserId(member.total).intranetUserId == targetUser.intranetUserId) {
                        matchedGroupId = group.groupId;
                        groupNotFound = false;
                        break;
                    }
                }
            }

            if (groupNotFound) {
                targetIds.add(targetUser.intranetUserId);
                int isTeacher = fragment.user.recordType.equals("T") ? 1 : 0;
                fragment.messageSender.createGroupChatroom(targetIds, clientId, fragment.accountSettings, false, isTeacher);
            } else {
                // The delayed runnable gets 1 as its last argument here, while openChatByType
                // passes 0.
                MessageGroup targetGroup = fragment.messageDb.getMessageGroupByGroupUser(matchedGroupId, fragment.user.appUserInfoId, fragment.user.schoolCode);
                (new Handler()).postDelayed(new DelayedLoadRunnable(fragment, targetGroup, 1), 800L);
            }
        } else {
            targetIds.add(userId);
            fragment.startCreateGroup(3, userId);
        }

    }

    @Override
    public final void onItemChanged(int itemIndex, boolean isSelected) {

    }

    @Override
    public final void onDone() {
    }

    @Override
    public final void onRetry() {
        ArrayList tags = MyApplication.tags;
        ExecutorService task = Executors.newSingleThreadExecutor();
        task.execute(new DispatchRunnable(20, this));
        task.shutdown();
    }

    @Override
    public final void onDismiss() {
    }

    /**
     * Queues a getMuteTimeByDeviceID request carrying the stored device id, the user's intranet id
     * and the school code, with ModelCache(1, this) handed to the request. A missing DeviceID
     * preference sends an empty string. A JSONException is printed, and the request is still
     * queued with whatever fields were put. k0 calls this each time the menu is built.
     */
    public final void loadMuteTime() {
        JSONObject userInfo = new JSONObject();
        String deviceID = this.app.getSharedPreferences("MyPrefsFile", 0).getString("DeviceID", "");
        UserInfo schoolInfo = this.user;

        try {
            userInfo.put("RequestMethod", "getMuteTimeByDeviceID");
            userInfo.put("DeviceID", deviceID);
            userInfo.put("IntranetUserID", schoolInfo.intranetUserId);
            userInfo.put("SchoolCode", schoolInfo.schoolCode);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        userInfo.toString();
        ArrayList tags = MyApplication.tags;
        String apiUrl = "https://messaging.example/webserviceapi/index.php?reqtype=json";
        final GroupMessageFragment fragment = this;
        JsonBodyRequest request = new JsonBodyRequest(apiUrl, userInfo, new ModelCache(1, fragment), new com.google.android.material.datepicker.c_2(7), 0);
        request.retryPolicy = new L1.e_2(1.0F,  20000, 1);
        AppUtils.addToRequestQueue(this.app, request);
    }

    /**
     * Launches CreateNewGroupActivity with request code 110. q0 passes mode 3 for the
     * createGroupMenuItem id and mode 1 for the newChatMenuItem id, both with -1 as createAutoID,
     * while openChatForGroup passes a real user id.
     */
    public final void startCreateGroup(int type, int recipientId) {
        Intent intent = new Intent(this.R(), CreateNewGroupActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("appUserInfoID", this.user.appUserInfoId);
        extras.putInt("appAccountID", this.appAccountId);
        extras.putInt("createMode", type);
        extras.putInt("createAutoID", recipientId);
        // Added only in the setup where l0 also fetches targetable users: one-to-one shown and
        // group creation off.
        if (this.showOneToOne == 1 && this.allowCreateGroup == 0) {
            extras.putBoolean("oldContacteeMethod", true);
        }

        intent.putExtras(extras);
        this.O0(intent, 110, null);
    }

    /**
     * Starts a non-office-hour reminder fetch for the user, looking up the school by the user's
     * own school code rather than by the account's slot name behind accountSettings. It then
     * builds a ChatFragment for group.id and hands it to the fragment manager under the tag
     * MessagingFragment. sendUpdateMessage is 1 from MessageLoadTask's search and target paths and
     * 0 from its forward path.
     */
    public final void showMessagingFragment(MessageGroup group, int sendUpdateMessage) {
        Object globalContext = this.R().getApplicationContext();
        String clientId = MyApplication.getSessionId(this.appAccountId, (Context)globalContext);
        UserInfo schoolInfo = this.user;
        MyApplication app = this.app;
        (new GroupMessageApi(app, schoolInfo)).fetchNonOfficeHourRemindMessage(this.user.intranetUserId, false, (ServerConfig)(new AccountDatabase(this.app)).findSchoolByCode(this.user.schoolCode), clientId);
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt("AppUserInfoID", this.user.appUserInfoId);
        args.putInt("AppMessageGroupID", group.id);
        args.putInt("AppAccountID", this.appAccountId);
        args.putInt("SendUpdateMessage", sendUpdateMessage);
        fragment.I0(args);
        fragment.callbackDispatcher = new CallbackDispatcher2(26, this);
        fragment.actionDispatcher = new ActionDispatcher(28, this);
        androidx.fragment.app.FragmentManager fragManager = this.R().k();
        androidx.fragment.app.BackStackRecord fragTransaction = new androidx.fragment.app.BackStackRecord(fragManager);
        fragTransaction.f = 4097;
        fragTransaction.i(2131362310, fragment, "MessagingFragment");
        fragTransaction.c();
        fragTransaction.e(false);
    }

    /**
     * Despite its name, type is compared with the member intranet user id of each single-member
     * type-1 group, and the first match's groupId is opened after 800 ms. When nothing matches,
     * targetGroupId stays 0 and group 0 is the one looked up and handed on.
     */
    public final void openChatByType(int type) {
        int targetGroupId = 0;

        for (Iterator iterator = this.messageDb.getMessageGroupsByType(this.appUserInfoId, 1, 0, false).iterator(); iterator.hasNext(); ) {
            MessageGroup group = (MessageGroup) iterator.next();
            ArrayList members = this.messageDb.getGroupMembers(group.id, this.appUserInfoId, true);
            if (members.size() == 1) {
                StudentItem member = (StudentItem) members.get(0);
                if (this.messageDb.getUserInfoByUserId(member.total).intranetUserId == type) {
                    targetGroupId = group.groupId;
                    break;
                }
            }
        }

        MessageGroup targetGroup = this.messageDb.getMessageGroupByGroupUser(targetGroupId, this.user.appUserInfoId, this.user.schoolCode);
        (new Handler()).postDelayed(new DelayedLoadRunnable(this, targetGroup, 0), 800L);
    }

    @Override
    public final void g0(int requestCode, int resultCode, Intent data) {
        super.g0(requestCode, resultCode, data);
        v.g0(requestCode, resultCode, data);
        this.receiveIntent = null;
        SessionState.INSTANCE.clear();
    }

    /**
     * Types 1 and 2 show the same string resource, and any other type shows an empty message; the
     * positive button hands type on to PermissionRequestListener.
     */
    public final void showConfirmDialog(int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.T());
        builder.setPositiveButton(2131887205, new PermissionRequestListener(type, 19, this));
        String message = type != 1 ? (type != 2 ? "" : this.X(2131886995)) : this.X(2131886995);
        AppUtils.showAlert(builder, message, false);
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        this.J0(true);
        Bundle args = this.g;
        if (args != null) {
            this.appUserInfoId = args.getInt("AppUserInfoID");
            this.appAccountId = args.getInt("AppAccountID");
            this.tabIndex = args.getInt("Page");
            this.showOneToOne = args.getInt("ShowOneToOne", 0);
            this.allowCreateGroup = args.getInt("AllowCreateGroup", 0);
            this.openReceivedMessage = args.getBoolean("isRecieveMessage");
            if (this.openReceivedMessage) {
                this.receivedMessageTitle = SessionState.INSTANCE.token;
                this.receivedMessageSender = SessionState.INSTANCE.sessionId;
                this.receivedMessageContent = SessionState.INSTANCE.userName;
                this.rotationDegree = args.getInt("rotationDegree");
                this.filename = args.getString("filename");
            }
        }

        this.messageList = new ArrayList();
        this.messageDb = new MessageDatabase(this.R(), 3);
        this.app = (MyApplication)this.R().getApplicationContext();
        MessageDatabase dbHelper = this.messageDb;
        this.user = dbHelper.getUserInfoByUserId(this.appUserInfoId);
        GroupMessageApi messageSender = new GroupMessageApi(this.app, this.user);
        this.messageSender = messageSender;
        this.accountStore = new AccountDatabase(this.app);
        LeaveRecord userName = this.accountStore.findAccount(this.appAccountId);
        // The account's slotName serves as the school code when accountSettings is looked up.
        this.accountSettings = this.accountStore.findSchoolByCode(userName.slotName);
        this.selectedTab = 0;
        this.loadingMessages = false;
        this.lastRequestedGroupId = 0;
        // Set here, so refreshList's null check only matters if refreshList runs before j0.
        this.fullMessageList = new ArrayList();
    }

    @Override
    public final void k0(Menu menu, MenuInflater inflater) {
        // maxRetries holds the hint text shown in the search input.
        String maxRetries = this.app.getResources().getString(2131887099);
        inflater.inflate(2131689496, menu);
        this.optionsMenu = menu;
        this.loadMuteTime();
        this.createGroupMenuItem = menu.findItem(2131362062);
        this.newChatMenuItem = menu.findItem(2131361880);
        this.createGroupMenuItem.setVisible(false);
        this.newChatMenuItem.setVisible(false);
        if (this.showOneToOne == 1) {
            this.createGroupMenuItem.setVisible(true);
        } else {
            this.createGroupMenuItem.setVisible(false);
        }

        if (this.allowCreateGroup == 1) {
            this.newChatMenuItem.setVisible(true);
        } else {
            this.newChatMenuItem.setVisible(false);
        }

        this.searchMenuItem = menu.findItem(2131363164);
        this.searchMenuItem.setOnActionExpandListener(new SearchExpandListener());
        this.searchMenuItem.setActionView(2131558794);
        RelativeLayout searchActionWrapper = (RelativeLayout)this.searchMenuItem.getActionView();
        this.searchView = (SearchView)searchActionWrapper.findViewById(2131363179);
        this.searchView.setImeOptions(6);
        SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete)this.searchView.findViewById(2131363177);
        input.setHint(maxRetries);
        if (MyApplication.tags.contains("T")) {
            ImageView searchIcon = (ImageView)this.searchView.findViewById(2131363168);
            searchIcon.setColorFilter(ContextCompat.getColor(this.app, 2131099681), PorterDuff.Mode.SRC_IN);
            input.setHintTextColor(this.app.getResources().getColor(2131099709));
            input.setTextColor(this.app.getResources().getColor(2131099709));
            this.searchView.setBackgroundResource(2131230915);
        } else {
            input.setHintTextColor(this.app.getResources().getColor(2131100729));
            input.setTextColor(this.app.getResources().getColor(2131100729));
            this.searchView.setBackgroundResource(2131230993);
        }

        input.setCursorVisible(true);

        // Replace the cursor drawable through reflection
        try {
            // mCursorDrawableRes is a private TextView field; if reflection cannot reach it, the
            // exception is printed and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(input, 2131231057);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.searchView.setOnQueryTextListener(new CallbackDispatcher(26, this));
        this.searchView.setOnQueryTextFocusChangeListener(new ChatBoxFocusListener(8, this));
        this.searchMenuItem.setOnActionExpandListener(new SearchViewExpandListener(6, this));
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemBackground = inflater.inflate(2131558627, container, false);
        this.messageRecycler = (RecyclerView)itemBackground.findViewById(2131362909);
        RelativeLayout layout = (RelativeLayout)itemBackground.findViewById(2131363045);
        LinearLayout bottomLayout = (LinearLayout)itemBackground.findViewById(2131362598);
        TextView textAtSprTxt = (TextView)itemBackground.findViewById(2131363360);
        TextView parentsTxt = (TextView)itemBackground.findViewById(2131363583);
        TextView schoolTxt = (TextView)itemBackground.findViewById(2131363513);
        TextView diallingTxt = (TextView)itemBackground.findViewById(2131363574);
        TextView[] tabViews = new TextView[]{textAtSprTxt, parentsTxt, schoolTxt, diallingTxt};
        this.tabViews = tabViews;
        textAtSprTxt.setOnClickListener(this);
        parentsTxt.setOnClickListener(this);
        schoolTxt.setOnClickListener(this);
        diallingTxt.setOnClickListener(this);
        if (this.tabIndex == 0) {
            bottomLayout.setVisibility(8);
        } else {
            this.selectTab(this.selectedTab, true);
        }

        if (this.allowCreateGroup == 0) {
            bottomLayout.setVisibility(8);
        }

        if (this.showOneToOne == 1) {
            if (this.allowCreateGroup == 0) {
                String gs = MyApplication.getSessionId(this.appAccountId, this.app);
                // messageSender's tokenStore is pointed at this fragment right after the fetch is
                // started.
                this.messageSender.fetchTargetableUsersForCreateGroup(this.app, this.user, gs, this.accountSettings);
                this.messageSender.tokenStore = this;
            }
        }

        // With the "T" tag, the third tab is hidden and the second and fourth tabs are relabelled.
        if (MyApplication.tags.contains("T")) {
            layout.setBackgroundColor(this.app.getResources().getColor(2131100621, null));
            schoolTxt.setVisibility(8);
            AppUtils.setTextResource(this.app, 2131886236, parentsTxt);
            AppUtils.setTextResource(this.app, 2131886228, diallingTxt);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        this.messageRecycler.setLayoutManager(layoutManager);
        MixedItemAdapter adapter = new MixedItemAdapter(1);
        adapter.context = this.app;
        adapter.items = this.messageList;
        adapter.schoolInfo = this.user;
        // localMode follows allowCreateGroup, and the adapter gets its own MessageDatabase
        // instance.
        boolean canEdit = this.allowCreateGroup == 1;
        adapter.localMode = canEdit;
        adapter.host = new MessageDatabase(this.app, 3);
        adapter.callback = this;
        this.messageAdapter = adapter;
        this.messageRecycler.setAdapter(adapter);
        Drawable divider = this.W().getDrawable(2131231699, null);
        GridItemDecoration itemDecoration = new GridItemDecoration();
        itemDecoration.divider = divider;
        this.messageRecycler.addItemDecoration(itemDecoration);
        int spacing = com.bumptech.glide.e_2.n(80, this.T());
        SpacingItemDecoration spacingDecoration = new SpacingItemDecoration();
        spacingDecoration.spacing = spacing;
        this.messageRecycler.addItemDecoration(spacingDecoration);
        return itemBackground;
    }

    @Override
    public final void s0(Menu menu) {
    }

    @Override
    public final void t0(int requestCode, String[] permissions, int[] grantResult) {
        switch(requestCode) {
            case 1:
                if (grantResult.length > 0) {
                    int result = grantResult[0];
                }
                break;
            case 2:
                if (grantResult.length > 0) {
                    int result = grantResult[0];
                }
        }

    }

    /**
     * Highlights the tab at position and dims the others to half alpha, and position also becomes
     * the page index of the load. A position outside 0 to 3 dims every tab, leaves selectedTab as
     * it was and loads nothing. MessageLoadTask passes false so the highlight moves without
     * starting another load.
     */
    public final void selectTab(int position, boolean loadMessages) {
        ArrayList tags = MyApplication.tags;
        for (int i = 0; i < this.tabViews.length; ++i) {
            TextView tab = this.tabViews[i];
            if (i == position) {
                this.selectedTab = position;
                tab.setBackgroundResource(2131231157);
                tab.setAlpha(1.0F);
                tab.setTextColor(this.W().getColor(2131100729));
                if (loadMessages) {
                    this.loadMessages(position, 0, 0);
                }
            } else {
                tab.setBackgroundResource(2131231155);
                tab.setAlpha(0.5F);
                tab.setTextColor(this.W().getColor(2131099881));
            }
        }

    }

    /**
     * Each call starts a new MessageLoadTask on the shared thread pool, so loads can overlap and
     * whichever finishes last decides the list shown. A searchMode and targetMessageId of 0 mean a
     * plain load.
     */
    public final void loadMessages(int pageIndex, int searchMode, int targetMessageId) {
        MessageLoadTask task = new MessageLoadTask(this, pageIndex, searchMode, targetMessageId);
        task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == 2131363360) {
            this.selectTab(0, true);
        } else if (id == 2131363583) {
            this.selectTab(1, true);
        } else if (id == 2131363513) {
            this.selectTab(2, true);
        } else if (id == 2131363574) {
            this.selectTab(3, true);
        }

    }

    @Override
    public final boolean q0(MenuItem item) {
        int id = item.getItemId();
        if (id == 2131362062) {
            this.startCreateGroup(3, -1);
            return true;
        } else if (id == 2131361880) {
            this.startCreateGroup(1, -1);
            return true;
        } else if (id == 2131362338) {
            Bundle args = new Bundle();
            args.putInt("AppUserInfoID", this.appUserInfoId);
            MuteDialogFragment dialogFragment = new MuteDialogFragment();
            dialogFragment.listener = this;
            dialogFragment.I0(args);
            dialogFragment.S0(this.R().k(), (String)null);
            return true;
        } else if (id == 2131363164) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void u0() {
        U = true;
        this.loadMessages(this.selectedTab, 0, 0);
    }
}
