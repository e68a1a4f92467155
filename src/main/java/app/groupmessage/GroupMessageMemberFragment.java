/*
 * Lets the user pick target users, split into three sections by target type, to build a new group,
 * open a one-to-one chat or add members to an existing group, depending on createMode. onCreate
 * builds the shared state: three per-type maps that double as the adapter's visible sections,
 * snapshot copies in the adapter's allSections, and the selectedMembers list behind the
 * selected-members list. onCreateView then does one of three things: it loads targets from the
 * local table through onRetry, asks the presenter to fetch them, or, given an automatic target id,
 * requests a chatroom at once. Taps flow through onItemSelected and onIndexChanged into
 * selectedMembers, and the done or add menu items turn that list into a new screen or a server
 * request. The presenter is given this fragment as its callback target, and the callback methods
 * hide progress, clear busy flags and set the activity result.
 */
package app.groupmessage;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.attendance.RecordAdapter;
import app.background.ListFilter;
import app.calendar.CalendarHolder;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.ekey.DividerDecoration;
import app.dialog.DialogClickListener;
import app.dispatch.CallbackDispatcher2;
import app.insets.WindowInsetsHandler;
import app.model.MessageGroup;
import app.model.ServerConfig;
import app.model.StudentItem;
import app.model.TargetUserItem;
import app.model.UserInfo;
import app.network.JsonBodyRequest;
import app.media.TaggedHolder;
import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.text.StringUtils;

public class GroupMessageMemberFragment extends Fragment implements ChatIndexListener, SelectionListener, PageActions, ChatActionListener {

    /**
     * createMode picks the flow: 3 opens or creates a one-to-one chat with the tapped user, 4 adds
     * the picked users to messageGroupId, and other values collect members for the done item. A
     * createAutoId of 0 or -1 means there is no automatic target. newMemberId holds the id
     * reported back through onItemChanged, and previousAddedUserType is the targetType of the last
     * user added in mode 4.
     */
    public int userInfoId, accountId, createMode, createAutoId, memberType, messageGroupId, newMemberId, previousAddedUserType;
    /**
     * isLoading marks a pending fetch of target users so the progress bar shows. isSubmitting
     * stops repeated mode 3 taps from sending a second chatroom request until onDone or
     * onItemChanged clears it.
     */
    public boolean isLoading, isSubmitting;
    public GroupMessageApi presenter;

    public UserInfo userInfo;
    public ServerConfig account;
    public MessageGroup messageGroup;
    public MessageDatabase database, schoolDatabase;
    public AccountDatabase accountDao;

    /**
     * groupMaps holds targetsType1, targetsType2 and targetsType3 in that order. The adapter's
     * sections field points at this same list, so clearing one of these maps empties the matching
     * visible section.
     */
    public ArrayList<LinkedHashMap<Integer, ArrayList<TargetUserItem>>> groupMaps;
    /**
     * When filled through onItemSelected it never holds two entries with the same intranetUserId;
     * it backs selectedAdapter and feeds both the done and add menu actions.
     */
    public ArrayList<TargetUserItem> selectedMembers;
    /**
     * existingTargetIds holds the intranet ids of the group's current members in mode 4 and
     * excludes them from the target queries. newCreatedMemberIds is refilled on each add request
     * and returned by showLoading.
     */
    public ArrayList<Integer> existingTargetIds, newCreatedMemberIds;
    public LinkedHashMap<Integer, ArrayList<TargetUserItem>> targetsType1, targetsType2, targetsType3;
    public SectionedSelectAdapter groupAdapter;
    public RecordAdapter selectedAdapter;

    public MyApplication application;

    public MenuItem doneMenuItem, addMenuItem;

    public TextView selectedLabel, selectedCountText;

    public RecyclerView selectedRecycler;
    public RelativeLayout selectedCountLayout;

    public ProgressBar progressBar;
    /**
     * Becomes true only when the school flag reads exactly "1"; mode 3 then narrows reply
     * permission, and the done item forwards the flag to the next screen.
     */
    public boolean disableOneToOneCanReply = false;
    /**
     * Set while an add-members request is pending, so further taps on the add item are ignored;
     * showLoading, showEmpty and hideLoading reset it.
     */
    public boolean isAddingMembers = false;

    @Override
    public final void onCreate(Bundle savedInstance) {
        int iDc = 0;
        super.onCreate(savedInstance);
        J0(true);

        // If this check fails, every id keeps its default 0, so createMode is 0 and memberType
        // later becomes 5.
        if (g != null) {
            userInfoId = g.getInt("appUserInfoID");
            accountId = g.getInt("appAccountID");
            createMode = g.getInt("createMode");
            createAutoId = g.getInt("createAutoID");
            messageGroupId = g.getInt("appMessageGroupID");
        }

        application = (MyApplication) T().getApplicationContext();

        database = new MessageDatabase(application, 3);
        accountDao = new AccountDatabase(application);
        schoolDatabase = new MessageDatabase(application, 5);

        // Both userInfo and account are dereferenced right after their lookups, so the stored user
        // and its school record must exist for the ids passed in.
        userInfo = database.getUserInfoByUserId(userInfoId);
        int appUserInfoId = userInfo.appUserInfoId;
        ArrayList<String> tags = MyApplication.tags;
        account = accountDao.findSchoolByCode(userInfo.schoolCode);
        // The presenter gets this fragment for all three of its callback roles (tokenStore,
        // tokenHelper and fragmentManager), so its results come back through the interface methods
        // below.
        presenter = new GroupMessageApi(application, userInfo);
        presenter.tokenStore = this;
        presenter.tokenHelper = this;

        String disableOneToOne = schoolDatabase.getSchoolFlag(account.schoolCode, "DisableOneToOneCanReply");
        // A null or any value other than "1" leaves reply limiting off.
        if (disableOneToOne != null && disableOneToOne.equals("1")) {
            disableOneToOneCanReply = true;
        }

        selectedMembers = new ArrayList<>();
        groupMaps = new ArrayList<>();

        targetsType1 = new LinkedHashMap<>();
        targetsType2 = new LinkedHashMap<>();
        targetsType3 = new LinkedHashMap<>();

        existingTargetIds = new ArrayList<>();
        newCreatedMemberIds = new ArrayList<>();

        // Mode 0 queries targets with member type 5 and every other mode with 4; onRetry passes
        // this value to each per-type query.
        memberType = (createMode == 0) ? 5 : 4;

        // In add mode the users already in the group are turned into intranet ids up front, so the
        // per-type queries leave them out.
        if (createMode == 4) {
            ArrayList<StudentItem> existingMembers = database.getGroupMembers(messageGroupId, userInfoId, false);
            existingTargetIds.addAll(toLocalIds(existingMembers));
        }

        // Sections are indexed 0 to 2 for target types 1 to 3; onRetry, onIndexChanged and the
        // expand logic rely on this order.
        groupMaps.add(targetsType1);
        groupMaps.add(targetsType2);
        groupMaps.add(targetsType3);

        ArrayList<HashMap<Integer, ArrayList<TargetUserItem>>> targetsItemA = new ArrayList<>(groupMaps);

        selectedAdapter = new RecordAdapter(selectedMembers, this);

        // sections shares the groupMaps list itself, while allSections gets shallow copies: new
        // maps holding the same value lists and items. The copies are empty at this point and are
        // rebuilt by onRetry once data exists. All three sections start collapsed.
        SectionedSelectAdapter adapter = new SectionedSelectAdapter();
        adapter.filter = new ListFilter(adapter, 9);
        adapter.sections = groupMaps;
        ArrayList<LinkedHashMap<Integer, ArrayList<TargetUserItem>>> allSections = new ArrayList<>();
        adapter.allSections = allSections;
        adapter.filteredSections = new ArrayList<>();
        allSections.add(new LinkedHashMap<>(groupMaps.get(0)));
        allSections.add(new LinkedHashMap<>(groupMaps.get(1)));
        allSections.add(new LinkedHashMap<>(groupMaps.get(2)));
        adapter.listener = this;
        adapter.viewMode = createMode;
        adapter.sectionExpanded = new Boolean[]{Boolean.FALSE, Boolean.FALSE, Boolean.FALSE};
        groupAdapter = adapter;

        // In add mode the section for the type added last is opened again, so a
        // previousAddedUserType of 2 sets sectionExpanded[1]. A value of 0 expands nothing, and
        // the value must not exceed 3 because the array has three slots.
        if (createMode == 4) {
            MessageGroup mg = database.getMessageGroupById(messageGroupId);
            messageGroup = mg;
            iDc = database.getMessageGroupById(messageGroupId).previousAddedUserType;

            if (iDc > 0){
                groupAdapter.sectionExpanded[iDc - 1] = Boolean.TRUE;
            }
        }

        presenter.fragmentManager = this;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(2131558571, container, false);

        Toolbar toolbar = rootView.findViewById(2131363333);
        RelativeLayout layoutParent = rootView.findViewById(2131362953);
        RecyclerView recyclerView = rootView.findViewById(2131362909);

        selectedCountLayout = rootView.findViewById(2131363074);
        selectedCountText = rootView.findViewById(2131363553);
        selectedLabel = rootView.findViewById(2131363494);
        selectedRecycler = rootView.findViewById(2131363124);
        progressBar = rootView.findViewById(2131362842);

        AppBarLayout appBarLayout = rootView.findViewById(2131362321);

        //set title text
        String title = createMode == 1 ? X(2131886118) : (createMode == 4 ?
                X(2131886119) : X(2131886296));

        // Mode 1 and mode 4 each get their own title string; every other mode shares a third.
        toolbar.setTitle(title);

        AppCompatActivity compatActivity = (AppCompatActivity) R();
        compatActivity.setSupportActionBar(toolbar);

        com.bumptech.glide.d_2.x(R(), appBarLayout);
        com.facebook.imagepipeline.nativecode.b_2 supportActionBar = compatActivity.getSupportActionBar();
        supportActionBar.X(2131231189);
        supportActionBar.R(true);

        WindowInsetsHandler wih = new WindowInsetsHandler(29);
        recyclerView.setOnApplyWindowInsetsListener(wih);

        // The alternative background is used only when the application's tag list contains "T".
        if (MyApplication.tags.contains("T")) {
            layoutParent.setBackgroundColor(application.getResources().getColor(2131100621, null));
        }

        // Only modes 1, 3 and 4 load target users here; mode 0 leaves the sections as onCreate
        // built them.
        if (createMode == 1 || createMode == 3 || createMode == 4) {
            // Select-all stays off while data is loading; onRetry and onDismiss switch it back on.
            groupAdapter.selectAll = false;
            int countVals = 0;

            // Counts the rows in group_target_user for this school. The cursor is closed before
            // the connection is released.
            database.openDatabase(database.encryptionKey);

            String countQuery = "SELECT COUNT(*) as Count FROM group_target_user "
                    + "WHERE SchoolCode = ?";

            Cursor cursor = database.database.rawQuery(countQuery, new String[]{account.schoolCode});

            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("Count");
                countVals = cursor.getInt(columnIndex);
            }

            cursor.close();

            database.releaseConnection();

            // Any row at all, for example a count of 12, means the list is built locally by
            // onRetry. A count of 0 starts a fetch instead, and isLoading is set so the progress
            // bar is shown at the end of this method.
            if (countVals > 0) {
                onRetry();
            } else {
                String sessionId = MyApplication.getSessionId(accountId, application);

                presenter.fetchTargetableUsersForCreateGroup(application, userInfo, sessionId, account);
                isLoading = true;
            }
        }

        // With an automatic target the list is never set up. The progress bar is shown and a
        // chatroom is requested at once for that single id, which is also kept in newMemberId for
        // onItemChanged.
        if (createAutoId != -1 && createAutoId != 0) {
            newMemberId = createAutoId;
            progressBar.setVisibility(View.VISIBLE);

            ArrayList<Integer> memberIds = new ArrayList<>();
            memberIds.add(createAutoId);

            String sessionId = MyApplication.getSessionId(accountId, application);

            // The last argument is 1 when the user's record type is "T" and 0 otherwise.
            presenter.createGroupChatroom(memberIds, sessionId, account, true,
                    userInfo.recordType.equals("T") ? 1 : 0);
        } else {
            // Without an automatic target, both lists are wired to their adapters and newMemberId
            // is reset to 0.
            recyclerView.setHasFixedSize(true);
            recyclerView.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(1));

            selectedRecycler.setLayoutManager(new LinearLayoutManager(0));
            selectedRecycler.setAdapter(selectedAdapter);

            selectedLabel.setText("");
            selectedLabel.setTextColor(W().getColor(2131099876, T().getTheme()));

            recyclerView.setLayoutManager(new LinearLayoutManager(1));

            DividerDecoration itemDecoration = new DividerDecoration(application, 0);

            itemDecoration.divider = application.getResources().getDrawable(2131099913, null);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(groupAdapter);

            groupAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();

            newMemberId = 0;
        }

        // isLoading is true here only when a fetch was started above.
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    /**
     * The argument is used as a position in selectedMembers, not as an id: with three selected
     * users, 1 removes the second. The removed user is then looked up by intranetUserId in
     * allSections and unselected there. Afterwards the selected list, the add item and the count
     * are refreshed.
     */
    @Override
    public final void onIndexChanged(int targetUserId) {
        int iInd = 0;

        TargetUserItem tui = selectedMembers.get(targetUserId);

        selectedMembers.remove(tui);

        selectedMembers.size();
        selectedMembers.contains(tui);

        ArrayList<String> tags = MyApplication.tags;

        while (true) {
            // Sections are scanned in order, and the search stops at the first one whose keys
            // include the user's intranetUserId. Because allSections are shallow copies, the item
            // unselected here is the same object the visible sections hold.
            if (iInd < groupAdapter.allSections.size()) {

                HashMap<Integer, ArrayList<TargetUserItem>> values = groupAdapter.allSections.get(iInd);
                iInd++;

                if (values.containsKey(tui.intranetUserId)) {
                    ArrayList<TargetUserItem> items = values.get(tui.intranetUserId);
                    // Only the first item of that key's list is unselected.
                    items.get(0).selected = false;
                    groupAdapter.notifyDataSetChanged();
                    break;
                }
            } else {
                break;
            }
        }

        selectedAdapter.notifyDataSetChanged();
        // updateAddButton uses addMenuItem without a null check, so this path expects the options
        // menu to exist.
        updateAddButton();
        updateSelectedCount();
    }

    @Override
    public final void onDismiss() {
        ArrayList<String> tags = MyApplication.tags;

        progressBar.setVisibility(View.GONE);
        isLoading = false;
        groupAdapter.selectAll = true;
    }

    @Override
    public final void showLoading() {
        isAddingMembers = false;
        int userType = previousAddedUserType;

        ArrayList<String> tags = MyApplication.tags;

        MessageDatabase db = database;
        String[] whereArgs = new String[1];
        int groupId = messageGroupId;
        db.openDatabase(db.encryptionKey);
        ContentValues values = new ContentValues();
        values.put("PreviousAddedUserType", Integer.valueOf(userType));
        SQLiteDatabase sqLiteDatabase = db.database;
        // The group id is passed as text because update takes string selection arguments.
        whereArgs[0] = "" + groupId;
        sqLiteDatabase.update("message_group", values, "AppMessageGroupID = ?", whereArgs);
        db.releaseConnection();

        Intent intent = new Intent();

        intent.putIntegerArrayListExtra("NewCreatedMemberList", newCreatedMemberIds);
        R().setResult(1, intent);
        R().finish();
    }

    @Override
    public final void showEmpty() {
        ArrayList<String> tags = MyApplication.tags;

        isAddingMembers = false;

        AlertDialog.Builder builder = new AlertDialog.Builder(T());

        Context context = builder.params.context;

        builder.params.title = context.getText(2131886122);
        builder.params.message = context.getText(2131886654);

        builder.setPositiveButton(2131886326, new DialogClickListener(18));

        builder.create().show();

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onDone() {
        ArrayList<String> tags = MyApplication.tags;

        isSubmitting = false;
        progressBar.setVisibility(View.GONE);

        Context context = T();
        if (context != null) {
            Toast.makeText(context, context.getString(2131886335), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onItemChanged(int newid, boolean newBoolean) {

        ArrayList<String> tags = MyApplication.tags;

        isSubmitting = false;

        Intent intent = new Intent();
        intent.putExtra("NewCreatedMember", newMemberId);
        intent.putExtra("targetUserId", newid);
        intent.putExtra("createAuto", newBoolean);

        Activity activity = R();
        if (activity != null) {
            activity.setResult(-1, intent);
            activity.finish();
        }
    }

    @Override
    public final void onRetry() {
        ArrayList<String> tags = MyApplication.tags;

        if (createMode == 4) {
            existingTargetIds.clear();
            ArrayList<StudentItem> existingMembers = database.getGroupMembers(messageGroupId, userInfoId, false);
            existingTargetIds.addAll(toLocalIds(existingMembers));
        }

        targetsType1.clear();
        targetsType2.clear();
        targetsType3.clear();
        // groupMaps is refilled with the same three map objects, so the adapter's sections list
        // still points at them.
        groupMaps.clear();

        // Each query takes the target type (1, 2 or 3), memberType, the school code and the ids to
        // exclude.
        targetsType1.putAll(database.getTargetUsersExcluding(1, memberType, account.schoolCode, existingTargetIds));
        targetsType2.putAll(database.getTargetUsersExcluding(2, memberType, account.schoolCode, existingTargetIds));
        targetsType3.putAll(database.getTargetUsersExcluding(3, memberType, account.schoolCode, existingTargetIds));

        groupMaps.add(targetsType1);
        groupMaps.add(targetsType2);
        groupMaps.add(targetsType3);

        // the adapter keeps its own copies of the three sections
        ArrayList<LinkedHashMap<Integer, ArrayList<TargetUserItem>>> allSections = groupAdapter.allSections;
        // The copies are taken after the maps are filled. They keep the full lists, while the
        // visible sections may be cleared below.
        allSections.clear();
        allSections.add(new LinkedHashMap<>(groupMaps.get(0)));
        allSections.add(new LinkedHashMap<>(groupMaps.get(1)));
        allSections.add(new LinkedHashMap<>(groupMaps.get(2)));

        progressBar.setVisibility(View.GONE);
        isLoading = false;

        groupAdapter.selectAll = true;

        // Counts the non-empty sections and remembers the last one: sizes 0, 5, 0 give iAdd 1 and
        // iTake 1, while sizes 2, 5, 0 give iAdd 2.
        boolean notEditMode = createMode != 4;
        int iTake = 0;
        int iAdd = 0;

        for (int i = 0; i < 3; i++) {
            if (groupAdapter.allSections.get(i).size() > 0)
            {
                iAdd++;
                iTake = i;
            }
        }

        boolean equal = iAdd == 1;

        // a single non-empty section is expanded automatically
        if (equal) {
            groupAdapter.sectionExpanded[iTake] = Boolean.TRUE;
        }

        // Clearing a section here empties the matching targetsType map itself, while allSections
        // keeps its copy. Outside add mode with several non-empty sections, all three are cleared.
        // Otherwise only collapsed sections are cleared: with sizes 0, 5, 0 section 1 is expanded
        // and kept, and in add mode with section 1 reopened by onCreate, sections 0 and 2 are
        // cleared.
        for (int i = 0; i < 3; i++) {
            boolean bol = groupAdapter.sectionExpanded[i];
            if (notEditMode && !equal) {
                groupAdapter.sections.get(i).clear();
            } else if (!bol) {
                groupAdapter.sections.get(i).clear();
            }
        }

        groupAdapter.showSections = true;
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * The add item exists only in add mode. It starts disabled at half opacity (alpha 128 of 255)
     * until updateAddButton sees a selection.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        menuInflater.inflate(2131689493, menu);

        doneMenuItem = menu.findItem(2131362794);
        addMenuItem = menu.findItem(2131362061);
        addMenuItem.setVisible(createMode == 4);
        addMenuItem.setEnabled(false);
        addMenuItem.getIcon().setAlpha(128);

        // Modes 3 and 4 never show the done item.
        if (createMode == 3 || createMode == 4) {
            doneMenuItem.setVisible(false);
        }

        // A selection made before the menu was rebuilt keeps the done item enabled.
        if (selectedMembers.size() > 0) {
            doneMenuItem.setEnabled(true);
        }

        MenuItem searchItem = menu.findItem(2131363164);
        searchItem.setActionView(2131558794);

        RelativeLayout actionView = (RelativeLayout) searchItem.getActionView();

        SearchView searchView = actionView.findViewById(2131363179);
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(2131363177);

        searchAutoComplete.setHint(application.getResources().getString(2131887099));

        ArrayList<String> tags = MyApplication.tags;

        searchAutoComplete.setHintTextColor(application.getResources().getColor(2131100729));
        searchAutoComplete.setTextColor(application.getResources().getColor(2131100729));

        searchView.setBackgroundResource(2131230993);
        searchAutoComplete.setCursorVisible(true);

        // set the search field's cursor drawable via reflection
        try {
            // The cursor drawable is set through TextView's private field. Any failure is caught
            // and printed, and the search field keeps its default cursor.
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");

            cursorField.setAccessible(true);
            cursorField.set(searchAutoComplete, 2131231057);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Query text changes are routed through a dispatcher bound to this fragment.
        CallbackDispatcher2 dispatcher = new CallbackDispatcher2(25, this);
        searchView.setOnQueryTextListener(dispatcher);
    }

    /**
     * Handles four items: home goes back, the search item is consumed, done opens the next screen
     * and add sends the member request. Any other item returns false.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        if (itemId == android.R.id.home) {
            R().onBackPressed();
            return true;
        } else if (itemId == 2131363164) {
            return true;
        } else if (itemId == 2131362794) {
            Fragment fragment = new GroupMessageCreateFragment();
            Bundle bundle = new Bundle();

            ArrayList list = new ArrayList<>();

            // The current user is put first, ahead of the selected members, with fixed values 1, 5
            // and -1 and empty text fields. The next screen therefore always receives the creator
            // plus every chosen target.
            list.add(new TargetUserItem(userInfo.appUserInfoId, userInfo.intranetUserId, account.schoolCode, "", "", "", "", "", "", 1, 5, -1));
            list.addAll(selectedMembers);

            list.size();
            ArrayList tags = MyApplication.tags;

            // The bundle carries the list, both ids and the reply flag for
            // GroupMessageCreateFragment.
            bundle.putParcelableArrayList("GroupMessageTargetList", list);
            bundle.putInt("appUserInfoID", userInfoId);
            bundle.putInt("appAccountID", accountId);
            bundle.putBoolean("isDisableCanReply", disableOneToOneCanReply);
            fragment.I0(bundle);

            androidx.fragment.app.FragmentManager fragmentManager = s_3;
            androidx.fragment.app.BackStackRecord backStack = new androidx.fragment.app.BackStackRecord(fragmentManager);

            backStack.i(2131362308, fragment, null);
            backStack.c();
            backStack.e(false);

            return true;
        } else if (itemId == 2131362061) {
            // While a request is in flight, further taps only consume the event.
            if (isAddingMembers) {
                ArrayList<String> tags = MyApplication.tags;
                return true;
            } else {
                // The ids are collected before sending, so showLoading can return exactly the ids
                // that were requested.
                newCreatedMemberIds.clear();
                Iterator<TargetUserItem> iterator = selectedMembers.iterator();

                while (iterator.hasNext()) {
                    newCreatedMemberIds.add(iterator.next().intranetUserId);
                }

                ArrayList<String> tag2s = MyApplication.tags;

                // messageGroup is loaded in onCreate only in add mode, which is also the only mode
                // where this item is visible.
                int groupMaId = messageGroup.groupId;

                progressBar.setVisibility(View.VISIBLE);
                isAddingMembers = true;

                GroupMessageApi api = presenter;
                int userId = userInfo.intranetUserId;
                ServerConfig serverConfig = account;
                String sessionId = MyApplication.getSessionId(accountId, application);
                MyApplication apiApplication = api.application;
                ApiClient apiClient = new ApiClient(apiApplication.getAesKey());

                JSONObject requestBody = new JSONObject();
                // The body nests the user id, group id and new member ids under Request, inside an
                // eClassRequest object that also holds the method name and session id.
                try {
                    JSONObject request = new JSONObject();
                    request.put("UserID", userId);
                    request.put("GroupID", groupMaId);
                    request.put("AddNewMemberList", new JSONArray(newCreatedMemberIds));
                    JSONObject eClassRequest = new JSONObject();
                    eClassRequest.put("Request", request);
                    eClassRequest.put("RequestMethod", "SubmitUpdateGroupMessageInfoAddMember");
                    eClassRequest.put("SessionID", sessionId);
                    requestBody.put("eClassRequest", eClassRequest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                requestBody.toString();
                ArrayList<String> tag3s = MyApplication.tags;

                // The JSON text is converted by an ApiClient built with the application's AES key
                // and posted to eclassappapi/index.php under the school's base URL. The response
                // goes to a CalendarHolder and errors go to an ErrorClearHandler, both bound to
                // the presenter.
                JSONObject requestJson = apiClient.toRequestBody(requestBody.toString());
                JsonBodyRequest jsonRequest = new JsonBodyRequest(
                        StringUtils.concat(new StringBuilder(), serverConfig.baseUrl, "eclassappapi/index.php"),
                        requestJson, new CalendarHolder(api, apiClient, 3, false), new ErrorClearHandler(api, 1), 0);
                jsonRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
                // The request is queued on the shared loader and the method returns at once; the
                // progress bar stays visible until a callback hides it.
                TaggedHolder.getInstance(apiApplication).getLoader().add(jsonRequest);

                return true;
            }
        }
        return false;
    }

    @Override
    public final void u0() {
        U = true;
    }

    /**
     * Refreshes the selected-count bar once the view exists, only on the path without an automatic
     * target, which matches the branch in onCreateView that set the lists up.
     */
    @Override
    public final void y0(View rootView) {
        if (createAutoId == -1 || createAutoId == 0) {
            updateSelectedCount();
        }
    }

    /**
     * Ends an add request without leaving the screen: the flag is cleared so the add item works
     * again, and the progress bar is hidden.
     */
    @Override
    public final void hideLoading() {
        ArrayList<String> tags = MyApplication.tags;

        isAddingMembers = false;
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Applies a tap on a target user according to createMode: mode 3 acts on the user at once, and
     * the other modes toggle the user in selectedMembers.
     */
    public final void onItemSelected(TargetUserItem item, boolean isSelected) {
        int selectMode = createMode;
        ArrayList<String> tags;

        if (selectMode == 3) {
            boolean isEmpty = isSubmitting;
            tags = MyApplication.tags;

            // newMemberId is updated even when a submission is already running.
            newMemberId = item.appUserInfoId;

            // Only one chatroom request may be pending. isSubmitting stays true until onDone,
            // onItemChanged or the existing-group branch below clears it.
            if (!isEmpty) {
                isSubmitting = true;

                String sessionId = MyApplication.getSessionId(accountId, application);

                ArrayList<Integer> iList = new ArrayList<>();
                ArrayList<MessageGroup> groups = database.getMessageGroupsByType(userInfoId, 1, 0, false);
                Iterator<MessageGroup> iterator = groups.iterator();

                int idVal = 1;
                int belongToGroup = -1;

                // look for an existing one-to-one group with this user
                while (true) {
                    if (iterator.hasNext()) {
                        MessageGroup mg = iterator.next();

                        ArrayList<StudentItem> existingMembers = database.getGroupMembers(mg.id, userInfoId, true);

                        // A group counts only when its member list has exactly one entry whose
                        // user maps to the tapped user's intranet id. The first such group wins,
                        // and its groupId is kept.
                        if (existingMembers.size() == 1) {
                            StudentItem si = existingMembers.get(0);

                            if (database.getUserInfoByUserId(si.total).intranetUserId == item.intranetUserId) {
                                idVal = 0;
                                belongToGroup = mg.groupId;
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                }

                // idVal stays 1 when no group matched, so a new chatroom is requested for this
                // single user.
                if (idVal != 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    iList.add(item.intranetUserId);

                    // Reply permission is 1 unless the school flag is on. In that case it stays 1
                    // only for target type 1, or for type 3 when this user's record type is "T": a
                    // teacher tapping type 2, or a non-teacher tapping type 3, gets 0.
                    int canReply = 1;
                    if (disableOneToOneCanReply) {
                        boolean isTeacher = userInfo.recordType.equals("T");
                        tags = MyApplication.tags;
                        int j = item.targetType;
                        if (j != 1 && (!isTeacher || j != 3)) {
                            canReply = 0;
                        }
                    }

                    presenter.createGroupChatroom(iList, sessionId, account, false, canReply);
                } else {
                    ArrayList<String> tags1 = MyApplication.tags;

                    isSubmitting = false;

                    Intent intent = new Intent();
                    intent.putExtra("NewCreatedMember", item.intranetUserId);
                    intent.putExtra("ExistingGroupID", belongToGroup);
                    intent.putExtra("ShouldNavigateToExistingGroup", true);

                    Activity activity = R();
                    if (activity != null) {
                        activity.setResult(-1, intent);
                        activity.finish();
                    }
                }
                return;
            }

        } else if (selectMode == 4) {
            // Add mode toggles membership by intranetUserId and also records the type of the user
            // added last, which showLoading later stores.
            ArrayList<String> tags1 = MyApplication.tags;
            TargetUserItem tui = null;

            for (Iterator<TargetUserItem> iter = selectedMembers.iterator(); iter.hasNext(); ) {
                TargetUserItem si = iter.next();
                if (si.intranetUserId == item.intranetUserId) {
                    tui = si;
                    break;
                }
            }

            // selected is true when the user is not yet in the list, so selecting an already
            // listed user or unselecting an absent one changes nothing.
            boolean selected = tui == null;

            if (selected) {
                if (isSelected) {
                    selectedMembers.add(item);
                    previousAddedUserType = item.targetType;
                }
            } else {
                if (isSelected == false) {
                    selectedMembers.remove(item);
                }
            }

            updateSelectedCount();
            updateAddButton();
            selectedAdapter.notifyDataSetChanged();
        } else {
            TargetUserItem tui = null;

            for (Iterator<TargetUserItem> iter = selectedMembers.iterator(); iter.hasNext(); ) {
                TargetUserItem si = iter.next();
                if (si.intranetUserId == item.intranetUserId) {
                    tui = si;
                    break;
                }
            }

            boolean selected = tui == null;

            if (selected) {
                if (isSelected) {
                    selectedMembers.add(item);
                }
            } else {
                if (isSelected == false) {
                    selectedMembers.remove(item);
                }
            }

            updateSelectedCount();
            selectedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps group members to intranet ids by looking up each member's user record through its total
     * field. All lookups run in one transaction on one opened connection, and an empty input
     * returns an empty list.
     */
    public final ArrayList<Integer> toLocalIds(ArrayList<StudentItem> students) {
        ArrayList<Integer> ids = new ArrayList<>();

        database.openDatabase(database.encryptionKey);
        database.beginTransaction();

        for (int i = 0; i < students.size(); i++) {
            StudentItem student = students.get(i);
            UserInfo userInfo = database.getUserInfoByUserId(student.total);
            ids.add(userInfo.intranetUserId);
        }

        database.setTransactionSuccessful();
        database.endTransaction();

        database.releaseConnection();

        return ids;
    }

    /**
     * Enables the done item only when something is selected and dims its icon to alpha 128
     * otherwise; it returns early if the menu does not exist yet.
     */
    public final void updateDoneButton() {
        if (doneMenuItem == null) {
            return;
        }

        ArrayList<TargetUserItem> list = selectedMembers;

        boolean isSelected = (list != null && !list.isEmpty());
        doneMenuItem.setEnabled(isSelected);

        if (doneMenuItem.getIcon() != null) {
            if (!isSelected) {
                doneMenuItem.getIcon().setAlpha(128);
            } else {
                doneMenuItem.getIcon().setAlpha(255);
            }
        }
    }

    /**
     * Applies the same rule to the add item, but without null checks.
     */
    public final void updateAddButton() {
        if (selectedMembers.size() > 0) {
            addMenuItem.setEnabled(true);
            addMenuItem.getIcon().setAlpha(255);
        } else {
            addMenuItem.setEnabled(false);
            addMenuItem.getIcon().setAlpha(128);
        }
    }

    /**
     * Shows the count bar with a localized label when anything is selected and hides it otherwise;
     * in both cases it syncs the done item.
     */
    public final void updateSelectedCount() {

        // The views are null until onCreateView runs, so early calls do nothing.
        if (selectedLabel == null || selectedCountText == null || selectedCountLayout == null) {
            return;
        }

        if (selectedMembers.size() > 0) {
            selectedCountLayout.setVisibility(View.VISIBLE);

            String labelStr;
            // When the compared value equals "en", the count leads the label, as in "3 " followed
            // by a suffix string; otherwise a prefix string comes first, then the count and the
            // suffix.
            if (com.bumptech.glide.e_2.F().equals("en")) {
                labelStr = selectedMembers.size() + " " + X(2131886646);
            } else {
                labelStr = X(2131886645) + " " + selectedMembers.size() + " " + X(2131886646);
            }
            selectedCountText.setText(labelStr);

            selectedLabel.setTextColor(W().getColor(2131099876, T().getTheme()));

            updateDoneButton();
        } else {
            selectedCountLayout.setVisibility(View.GONE);
            updateDoneButton();
        }

        ArrayList list = selectedMembers;
        if (list != null) {
            list.isEmpty();
        }

        updateDoneButton();
    }
}
