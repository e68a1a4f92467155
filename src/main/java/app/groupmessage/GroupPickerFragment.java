/*
 * Lets the user pick an individual chat target from an expandable list grouped by each
 * ChatTarget's relationType. Setup reads appUserInfoID and appAccountID, builds the database and
 * API helpers, and registers this fragment as the API's callback. y0 then either builds the list
 * from stored targets or shows the progress bar and starts a targetable-user fetch. onItemChanged
 * returns NewCreatedMember and createAuto with RESULT_OK and finishes the activity, using the same
 * extras GroupMessageTabFragment reads for request 110.
 */
package app.groupmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import androidx.appcompat.app.AppCompatActivity;
import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.dispatch.ActionDispatcher;
import app.model.ChatTarget;
import app.model.ServerConfig;
import app.model.UserInfo;

public class GroupPickerFragment extends Fragment implements SelectionListener {
    public ArrayList groupNames;
    /**
     * Maps relationType to its ChatTarget list. LinkedHashMap keeps groups in the order their
     * first target appears.
     */
    public LinkedHashMap groupedMembers;
    /**
     * Starts as a copy of groupedMembers. The copy has its own entries, but the lists inside are
     * shared with groupedMembers.
     */
    public LinkedHashMap filteredGroups;
    public boolean searchActive;
    public int appUserInfoId;
    public int appAccountId;
    public MyApplication application;
    public GroupMessageApi docUploadApi;
    public MessageDatabase messageStore;
    public AccountDatabase accountStore;
    public UserInfo userInfo;
    public ServerConfig serverInfo;
    public int newCreatedMemberId;
    public ExpandableListView listView;
    public ProgressBar progressBar;
    public GroupExpandableAdapter listAdapter;

    @Override // SelectionListener
    public final void onDone() {
        Context context = T();
        if (context != null) {
            Toast.makeText(context, context.getString(R.string.Message_DocumentSentSuccess), Toast.LENGTH_SHORT).show();
        }
    }

    @Override // SelectionListener
    public final void onItemChanged(int position, boolean createAuto) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("NewCreatedMember", newCreatedMemberId);
        resultIntent.putExtra("createAuto", createAuto);
        R().setResult(-1, resultIntent);
        R().finish();
    }

    /**
     * Reads the targets from the database again on each call. Example: relationTypes "Parent",
     * "Student", "Parent" give groups [Parent, Student], with two items under Parent. The adapter
     * gets the same map and its own copy of the keys, then the progress bar is hidden.
     */
    public final void buildGroupList() {
        ArrayList target = messageStore.getIndividualTargets(userInfo.appTeacherId);
        LinkedHashMap groupedTargets = new LinkedHashMap<>();

        for (ChatTarget item : (ArrayList<ChatTarget>) target) {
            String targetName = item.relationType;
            if (groupedTargets.containsKey(targetName)) {
                ((ArrayList) groupedTargets.get(targetName)).add(item);
            } else {
                ArrayList itemList = new ArrayList<>();
                itemList.add(item);
                groupedTargets.put(targetName, itemList);
            }
        }

        groupedMembers = groupedTargets;
        groupNames = new ArrayList<>(groupedMembers.keySet());
        LinkedHashMap groups = groupedMembers;
        GroupExpandableAdapter adapter = new GroupExpandableAdapter();
        adapter.childMap = groups;
        adapter.groupKeys = new ArrayList<>(groups.keySet());
        listAdapter = adapter;
        listView.setAdapter(adapter);
        listAdapter.fragment = this;
        filteredGroups = new LinkedHashMap<>(groupedMembers);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);
        Bundle bundle = g;
        if (bundle != null) {
            // The keys use the "ID" suffix ("appUserInfoID", "appAccountID"), unlike the
            // "AppAccountID" style used by the tab fragment.
            appUserInfoId = bundle.getInt("appUserInfoID");
            appAccountId = g.getInt("appAccountID");
        }
        application = (MyApplication) T().getApplicationContext();
        messageStore = new MessageDatabase(application, 3);
        accountStore = new AccountDatabase(application);
        userInfo = messageStore.getUserInfoByUserId(appUserInfoId);
        // The school is looked up by the user's schoolCode, so userInfo must exist for the
        // appUserInfoID given.
        serverInfo = accountStore.findSchoolByCode(userInfo.schoolCode);
        docUploadApi = new GroupMessageApi(application, userInfo);
        // The API helper holds this fragment as both its callback and its fragmentManager.
        docUploadApi.callback = this;
        docUploadApi.fragmentManager = this;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the search item stays visible; the three update-group items from the shared menu
        // are hidden.
        inflater.inflate(R.menu.update_group, menu);
        menu.findItem(R.id.doc_upload_confirm).setVisible(false);
        menu.findItem(R.id.continue_doc_upload).setVisible(false);
        menu.findItem(R.id.menu_update_group_title).setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.setActionView(R.layout.toolbar_search);
        RelativeLayout searchContainer = (RelativeLayout) searchItem.getActionView();
        SearchView searchView = (SearchView) searchContainer.findViewById(R.id.searchView);
        searchView.setBackgroundResource(R.drawable.ap_search_background);
        SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchText.setHint(application.getResources().getString(R.string.Search));
        searchText.setHintTextColor(application.getResources().getColor(R.color.appWhite));
        searchText.setTextColor(application.getResources().getColor(R.color.appWhite));
        searchText.setCursorVisible(true);

        // Reflection points the private TextView field mCursorDrawableRes at the white cursor
        // drawable. Any failure is swallowed, which leaves the default cursor.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchText, R.drawable.white_cursor);
        } catch (Exception e) {
        }

        // Query text changes go to ActionDispatcher with code 27.
        searchView.setOnQueryTextListener(new ActionDispatcher(27, this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_members, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layout_class);
        listView = (ExpandableListView) rootView.findViewById(R.id.list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_progress);
        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        com.bumptech.glide.d_2.w(R(), layout);
        toolbar.setTitle(X(R.string.AddUserNewConversation_Title));
        AppCompatActivity activity = (AppCompatActivity) R();
        activity.setSupportActionBar(toolbar);
        com.bumptech.glide.d_2.x(R(), appBarLayout);
        com.facebook.imagepipeline.nativecode.b_2 actionBar = activity.getSupportActionBar();
        actionBar.X(R.drawable.back);
        actionBar.R(true);
        listView.setOnGroupExpandListener(new GroupExpandListener());
        return rootView;
    }

    @Override
    public final boolean q0(MenuItem item) {
        int id = item.getItemId();
        // 16908332 is android.R.id.home, which triggers back navigation. The search item returns
        // true with no further action; any other item returns false.
        if (id == 16908332) {
            R().onBackPressed();
            return true;
        } else {
            return id == R.id.menu_search;
        }
    }

    @Override
    public final void s0(Menu menu) {
    }

    @Override
    public final void y0(View view) {
        // Stored targets build the list at once. When there are none, the progress bar shows and
        // the targets are fetched using this account's session id.
        String sessionId = MyApplication.getSessionId(appAccountId, application);
        ArrayList target = messageStore.getIndividualTargets(userInfo.appTeacherId);
        if (!target.isEmpty()) {
            target.size();
            buildGroupList();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            docUploadApi.fetchTargetableUsers(application, userInfo, sessionId, serverInfo);
        }
    }
}
