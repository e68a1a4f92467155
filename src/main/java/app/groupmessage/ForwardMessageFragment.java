/*
 * Lets the user pick groups to forward one message to, and builds the websocket request for each
 * target group. j0 loads the current user, the message named by selectedAppGroupMessageID and the
 * active groups. It turns the groups into groupItems, section header strings each followed by
 * MessageGroup rows, and drops the source group. l0 hands that list to an AlbumItemAdapter, and k0
 * sets up a search field in the menu. sendForwardMessage serializes the message into a
 * saveGroupMessageWithAttachmentByWebSocket JSON request for one group and, on the final check,
 * sets a result and calls finish. j0 must run before l0 and k0, which read the list, database, app
 * and user it prepares.
 */
package app.groupmessage;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.DatabaseOpener;
import app.database.MessageDatabase;
import app.database.DatabaseManager;
import app.dispatch.AlbumItemAdapter;
import app.background.SearchViewExpandListener;
import app.chatbox.ChatBoxFocusListener;
import app.listeners.TaggedClickListener;
import app.model.MessageGroup;
import app.model.SchoolEvent;
import app.model.UserInfo;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.WeakHashMap;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import app.cache.ModelCache;
import app.insets.WindowInsetsHandler;
import app.view.ViewInsetsListener;
import app.imaging.ErrorListener;
import androidx.core.content.ContextCompat;

public class ForwardMessageFragment extends androidx.fragment.app.Fragment {
    public FloatingActionButton fab;
    public WebSocketManager messageSender;

    public MyApplication app;
    public MessageDatabase dbHelper;
    public AccountDatabase groupCache;
    /**
     * A mixed list: String section markers ("groupTitleUse", "indiTitleUse"), each followed by the
     * MessageGroup rows of that section; l0 gives the adapter this same list object.
     */
    public ArrayList groupItems;
    public ArrayList filteredGroups;
    /**
     * Groups chosen as targets; sendForwardMessage reads its size and compares the given group
     * with the entry Z_2.k(selectedGroups, 1) returns.
     */
    public ArrayList selectedGroups;
    public AlbumItemAdapter adapter;
    public ErrorListener pendingBuffer;

    /**
     * The source group: it is sent as ForwardAttachmentGroupID and removed from the pickable list
     * in j0.
     */
    public int groupMessageId;
    public int appUserInfoId;
    public int selectedGroupMessageId;
    public SearchView searchView;
    public UserInfo currentUser;
    public SchoolEvent originalMessage;
    /**
     * 1 only when the school flag GroupMessage_ShowOneToOne is "1"; it gates the one-to-one
     * section in j0.
     */
    public int showOneToOne = 0;

    /**
     * targetGroup carries the message being forwarded: location is sent as RecordType, eventType
     * as the message id, title as Content and eventDate as the forward date. groupInfo is the
     * destination, and chatMsgId and base64Random go out unchanged as AttachmentData and
     * AttachmentDataExt.
     */
    public final void sendForwardMessage(SchoolEvent targetGroup, String chatMsgId, String base64Random, MessageGroup groupInfo) {
        String recordType = targetGroup.location;
        int messageId = targetGroup.eventType;
        UserInfo uinfo = (UserInfo) messageSender.session;
        JSONObject jsonObj = new JSONObject();
        boolean base64Encoded;
        String event_content;
        String event_time;
        int forward_status;
        try {
            // Content is the title's UTF-8 bytes in Base64 with the DEFAULT flag, which inserts
            // line breaks; if the charset is unsupported the raw title is sent and Base64Encoded
            // becomes 0.
            event_content = Base64.encodeToString(targetGroup.title.getBytes("UTF-8"), Base64.DEFAULT);
            base64Encoded = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            event_content = targetGroup.title;
            base64Encoded = false;
        }
        // Formatted in the device's default time zone; for example, a quarter past two in the
        // afternoon gives a time part of 14:15:00.
        event_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(targetGroup.eventDate).toString();
        // IsFirstForward is 0 when absent is 1, and 1 for any other value.
        forward_status = targetGroup.absent == 1 ? 0 : 1;
        try {
            jsonObj.put("RequestMethod", "saveGroupMessageWithAttachmentByWebSocket");
            jsonObj.put("SchoolCode", uinfo.schoolCode);
            jsonObj.put("GroupID", groupInfo.groupId);
            jsonObj.put("IntranetUserID", uinfo.intranetUserId);
            jsonObj.put("RecordType", recordType);
            jsonObj.put("Content", event_content);
            jsonObj.put("Base64Encoded", base64Encoded ? 1 : 0);
            jsonObj.put("AttachmentData", chatMsgId);
            jsonObj.put("AttachmentDataExt", base64Random);
            // ForwardStatus and LastMsgID are fixed values; the source group id, not the target,
            // goes into ForwardAttachmentGroupID.
            jsonObj.put("ForwardStatus", 1);
            jsonObj.put("ForwardAttachmentMessageID", messageId);
            jsonObj.put("ForwardAttachmentGroupID", groupMessageId);
            jsonObj.put("ForwardDateInput", event_time);
            jsonObj.put("LastMsgID", 0);
            jsonObj.put("IsFirstForward", forward_status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Close the screen once the last selected group has been sent
        if (messageSender.sendRaw(jsonObj.toString()) && groupInfo == androidx.fragment.app.Z_2.k(selectedGroups, 1)) {
            Intent intent = new Intent();
            // The send must report true and groupInfo must be the very object (== identity) Z_2.k
            // returned. With three groups selected the extras are numberOfForwardGroup 3 and
            // selectGroupID -1; with one group of id 42 they are 1 and 42. Result code -1 is
            // Activity.RESULT_OK.
            intent.putExtra("numberOfForwardGroup", selectedGroups.size());
            if (selectedGroups.size() > 1) {
                intent.putExtra("selectGroupID", -1);
            } else {
                intent.putExtra("selectGroupID", groupInfo.groupId);
            }
            R().setResult(-1, intent);
            R().finish();
        }
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);

        // The three ids stay 0 when g is null.
        if (this.g != null) {
            this.appUserInfoId = this.g.getInt("appUserInfoID");
            this.selectedGroupMessageId = this.g.getInt("selectedAppGroupMessageID");
            this.groupMessageId = this.g.getInt("groupMessageID");
        }

        this.app = (MyApplication) T().getApplicationContext();
        this.dbHelper = new MessageDatabase(this.app, 3);
        this.groupCache = new AccountDatabase(this.app);

        this.currentUser = this.dbHelper.getUserInfoByUserId(this.appUserInfoId);
        groupCache.findSchoolByCode(this.currentUser.schoolCode);

        MyApplication appData = this.app;
        ArrayList tags = MyApplication.tags;
        // SQLCipher's native libraries are loaded before DatabaseManager is initialised with a new
        // DatabaseOpener.
        SQLiteDatabase.loadLibs(appData);

        DatabaseManager.initializeInstance2(new DatabaseOpener(appData));
        String string;
        AppSettings settings = new AppSettings(appData);
        int groupMessageApiPath_Dev = this.currentUser.appTeacherId;
        String prefix = "groupMessageApiPath";
        string = settings.getSetting(groupMessageApiPath_Dev, prefix);
        if (string == null || string.equals("")) {
        }


        // A second MessageDatabase, opened with 5, serves the school flag lookup; a missing flag
        // or any value other than "1" leaves showOneToOne at 0.
        MessageDatabase xphoto2 = new MessageDatabase(this.app, 5);
        String string2;
        string2 = xphoto2.getSchoolFlag(this.currentUser.schoolCode, "GroupMessage_ShowOneToOne");
        this.originalMessage = this.dbHelper.getGroupMessage(this.selectedGroupMessageId);

        int num = 0;
        if (string2 != null) {
            if (string2.equals("1")) {
                num = 1;
            }
        }
        showOneToOne = num;
        groupItems = new ArrayList();
        filteredGroups = new ArrayList();
        selectedGroups = new ArrayList();
        pendingBuffer = new ErrorListener(11);
        groupItems.clear();
        String title = "groupTitleUse";
        // The second argument 0 feeds the first section and 1 the section added only when
        // showOneToOne is 1. A header string is added only when its list is non-empty, so a
        // section never appears without rows.
        ArrayList msgGroups = dbHelper.getActiveMessageGroups(currentUser.appUserInfoId, 0);
        if (!msgGroups.isEmpty()) {
            groupItems.add(title);
            groupItems.addAll(msgGroups);
        }
        ArrayList indiGroups = dbHelper.getActiveMessageGroups(currentUser.appUserInfoId, 1);
        if (!indiGroups.isEmpty() && showOneToOne == 1) {
            title = "indiTitleUse";
            groupItems.add(title);
            groupItems.addAll(indiGroups);
        }
        // The group the message comes from is not offered as a target
        int i = 0;
        // Only the first matching group is removed (with its header when it was the section's only
        // group), and the loop stops there, so the index shift caused by remove() never affects
        // iteration.
        for (; i < groupItems.size(); i++) {
            // Example: in [groupTitleUse, A, indiTitleUse, B], with B's id equal to
            // groupMessageId, B is removed at i 3. i now equals the new size 3 and item 2 is a
            // String, so indiTitleUse goes too, leaving [groupTitleUse, A].
            Object item = groupItems.get(i);
            if (item instanceof MessageGroup) {
                if (((MessageGroup) item).groupId == groupMessageId) {
                    groupItems.remove(i);
                    if (i > 0 && groupItems.get(i - 1) instanceof String
                            && (i == groupItems.size() || !(groupItems.get(i) instanceof MessageGroup))) {
                        groupItems.remove(i - 1);
                    }
                    break;
                }
            }
        }

        filteredGroups.clear();
        filteredGroups.addAll(groupItems);
        // sendForwardMessage sends through this instance and reads its session as the UserInfo for
        // SchoolCode and IntranetUserID.
        messageSender = WebSocketManager.getInstance(app, this.currentUser);
    }

    @Override
    public final void k0(Menu menu, MenuInflater inflater) {
        int searchFrameId = 2131558794;
        int searchEditId = 2131363179;
        int autoCompId = 2131363177;
        int hintId = 2131887099;
        int tId = 2131099681;
        int otherId = 2131099709;
        int searchId = 2131230915;
        int greyId = 2131100729;
        int cursorId = 2131231057;
        inflater.inflate(2131689496, menu);
        menu.findItem(2131362338).setVisible(false);

        MenuItem item = menu.findItem(2131363164);
        item.setVisible(true);
        item.setActionView(searchFrameId);
        RelativeLayout searchFrame = (RelativeLayout) item.getActionView();
        searchView = (SearchView) searchFrame.findViewById(searchEditId);
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        SearchView.SearchAutoComplete inputText = (SearchView.SearchAutoComplete) searchView.findViewById(autoCompId);
        inputText.setHint(app.getResources().getString(hintId));
        boolean containsT = MyApplication.tags.contains("T");
        if (containsT) {
            ImageView imageView = (ImageView) searchView.findViewById(2131363168);
            int colorId = ContextCompat.getColor(app, tId);
            imageView.setColorFilter(colorId, PorterDuff.Mode.SRC_IN);
            inputText.setHintTextColor(app.getResources().getColor(otherId));
            inputText.setTextColor(app.getResources().getColor(otherId));
            searchView.setBackgroundResource(searchId);
        } else {
            inputText.setHintTextColor(app.getResources().getColor(greyId));
            inputText.setTextColor(app.getResources().getColor(greyId));
            searchView.setBackgroundResource(2131230993);
        }
        inputText.setCursorVisible(true);
        // Set the cursor drawable through the hidden TextView field
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(inputText, cursorId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The query, query-focus and expand listeners are each constructed with this fragment.
        searchView.setOnQueryTextListener(new ModelCache(4, this));
        searchView.setOnQueryTextFocusChangeListener(new ChatBoxFocusListener(9, this));
        item.setOnActionExpandListener(new SearchViewExpandListener(7, this));

        menu.findItem(2131362062).setVisible(false);
        menu.findItem(2131361880).setVisible(false);
        return;
    }

    @Override
    public final void s0(Menu menu) {
    }

    @Override
    public final boolean q0(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 16908332) { // android.R.id.home
            R().onBackPressed();
            return true;
        } else if (itemId == 2131363164) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int groupListId = 2131558648;
        int recyclerOverlayId = 2131363333;
        int recyclerViewId = 2131362909;
        int addId = 2131363189;
        int searchId = 2131231189;
        final View view = inflater.inflate(groupListId, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(recyclerOverlayId);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(recyclerViewId);
        fab = (FloatingActionButton) view.findViewById(addId);
        AppBarLayout appBarLay = (AppBarLayout) view.findViewById(2131362321);

        toolbar.setTitle(X(2131886730));
        final AppCompatActivity hAct = (AppCompatActivity) R();
        hAct.w(toolbar);

        com.bumptech.glide.d_2.x(R(), appBarLay);
        com.facebook.imagepipeline.nativecode.b_2 supportActionBar = hAct.u();
        supportActionBar.X(searchId);
        supportActionBar.R(true);
        recyclerView.setHasFixedSize(true);

        recyclerView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        recyclerView.setLayoutManager(layoutManager);

        WindowInsetsHandler handler = new WindowInsetsHandler(29);
        recyclerView.setOnApplyWindowInsetsListener(handler);
        fab.setOnApplyWindowInsetsListener(new ViewInsetsListener(0));

        {
            ArrayList items = groupItems;
            MyApplication appContext = app;
            MessageDatabase dbValue = dbHelper;
            UserInfo hField = currentUser;
            int type = 1;
            // The adapter is created with type 1 and is then given the items, the app, the
            // database and the current user through its fields named items, selectedPhotos, source
            // and imageLoader.
            adapter = new AlbumItemAdapter(type);
            adapter.items = items;
            adapter.selectedPhotos = appContext;
            adapter.source = dbValue;
            adapter.imageLoader = hField;
        }
        adapter.fragment = this;
        recyclerView.setAdapter(adapter);

        // The floating button's clicks go to a TaggedClickListener built with 21 and this
        // fragment.
        fab.setOnClickListener(new TaggedClickListener(21, this));
        return view;
    }

    @Override
    public final void y0(View view) {
    }
}
