/*
 * Builds a new message group. j0 merges the passed target users into a map keyed by user id with
 * the creator first, a SectionAdapter lists that map, and two title fields gate a confirm menu
 * item. Confirm encrypts a SubmitGroupMessageCreateGroup request and queues it through
 * TaggedHolder's loader. The fragment registers itself as the GroupMessageApi's dateHelper.
 * onSelected re-enables confirm and shows an alert, while onDismissed hands the group id and
 * member ids back to the activity and finishes it. j0 must run before onCreateView, which reads
 * memberCount and adapter.
 */
package app.groupmessage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.dialog.DialogClickListener;
import app.model.ServerConfig;
import app.model.TargetUserItem;
import app.model.UserInfo;
import app.network.JsonBodyRequest;
import app.media.TaggedHolder;
import androidx.recyclerview.widget.DividerItemDecoration;
import L1.k_2;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMessageCreateFragment extends Fragment 
implements View.OnClickListener, IndexListener {

    public EditText titleChEdit, titleEnEdit;
    public Button clearChButton, clearEnButton;
    public SwitchCompat allowReplySwitch;
    public TextView memberCountText;
    public RecyclerView memberRecycler;
    public MenuItem confirmMenuItem;
    
    public MessageDatabase dbHelper;
    public GroupMessageApi controller;
    public ServerConfig serverConfig;
    public UserInfo groupInfo;
    public SectionAdapter adapter;
    /**
     * User ids in the map's key order, creator first. The same list object is the adapter's
     * sectionKeys, so it must not be edited in place.
     */
    public ArrayList memberIds;
    /**
     * Comes from the isDisableCanReply argument and, when true, forces the reply switch off.
     */
    public boolean disableReply = false;
    /**
     * Blocks a second confirm tap; it stays true after a request is queued, and in the shown code
     * only onSelected clears it.
     */
    public boolean creating = false;

    /**
     * One flag per title field, true while that field has text. Index 0 goes with titleChEdit and
     * index 1 with titleEnEdit.
     */
    public Boolean[] memberChecked;
    /**
     * Number of keys in the member map, creator included.
     */
    public int memberCount;

    /**
     * Runs when submission cannot go ahead, as in q0's onSelected(5) calls. It clears creating and
     * restores confirm to full opacity so the user can retry, then shows an alert with one
     * positive button.
     */
    @Override
    public final void onSelected(int actionType) {
        creating = false;
        confirmMenuItem.setEnabled(true);
        confirmMenuItem.getIcon().setAlpha(255);
        
        // actionType 3 and actionType 4 each pick their own message. Any other value, such as the
        // 5 sent for a missing server config or session id, uses the same string as the title.
        int msgId = 2131886336;
        if (actionType == 3) {
            msgId = 2131887070;
        } else if (actionType == 4) {
            msgId = 2131886654;
        }
        String text = app.getString(msgId);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(T());
        AlertDialog.AlertParams ab = builder.params;
        ab.title = ab.context.getText(2131886336);
        ab.message = text;
        builder.setPositiveButton(2131886326, new DialogClickListener(19));
        builder.create().show();
    }
    
    /**
     * Puts resultCode under NewGroupID and the full memberIds list, creator included, under
     * MemberIDList, then sets result code 2 and finishes the activity. If R() returns null,
     * nothing is sent.
     */
    @Override
    public final void onDismissed(int resultCode) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("NewGroupID", resultCode);
        resultIntent.putIntegerArrayListExtra("MemberIDList", memberIds);
        Activity activity = R();
        if (activity != null) {
            activity.setResult(2, resultIntent);
            activity.finish();
        }
    }
    
    public MyApplication app;

    // Records whether the title field at langCode has text; the confirm item is enabled once both have text.
    public static void onTitleTextChanged(GroupMessageCreateFragment fragment, Editable s, int langCode, Button clearBtn, EditText otherField, boolean hasFocus) {
        // When s is null, the flags and the confirm item are left alone; the clear button shows
        // only if otherField has text and hasFocus is true.
        if (s != null) {
            // Emptying either field clears its flag and dims confirm to alpha 128 of 255, whatever
            // the other field holds. A visibility of 8 is GONE and 0 is VISIBLE.
            if (s.length() == 0) {
                fragment.memberChecked[langCode] = false;
                fragment.confirmMenuItem.setEnabled(false);
                fragment.confirmMenuItem.getIcon().setAlpha(128);
                clearBtn.setVisibility(8);
            } else {
                fragment.memberChecked[langCode] = true;
                // Example: with field 0 already filled, typing into field 1 gives flags [true,
                // true] and confirm turns on. With only field 0 filled, the flags are [true,
                // false] and confirm stays off.
                if (fragment.memberChecked[0] && fragment.memberChecked[1]) {
                    fragment.confirmMenuItem.setEnabled(true);
                    fragment.confirmMenuItem.getIcon().setAlpha(255);
                }
                clearBtn.setVisibility(0);
            }
        } else if (otherField.length() > 0 && hasFocus) {
            clearBtn.setVisibility(0);
        } else {
            clearBtn.setVisibility(8);
        }
    }
    
    /**
     * Both are read from the arguments in j0. userInfoId selects the local UserInfo, and accountId
     * gives the session id when the form is submitted.
     */
    public int userInfoId, accountId;
    
    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        
        J0(true);
        Bundle args = this.g;
        // GroupMessageTargetList must be present and non-empty, because its first item is read
        // below without a check.
        ArrayList targetList = args.getParcelableArrayList("GroupMessageTargetList");
        userInfoId = args.getInt("appUserInfoID");
        accountId = args.getInt("appAccountID");
        boolean disableRep = args.getBoolean("isDisableCanReply", false);
        this.disableReply = disableRep;
        
        Activity parentActivity = this.R();
        this.app = (MyApplication) parentActivity.getApplicationContext();
        this.dbHelper = new MessageDatabase(this.app, 3);
        AccountDatabase accountDb = new AccountDatabase(this.app);
        
        UserInfo userInfo = this.dbHelper.getUserInfoByUserId(userInfoId);
        this.groupInfo = userInfo;
        this.controller = new GroupMessageApi(this.app, userInfo);
        
        // A null ServerConfig here is caught in q0, which then calls onSelected(5) instead of
        // sending.
        this.serverConfig = accountDb.findSchoolByCode(userInfo.schoolCode);
        
        // Setting this fragment as dateHelper lets the api report back through onSelected.
        controller.dateHelper = this;
        
        // LinkedHashMap keeps insertion order, so the creator's id stays the first key. It is
        // added first, with a list holding only the first target item.
        LinkedHashMap groupedMembers = new LinkedHashMap();
        ArrayList selfList = new ArrayList();
        
        TargetUserItem selfItem = (TargetUserItem) targetList.get(0);
        selfList.add(selfItem);
        int selfUserId = this.groupInfo.intranetUserId;
        groupedMembers.put(selfUserId, selfList);
        
        int size = targetList.size();
        ArrayList userIds = new ArrayList();
        // Every target's intranetUserId is passed to the lookup, including the first item's.
        for (int i = 0; i < size; i++) {
            TargetUserItem item = (TargetUserItem) targetList.get(i);
            userIds.add(item.intranetUserId);
        }
        
        // The lookup results are merged after the creator's entry. A returned key equal to the
        // creator's id keeps first place but replaces its list.
        groupedMembers.putAll(this.dbHelper.getTargetUsersGrouped(userIds, userInfo.schoolCode, 4));
        
        Set keysSet = groupedMembers.keySet();
        ArrayList memberIdsList = new ArrayList(keysSet);
        this.memberIds = memberIdsList;
        
        int creatorUserId = this.groupInfo.intranetUserId;
        SectionAdapter sectionAdapter = new SectionAdapter();
        sectionAdapter.sectionKeys = memberIdsList;
        sectionAdapter.itemsByKey = groupedMembers;
        sectionAdapter.selectedId = creatorUserId;
        sectionAdapter.mode = 2;
        sectionAdapter.recycledViewPool = new RecyclerView.RecycledViewPool();
        this.adapter = sectionAdapter;
        
        // Example: keys 101 (creator), 205 and 310 give memberIds [101, 205, 310] and a count of
        // 3, which shows as 3 followed by the members label.
        int count = memberIdsList.size();
        this.memberCount = count;
        
        // Each entry is set to false because a new Boolean[] holds nulls, which would throw when
        // onTitleTextChanged unboxes them.
        Boolean[] checked = new Boolean[2];
        checked[0] = false;
        checked[1] = false;
        this.memberChecked = checked;
    }
    
    /**
     * Hides the info and delete items and shows confirm disabled at alpha 128. confirmMenuItem
     * stays null until this runs, and onTitleTextChanged, onClick and onSelected all rely on it
     * being set.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131689493, menu);
        
        MenuItem menuItemListInfo = menu.findItem(2131363164);
        MenuItem menuItemListDelete = menu.findItem(2131362794);
        this.confirmMenuItem = menu.findItem(2131362061);
        
        menuItemListInfo.setVisible(false);
        menuItemListDelete.setVisible(false);
        
        this.confirmMenuItem.setVisible(true);
        this.confirmMenuItem.setEnabled(false);
        this.confirmMenuItem.getIcon().setAlpha(128);
    }
    
    /**
     * Sets up the toolbar as the support action bar, then binds the member count, reply switch,
     * recycler and title listeners. It depends on j0 having set memberCount, disableReply and
     * adapter.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131558572, container, false);
        
        Toolbar toolbar = (Toolbar) rootView.findViewById(2131363333);
        RelativeLayout contentLayout = (RelativeLayout) rootView.findViewById(2131362953);
        this.titleChEdit = (EditText) rootView.findViewById(2131362216);
        this.titleEnEdit = (EditText) rootView.findViewById(2131362217);
        this.allowReplySwitch = (SwitchCompat) rootView.findViewById(2131363149);
        this.memberCountText = (TextView) rootView.findViewById(2131363496);
        this.memberRecycler = (RecyclerView) rootView.findViewById(2131363117);
        this.clearChButton = (Button) rootView.findViewById(2131361978);
        this.clearEnButton = (Button) rootView.findViewById(2131361980);
        AppBarLayout appbarLayout = (AppBarLayout) rootView.findViewById(2131362321);
        
        toolbar.setTitle(this.X(2131886118));
        AppCompatActivity parentActivity = (AppCompatActivity) this.R();
        parentActivity.setSupportActionBar(toolbar);
        com.bumptech.glide.d_2.x(this.R(), appbarLayout);
        com.facebook.imagepipeline.nativecode.b_2 actionBar = parentActivity.getSupportActionBar();
        actionBar.X(2131231189);
        actionBar.R(true);
        com.bumptech.glide.d_2.w(this.R(), contentLayout);
        ArrayList appTags = MyApplication.tags;
        // When MyApplication.tags contains "T", the content background is replaced with a color
        // from resources.
        boolean isRev = appTags.contains("T");
        if (isRev) {
            Resources res = this.app.getResources();
            int darkColor = res.getColor(2131100621, null);
            contentLayout.setBackgroundColor(darkColor);
        }
        
        int count = this.memberCount;
        String membersLabel = this.X(2131886655);
        StringBuilder builder = new StringBuilder();
        builder.append(count);
        builder.append(" ");
        builder.append(membersLabel);
        String countText = builder.toString();
        this.memberCountText.setText(countText);
        
        String firstEvent = this.groupInfo.englishName;
        
        // When disableReply is false, the switch keeps its state from the layout.
        if (this.disableReply) {
            this.allowReplySwitch.setChecked(false);
        }
        
        DividerItemDecoration decoration = new DividerItemDecoration(this.app);
        Drawable drawable = this.W().getDrawable(2131231165, this.R().getTheme());
        // A missing divider drawable stops view creation with IllegalArgumentException.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        decoration.a = drawable;
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        this.memberRecycler.setLayoutManager(layoutManager);
        this.memberRecycler.addItemDecoration(decoration);
        this.memberRecycler.setAdapter(this.adapter);
        
        this.clearChButton.setOnClickListener(this);
        this.clearEnButton.setOnClickListener(this);
        // Index 0 goes with titleChEdit and index 1 with titleEnEdit, for both the watchers and
        // the focus listeners.
        this.titleChEdit.addTextChangedListener(new TextChangeWatcher(this, 0));
        this.titleEnEdit.addTextChangedListener(new TextChangeWatcher(this, 1));
        this.titleChEdit.setOnFocusChangeListener(new FocusChangeListener(this, 0));
        this.titleEnEdit.setOnFocusChangeListener(new FocusChangeListener(this, 1));
        
        return rootView;
    }
    
    /**
     * Empties the field behind the tapped clear button and dims confirm directly, so confirm is
     * off at once.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        
        if (id == 2131361978) {
            this.titleChEdit.setText("");
            this.confirmMenuItem.setEnabled(false);
            this.confirmMenuItem.getIcon().setAlpha(128);
        } else if (id == 2131361980) {
            this.titleEnEdit.setText("");
            this.confirmMenuItem.setEnabled(false);
            this.confirmMenuItem.getIcon().setAlpha(128);
        }
    }
    
    /**
     * Handles toolbar items. Home calls R().k().O() and returns true, confirm submits at most
     * once, and any other item returns false.
     */
    @Override
    public final boolean q0(MenuItem item) {
        int id = item.getItemId();
        
        if (id == android.R.id.home) {
            R().k().O();
            return true;
        } else if (id == 2131362061) {
            if (this.creating) {
                return true;
            }
            
            this.creating = true;
            
            MenuItem selectedItem = this.confirmMenuItem;
            selectedItem.setEnabled(false);
            this.confirmMenuItem.getIcon().setAlpha(128);
            
            // Copying before remove(0) drops the creator's id, which is always first, from the
            // request. memberIds stays intact for the adapter and for onDismissed. Example: [101,
            // 205, 310] sends MemberList [205, 310].
            ArrayList idsClone = new ArrayList(this.memberIds);
            idsClone.remove(0);
            
            EditText titleEdit = this.titleChEdit;
            Editable titleEditable = titleEdit.getText();
            String titleStr = titleEditable.toString();
            
            EditText titleEnEdit = this.titleEnEdit;
            Editable titleEnEditable = titleEnEdit.getText();
            String titleEnStr = titleEnEditable.toString();
            
            SwitchCompat allowReplySwitch = this.allowReplySwitch;
            boolean isChecked = allowReplySwitch.isChecked();
            int allowReply = isChecked ? 1 : 0;
            
            
            int currentAccountId = this.accountId;
            MyApplication currentApp = this.app;
            String sessionId = MyApplication.getSessionId(currentAccountId, currentApp);
            
            GroupMessageApi api = this.controller;
            int creatorUserId = this.groupInfo.intranetUserId;
            ServerConfig serverConfig = this.serverConfig;
            MyApplication apiApp = api.application;
            ApiClient apiClient = new ApiClient(apiApp.getAesKey());
            
            ArrayList members = idsClone;
            members.size();
            // A missing ServerConfig, or a null or empty session id, calls onSelected(5) and sends
            // nothing.
            if (serverConfig == null) {
                api.dateHelper.onSelected(5);
            } else if (sessionId == null || sessionId.isEmpty()) {
                api.dateHelper.onSelected(5);
            } else {
                ApiClient client = apiClient;
                JSONObject request = new JSONObject();
                
                try {
                    // Payload shape: eClassRequest holds Request (creator id, both titles,
                    // AllowReply as 1 or 0, MemberList), RequestMethod and SessionID.
                    JSONObject requestObj = new JSONObject();
                    JSONArray jsonArray = new JSONArray(members);
                    requestObj.put("CreatorUserID", creatorUserId);
                    requestObj.put("GroupTitleCh", titleStr);
                    requestObj.put("GroupTitleEn", titleEnStr);
                    requestObj.put("AllowReply", allowReply);
                    requestObj.put("MemberList", jsonArray);
                    
                    JSONObject innerRequest = new JSONObject();
                    innerRequest.put("Request", requestObj);
                    innerRequest.put("RequestMethod", "SubmitGroupMessageCreateGroup");
                    innerRequest.put("SessionID", sessionId);
                    
                    request.put("eClassRequest", innerRequest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                String requestStr = request.toString();
                JSONObject encryptedData = client.encryptRequest(requestStr);
                
                String apiDomain = serverConfig.baseUrl;
                // baseUrl is joined to the path with no separator added, so it must already end in
                // a slash.
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(apiDomain);
                urlBuilder.append("eclassappapi/index.php");
                String fullUrl = urlBuilder.toString();
                
                // The success handler gets the same ApiClient that encrypted the request.
                ResponseHandler successHandler = new ResponseHandler(api, client, 0);
                FailureHandler failureHandler = new FailureHandler(api, 0);
                k_2 jsonRequest = new JsonBodyRequest(fullUrl, encryptedData, successHandler, failureHandler, 0);
                
                L1.e_2 retryPolicy = new L1.e_2(1.0f, 20000, 1);
                jsonRequest.retryPolicy = retryPolicy;
                
                TaggedHolder queueProvider = TaggedHolder.getInstance(apiApp);
                queueProvider.getLoader().add(jsonRequest);
            }
            return true;
        }
        return false;
    }
}
