/*
 * Lists a group's members so the user can tick those to remove, then builds
 * RemoveMemberDialogFragment with their ids and names. j0 builds two parallel lists: members,
 * StudentItem records with the current user's own first, and memberList, the UserInfo of each in
 * the same order. It adds a grouping map and hands all of these to a SectionAdapter.
 * setMemberSelected edits selectedMembers, which the adapter holds as checkedItems; q0 turns that
 * selection into the dialog's arguments. On request code 1 with result -1, g0 broadcasts
 * UpdateGroupInfo with code 6. j0 must run before l0, which shows the member count and attaches
 * the adapter.
 */
package app.groupmessage;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.DatabaseOpener;
import app.database.MessageDatabase;
import app.database.DatabaseManager;
import app.model.ServerConfig;
import app.model.StudentItem;
import app.model.UserInfo;
import app.tasks.AppUtils;

import com.ralravik.eclassteacher.includes.MyApplication;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import net.sqlcipher.database.SQLiteDatabase;
import androidx.recyclerview.widget.DividerItemDecoration;

public class RemoveMemberFragment extends androidx.fragment.app.Fragment {
    public int accountId;
    public int appUserInfoId;
    public int appMessageGroupId;

    public TextView countText;
    public RecyclerView recyclerView;

    public MyApplication app;
    public MessageDatabase dbHelper;
    public SectionAdapter adapter;
    public ServerConfig groupDetails;
    public UserInfo currentUser;

    public ArrayList members;
    public ArrayList memberList;
    /**
     * Holds UserInfo objects taken from memberList, in the order they were ticked.
     */
    public ArrayList selectedMembers;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        this.app = (MyApplication) R().getApplicationContext();
        this.dbHelper = new MessageDatabase(this.app, 3);
        // g must be set before this runs: the three ids are read from it without a null check.
        this.accountId = this.g.getInt("AppAccountID");
        this.appUserInfoId = this.g.getInt("AppUserInfoID");
        this.appMessageGroupId = this.g.getInt("AppMessageGroupID");

        this.currentUser = this.dbHelper.getUserInfoByUserId(this.appUserInfoId);
        this.dbHelper.getGroupMemberByUser(this.appMessageGroupId, this.appUserInfoId);
        this.dbHelper.getMessageGroupById(this.appMessageGroupId);

        MyApplication appData = this.app;
        ArrayList tags = MyApplication.tags;
        SQLiteDatabase.loadLibs(appData);

        DatabaseManager.initializeInstance2(new DatabaseOpener(appData));

        String string;
        AppSettings settings = new AppSettings(appData);
        int groupMessageApiPath_Dev = this.currentUser.appTeacherId;
        String prefix = "groupMessageApiPath";
        string = settings.getSetting(groupMessageApiPath_Dev, prefix);
        if (string == null || string.equals("")) {
        }


        AccountDatabase xphoto2 = new AccountDatabase(this.app);
        // The school config supplies the school code for the grouping lookup at the end of j0.
        this.groupDetails = xphoto2.findSchoolByCode(this.currentUser.schoolCode);
        this.selectedMembers = new ArrayList();
        ArrayList members_temp = new ArrayList();

        // The current user's own member record is fetched again and placed first, so index 0 of
        // members and memberList is the user.
        Object current_member = this.dbHelper.getGroupMemberByUser(this.appMessageGroupId, this.appUserInfoId);
        StudentItem teacher_member = (StudentItem) current_member;
        this.members = members_temp;
        this.members.add(teacher_member);

        this.members.addAll(dbHelper.getGroupMembers(appMessageGroupId, appUserInfoId, true));
        // Load the user info of every member inside one transaction
        ArrayList members = this.members;
        ArrayList member_list = new ArrayList();
        int i = 0;
        MessageDatabase xphoto3 = this.dbHelper;
        // The connection is opened with the database's encryptionKey and released only after the
        // transaction ends. Each StudentItem yields one UserInfo, looked up by its total field, so
        // memberList matches members position by position; for example, 5 members give 5 UserInfo
        // entries.
        xphoto3.openDatabase(xphoto3.encryptionKey);
        this.dbHelper.beginTransaction();
        i = 0;
        while (i < members.size()) {
            StudentItem student = (StudentItem) members.get(i);
            UserInfo acc_final = this.dbHelper.getUserInfoByUserId(student.total);
            member_list.add(acc_final);
            i = i + 1;
        }
        this.dbHelper.setTransactionSuccessful();
        this.dbHelper.endTransaction();
        this.dbHelper.getClass();
        MessageDatabase.releaseConnection();
        this.memberList = member_list;

        // Intranet ids in memberList order; with the school code and 5 they produce the
        // LinkedHashMap passed to the adapter.
        ArrayList photo_id_list = new ArrayList();
        ArrayList target_list = this.memberList;
        Iterator iter = target_list.iterator();
        while (iter.hasNext()) {
            int id = ((UserInfo) iter.next()).intranetUserId;
            Integer valueOf = Integer.valueOf(id);
            photo_id_list.add(valueOf);
        }
        LinkedHashMap map = this.dbHelper.getTargetUsersGrouped(photo_id_list, this.groupDetails.schoolCode, 5);
        // checkedItems is set to the same list object as selectedMembers, so ticks recorded by
        // this fragment are visible to the adapter.
        SectionAdapter sectionAdapter = new SectionAdapter(this.members, this.memberList, map, this.currentUser.intranetUserId, 5);
        sectionAdapter.checkedItems = this.selectedMembers;
        this.adapter = sectionAdapter;
    }

    /**
     * position indexes memberList. Checking adds that UserInfo, and unchecking removes its first
     * equal occurrence; checking the same position twice adds it twice, and one uncheck then
     * leaves one copy. style is not read.
     */
    public final void setMemberSelected(int style, int position, boolean checked) {
        ArrayList tags = MyApplication.tags;
        if (checked) {
            this.selectedMembers.add((UserInfo) this.memberList.get(position));
        } else {
            this.selectedMembers.remove(this.memberList.get(position));
        }
    }

    @Override
    public final void g0(int requestCode, int resultCode, Intent data) {
        super.g0(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == -1) {
                int code = 6;
                Intent infoIntent = new Intent("UpdateGroupInfo");
                infoIntent.putExtra("UpdateGroupInfo", code);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcast(infoIntent);
                R().k().O();
            }
        }
    }

    @Override
    public final void k0(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131689494, menu);
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View innerView = inflater.inflate(2131558621, container, false);
        RelativeLayout layout = (RelativeLayout) innerView.findViewById(2131362953);
        countText = (TextView) innerView.findViewById(2131363496);
        recyclerView = (RecyclerView) innerView.findViewById(2131363116);
        ProgressBar bar = (ProgressBar) innerView.findViewById(2131362892);
        J0(true);
        Toolbar toolbar = (Toolbar) innerView.findViewById(2131363333);
        toolbar.setTitle(X(2131886653));
        AppUtils.setupToolbar((AppCompatActivity) R(), (Toolbar) toolbar, 2131231189, true);
        boolean containsT = MyApplication.tags.contains("T");
        if (containsT) {
            layout.setBackgroundColor(app.getResources().getColor(2131100621, null));
        }
        // The count includes the user's own entry: the user plus four fetched members gives "5 "
        // followed by the string resource.
        String text = memberList.size() + " " + app.getString(2131886655);
        countText.setText(text);
        DividerItemDecoration divider = new DividerItemDecoration(app);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1);
        recyclerView.setLayoutManager(linearLayoutManager);
        Resources resources = W();
        Resources.Theme theme = R().getTheme();
        Drawable drawable = resources.getDrawable(2131231165, theme);
        // A missing drawable throws IllegalArgumentException before the divider is added.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider.a = drawable;
        recyclerView.setAdapter(this.adapter);
        recyclerView.addItemDecoration(divider);
        // The adapter keeps this fragment in rowState; setMemberSelected above is what changes the
        // shared selection.
        this.adapter.rowState = this;
        return innerView;
    }

    @Override
    public final boolean q0(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 16908332) { // android.R.id.home
            R().k().O();
            return true;
        } else if (itemId == 2131362140) {
            this.selectedMembers.size();

            // removeID and removeName are parallel and in selectedMembers order; with nothing
            // selected both are empty and the dialog is still built and passed to S0.
            ArrayList<Integer> removeID = new ArrayList<>();
            ArrayList<String> removeName = new ArrayList<>();

            String LangPrefix = "en";
            String language = com.bumptech.glide.e_2.F();
            // English names are used only when e_2.F() returns exactly "en"; any other value,
            // "en-US" included, gives Chinese names.
            boolean isEn = language.equals(LangPrefix);

            Iterator iter = this.selectedMembers.iterator();
            while (iter.hasNext()) {
                UserInfo existingObject = (UserInfo) iter.next();
                Integer userId = Integer.valueOf(existingObject.intranetUserId);
                removeID.add(userId);
                if (isEn) {
                    removeName.add(existingObject.englishName);
                } else {
                    removeName.add(existingObject.chineseName);
                }
            }
            RemoveMemberDialogFragment removeFragment = new RemoveMemberDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("AppAccountID", this.accountId);
            bundle.putInt("AppUserInfoID", this.appUserInfoId);
            bundle.putInt("AppMessageGroupID", this.appMessageGroupId);
            bundle.putIntegerArrayList("RemoveMemberID", removeID);
            bundle.putStringArrayList("RemoveMemberName", removeName);
            removeFragment.I0(bundle);

            int a1 = 1;
            // 1 matches the requestCode that g0 reacts to.
            removeFragment.L0(a1, this);
            removeFragment.S0(R().k(), null);
            return true;
        } else {
            return false;
        }
    }

}
