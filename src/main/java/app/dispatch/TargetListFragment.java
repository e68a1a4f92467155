/*
 * Lets the user pick dispatch targets from a list filled by a server request. j0 reads the
 * teacher, account and list type ids from g and builds database helpers and a
 * DigitalChannelApiClient. It then wires empty section maps into a TargetListAdapter (one map when
 * listTypeId is 1, four otherwise) and queues the GetDigitalChannelTargetList request. l0 then
 * attaches the adapters to the views and k0 builds the menu, so these must run in that order.
 * Picks reach selectedTargets through setTargetSelected and onIndexChanged, and each change
 * refreshes the selection bar, the done item and the list of chosen targets. Done returns the
 * picks as newTargetList.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.AttendanceTask;
import app.attendance.RecordAdapter;
import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.dispatch3.MultiHandler;
import app.ekey.DividerDecoration;
import app.groupmessage.ChatIndexListener;
import app.media.TaggedHolder;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.model.TargetUserItem;
import app.network.JsonBodyRequest;
import app.tasks.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import app.text.StringUtils;

public class TargetListFragment extends Fragment implements ChatIndexListener {

    public MyApplication app;
    public MessageDatabase dbHelper;
    public AccountDatabase repository;

    public DigitalChannelApiClient targetRequest;

    public int teacherId;
    public int accountId;

    public SettingsItem album;
    public ServerConfig albumData;

    /**
     * Chosen targets in the order they were picked. selectedAdapter is built over this list, and
     * the done item copies it into resultList.
     */
    public ArrayList selectedTargets;

    public ArrayList selectedPhotos;
    public ArrayList pendingList;
    public ArrayList resultList;


    public RecordAdapter selectedAdapter;

        public TargetListAdapter adapter;

    /**
     * Section maps keyed by integer, whose value lists hold TargetUserItems. groupList holds these
     * same map objects, so filling them later reaches the adapter.
     */
    public LinkedHashMap<Integer, ArrayList<TargetUserItem>> sectionOneMap;
    public LinkedHashMap<Integer, ArrayList<TargetUserItem>> sectionTwoMap;
    public LinkedHashMap<Integer, ArrayList<TargetUserItem>> sectionThreeMap;
    public LinkedHashMap<Integer, ArrayList<TargetUserItem>> sectionFourMap;

    public LinkedHashMap<Integer, ArrayList<TargetUserItem>> singleMap;

    /**
     * Set once the target list request is queued, so that l0 shows the progress bar.
     */
    public boolean requestSent;

    public RelativeLayout selectionBar;
    public TextView selectionCount;
    public RecyclerView selectedRecyclerView;

    public ProgressBar progressBar;

    public MenuItem doneItem;
    public MenuItem clearItem;
    public int listTypeId;

    public ArrayList groupList;

    public ArrayList<TargetUserItem> previousTargets = new ArrayList<TargetUserItem>();
    /**
     * Drops the chosen target at index, then clears selected on the first item stored under its
     * intranetUserId. That item is taken from the first visibleMaps section holding the key, and
     * the search stops at that section, so the main list unticks it. Afterwards the chosen list,
     * the done item and the selection bar refresh.
     */
    @Override
    public final void onIndexChanged( int index ) {
        TargetUserItem  targetUserItem = (TargetUserItem)selectedTargets.get(index);
        selectedTargets.remove(targetUserItem);

        int size= selectedTargets.size();
        boolean b =  selectedTargets.contains( targetUserItem );


        for ( HashMap<?,?> map : (ArrayList<HashMap>)adapter.visibleMaps) {
            if ( map.containsKey( targetUserItem.intranetUserId ) ) {
                ArrayList itemList = (ArrayList) map.get( targetUserItem.intranetUserId );
                TargetUserItem item = (TargetUserItem) itemList.get( 0 );
                item.selected = false;
                adapter.notifyDataSetChanged();
                break;
            }
        }
        selectedAdapter.notifyDataSetChanged();

        updateDoneButton();
        updateSelectionBar();
    }


    /**
     * Adds the target when mustSelect is true and no chosen target shares its intranetUserId.
     * Removes it when mustSelect is false and one does, and otherwise leaves the list alone, so
     * ticking the same user twice keeps one entry.
     */
    public final void setTargetSelected(TargetUserItem selectedTarget, boolean mustSelect) {
        ArrayList list = MyApplication.tags;

        TargetUserItem targetUserItem = null;
        for ( TargetUserItem item : (ArrayList<TargetUserItem>) selectedTargets) {
            if ( item.intranetUserId == selectedTarget.intranetUserId ) {
                targetUserItem = item;
                break;
            }
        }
        if (targetUserItem == null) {
            if (mustSelect) {
                selectedTargets.add(selectedTarget);
                selectedTarget.getClass();
            }
        } else if (!mustSelect) {
            selectedTargets.remove(selectedTarget);
        }

        updateSelectionBar();
        updateDoneButton();
        selectedAdapter.notifyDataSetChanged();
    }




    @Override
    public final void j0(Bundle bundle) {
        super.j0( bundle );
        this.J0( true );

        // When g is null the ids stay 0 and previousTargets keeps its empty list.
        if (g != null) {

            this.teacherId = g.getInt("AppTeacherID");
            this.accountId = g.getInt("AppAccountID");
            this.listTypeId = g.getInt("ListTypeID");
            this.previousTargets = (ArrayList) g.getParcelableArrayList("previousTargetList");
        }

        this.app = (MyApplication) T().getApplicationContext();

        dbHelper = new MessageDatabase(app,1);
        repository = new AccountDatabase(app);
        album = new TeacherDao(R()).findTeacher(teacherId);
        LeaveRecord acc = repository.findAccount(accountId);

        // The school is looked up by the value stored in the teacher record, so findTeacher must
        // have returned a record.
        albumData = repository.findSchoolByCode(album.value);
        targetRequest = new DigitalChannelApiClient(app, acc, albumData, album);
        targetRequest.session = this;

        this.selectedTargets = new ArrayList();
        groupList = new ArrayList();

        sectionOneMap = new LinkedHashMap<Integer, ArrayList<TargetUserItem>>();
        sectionTwoMap = new LinkedHashMap<Integer, ArrayList<TargetUserItem>>();
        sectionThreeMap = new LinkedHashMap<Integer, ArrayList<TargetUserItem>>();
        sectionFourMap = new LinkedHashMap<Integer, ArrayList<TargetUserItem>>();
        singleMap = new LinkedHashMap<Integer, ArrayList<TargetUserItem>>();

        selectedPhotos = new ArrayList();
        pendingList = new ArrayList();
        resultList = new ArrayList();

        // The single-section adapter gets a copy of groupList and the multi-section one gets
        // groupList itself. Both lists hold the same map objects, so filling the section fields
        // later shows in the adapter. For list type 1, the member ids already stored for this
        // album group are loaded into selectedPhotos first.
        if(listTypeId ==1){
            selectedPhotos.addAll(dbHelper.getAlbumGroupMemberIds(album.id,listTypeId));
            this.groupList.add(this.singleMap);
            ArrayList list = new ArrayList(this.groupList);
            this.adapter = new TargetListAdapter(list, this);
            this.adapter.multiSection = false;
        }else{
            this.groupList.add(this.sectionOneMap);
            this.groupList.add(this.sectionTwoMap);
            this.groupList.add(this.sectionThreeMap);
            this.groupList.add(this.sectionFourMap);
            ArrayList list = new ArrayList(this.groupList);
            this.adapter = new TargetListAdapter(this.groupList, this);
            this.adapter.multiSection = true;
        }

        this.selectedAdapter = new RecordAdapter(this.selectedTargets, this);

        DigitalChannelApiClient requestBuilder = this.targetRequest;
        int listType = listTypeId;

        String url = StringUtils.append(new StringBuilder(), requestBuilder.school.baseUrl, "eclassappapi/index.php");
        int userId = requestBuilder.user.count;
        ArrayList list = MyApplication.tags;
        String sessionId = requestBuilder.sessionId;

        JSONObject jsonBody;
        JSONObject request = AppUtils.buildRequest(requestBuilder.requestBuilder);

        // The body has the shape eClassRequest: { Request: { UserID, ListTypeID, ParLang },
        // SessionID, RequestMethod } and is added onto the base object from AppUtils.buildRequest.
        // A JSONException is only printed, and the request is still queued with whatever fields
        // were put before it.
        try {
            jsonBody = new JSONObject();
            jsonBody.put("UserID", userId);
            jsonBody.put("ListTypeID", listType);
            jsonBody.put("ParLang", com.bumptech.glide.e_2.F());
            JSONObject eClassRequest = new JSONObject();
            eClassRequest.put("Request", jsonBody);
            eClassRequest.put("SessionID", sessionId);
            eClassRequest.put("RequestMethod", "GetDigitalChannelTargetList");
            request.put("eClassRequest", eClassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.toString();
        list = MyApplication.tags;
        JsonBodyRequest task = new JsonBodyRequest(url, request,
                new AttendanceTask( listType, 9, requestBuilder ),
                new Circular( requestBuilder, 0) , 0);
        task.retryPolicy = new L1.e_2(1.0F, 20000, 1);
        TaggedHolder.getInstance( requestBuilder.app ).getLoader().add( task );
        this.requestSent = true;



    }

    /**
     * Builds the screen from fragment_dispatch_target_list and hooks both lists to the adapters
     * created in j0, so j0 must have run first. The selection bar is updated at once so that
     * targets already chosen show in it.
     */
    @Override
    public final View l0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View rootView = layoutInflater.inflate(
                R.layout.fragment_dispatch_target_list,
                viewGroup,
                false
        );

        Toolbar toolbar = rootView.findViewById(R.id.top_toolbar);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        selectionBar = rootView.findViewById(R.id.selection_bar);
        selectionCount = rootView.findViewById(R.id.selection_count);
        selectedRecyclerView = rootView.findViewById(R.id.selected_view);
        progressBar = rootView.findViewById(R.id.progress);

        toolbar.setTitle(X(R.string.target));
        AppUtils.setupToolbar( (AppCompatActivity) R(), toolbar, R.drawable.ic_arrow_back_black_24dp, true );

        recyclerView.setHasFixedSize(true);

        recyclerView.getContext();

        recyclerView.setLayoutManager( new LinearLayoutManager(1) );
        this.selectedRecyclerView.setLayoutManager( new LinearLayoutManager(0) );
        this.selectedRecyclerView.setAdapter(this.selectedAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));

        // Rows are divided by a drawable taken from the light_grey colour resource.
        DividerDecoration decoration = new DividerDecoration(this.app, 0);

        decoration.divider = this.app.getResources().getDrawable(R.color.light_grey, (Resources.Theme)null);

        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(this.adapter);

        this.adapter.notifyDataSetChanged();
        this.selectedAdapter.notifyDataSetChanged();

        updateSelectionBar();

        // The progress bar is shown whenever j0 has queued the request.
        if( this.requestSent ) this.progressBar.setVisibility(View.VISIBLE);
        return rootView;
    }




    /**
     * Builds the menu: done stays visible but disabled at half alpha until a target is chosen, and
     * clear stays hidden. The search action view gets a hint, white_grey text, a
     * launcher_background backdrop and a custom cursor, and its query text goes to a MultiHandler
     * holding this fragment.
     */
    @Override
    public final void k0(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_tag_list, menu);

        this.clearItem = menu.findItem(R.id.clear);

        this.doneItem = menu.findItem(R.id.action_done);
        this.doneItem.setVisible(true);
        this.doneItem.setEnabled(false);
        doneItem.getIcon().setAlpha(128); // 50% transparent
        this.clearItem.setVisible(false);

        // clear is only enabled when targets are already chosen, and it stays hidden either way.
        if(selectedTargets.size() > 0){
            this.clearItem.setEnabled(true);
        }

        MenuItem menuItem = menu.findItem(R.id.action_search);

        menuItem.setActionView(R.layout.searchview);

        SearchView searchView = (SearchView) ((RelativeLayout) menuItem.getActionView()).findViewById(R.id.searchview);
        SearchView.SearchAutoComplete text = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        text.setHint(app.getResources().getString(R.string.search));

        text.setHintTextColor(app.getResources().getColor(R.color.white_grey));
        text.setTextColor(app.getResources().getColor(R.color.white_grey));
        searchView.setBackgroundResource(R.drawable.launcher_background);
        text.setCursorVisible(true);

        // The cursor drawable is set through TextView's private mCursorDrawableRes field. If
        // reflection cannot find or set it, the exception is printed and the default cursor stays.
        try {
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(text, R.drawable.edittext_cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        searchView.setOnQueryTextListener(new MultiHandler(27, this));
    }


    /**
     * Home and done go back, and search and clear are consumed with no action of their own. Any
     * other id returns false so that others may handle it.
     */
    @Override
    public final boolean q0(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            R().onBackPressed();
            return true;
        } else if (itemId == R.id.action_search) {

            return true;

        } else if (itemId == R.id.clear) {

            return true;

        } else if (itemId == R.id.action_done) {
            pendingList.clear();
            resultList.clear();
            TargetUserItem selectedTarget ;
            // The for-loop update clause adds each item after the body reads it, so resultList
            // copies selectedTargets in order.
            for ( Iterator iterator = this.selectedTargets.iterator(); iterator.hasNext(); this.resultList.add(selectedTarget)) {
                Object next = iterator.next();
                selectedTarget = (TargetUserItem)next;
            }
            // With no targets chosen, no result is set before going back.
            if(this.resultList.size() > 0 ){
                Intent i = new Intent();
                i.putParcelableArrayListExtra("newTargetList", resultList);
                this.R().setResult(Activity.RESULT_OK, i);
            }
            R().onBackPressed();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void y0(View view) {
    }

    @Override
    public final void u0() {
        U = true;
    }

    /**
     * Needs the views from l0. With 3 targets and e_2.F() returning "en", the text is "3 " plus
     * group_selected. Otherwise it is group_selected_pre, " 3 " and group_selected. With no
     * targets the bar is hidden.
     */
    public final void updateSelectionBar() {

        int count = selectedTargets.size();

        if (count > 0) {

            selectionBar.setVisibility(View.VISIBLE);

            String text;

            if (com.bumptech.glide.e_2.F().equals("en")) {

                text = count + " " + X( R.string.group_selected);

            } else {

                text = X( R.string.group_selected_pre) + " " + count + " " + X(R.string.group_selected);
            }

            selectionCount.setText(text);

        } else {

            selectionBar.setVisibility(View.GONE);

        }
    }

    /**
     * doneItem is assigned in k0, so this must not run before the menu exists. Any selection
     * enables done at full alpha 255, and none disables it at 128.
     */
    public final void updateDoneButton() {
        if (selectedTargets.size() > 0) {
            doneItem.setEnabled(true);
            doneItem.getIcon().setAlpha(255); // fully visible (0–255)
        } else {
            doneItem.setEnabled(false);
            doneItem.getIcon().setAlpha(128); // 50% transparent
        }
    }
}
