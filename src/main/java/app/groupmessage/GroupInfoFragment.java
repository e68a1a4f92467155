/*
 * Shows a message group's info screen and lets its admin change the group's two switch settings.
 * Setup reads the ids, the user, the user's membership, the group record and the member list from
 * MessageDatabase, and derives canEdit from the school's "GroupMessage_CreateGroup" flag. The view
 * method fills names and switches and picks which controls show, based on groupType, the
 * membership label and canEdit. A switch toggle locks both switches and sends the change through
 * groupManager, which holds this fragment as threadHelper. onPositionChanged then saves and
 * broadcasts the change, while onPositionRemoved undoes the toggle, and both unlock the switches.
 */
package app.groupmessage;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.TaggedClickListener;
import app.model.MessageGroup;
import app.model.ServerConfig;
import app.model.StudentItem;
import app.model.UserInfo;
import app.receivers.ActionReceiver;
import app.tasks.AppUtils;
import app.database.AccountDatabase;
import app.database.MessageDatabase;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.appcompat.app.AppCompatActivity;
import media.MediaStoreUtils;

import com.ralravik.eclassteacher.groupmessage.CreateNewGroupActivity;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GroupInfoFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ChatPositionListener {
	public MyApplication app;
	public MessageDatabase dbHelper;

	public GroupMessageApi groupManager;
	public ServerConfig avatarHelper;

	/**
	 * Read from g during setup and passed on unchanged to the child fragments and the create-group
	 * activity.
	 */
	public int accountId, userInfoId, messageGroupId;

	/**
	 * The current user's own membership row; its label "A" or "M" decides which editing controls
	 * are shown.
	 */
	public StudentItem memberInfo;
	/**
	 * Changed in place by pushSettings and onPositionChanged, and written back to the database
	 * only in onPositionChanged.
	 */
	public MessageGroup groupSettings;

	public RecyclerView recyclerView;

	public SectionAdapter adapter;
	/**
	 * Built from memberItems by buildIndex; refresh clears and refills it in place, so the object
	 * handed to the adapter is the one updated.
	 */
	public LinkedHashMap memberIndexMap;

	public ActionReceiver updateReceiver;

	/**
	 * 1 only when the school flag is exactly "1"; a null flag leaves the default 0.
	 */
	public int canEdit;

	/**
	 * StudentItem rows, with the current user's own row first and then the rows from
	 * getGroupMembers.
	 */
	public ArrayList members;

	/**
	 * One UserInfo per entry of members, in the same order, so index i in both lists is the same
	 * person.
	 */
	public ArrayList memberItems;

	public RelativeLayout addMemberLayout;

	public SwitchCompat notifySwitch, muteSwitch;

	public TextView actionText, actionHint;

	public ProgressBar progressBar;

	public TextView memberCountText;

	public ImageView inviteButton;

	public ImageView manageButton;

	public TextView groupNameText;

	public TextView groupDescText;

	public RelativeLayout settingsLayout;

	public UserInfo userInfo;

	/**
	 * Loads all data before any view exists, so the view method can read groupSettings, memberInfo
	 * and canEdit directly.
	 */
	@Override
	public final void j0(Bundle savedInstanceState) {
		super.j0(savedInstanceState);
		app = (MyApplication) R().getApplicationContext();
		dbHelper = new MessageDatabase(app, 3);
		accountId = g.getInt("AppAccountID");
		userInfoId = g.getInt("AppUserInfoID");
		messageGroupId = g.getInt("AppMessageGroupID");
		userInfo = dbHelper.getUserInfoByUserId(userInfoId);
		memberInfo = dbHelper.getGroupMemberByUser(messageGroupId, userInfoId);
		groupSettings = dbHelper.getMessageGroupById(messageGroupId);
		groupManager = new GroupMessageApi(app, userInfo);
		// userInfo must be loaded first, because both groupManager and the school lookup by
		// userInfo.schoolCode depend on it.
		avatarHelper = new AccountDatabase(app).findSchoolByCode(userInfo.schoolCode);

		MessageDatabase dbHelper2 = new MessageDatabase(app, 5);
    String flag = dbHelper2.getSchoolFlag(userInfo.schoolCode, "GroupMessage_CreateGroup");
		groupManager.threadHelper = this;

		// Only the string "1" enables editing; any other value sets 0, and a missing flag keeps 0.
		if (flag != null) {
			if (flag.equals("1")) {
				canEdit = 1;
			} else {
				canEdit = 0;
			}
		}

		// This repeats the query behind memberInfo so that the current user heads the list ahead
		// of the other members.
		StudentItem groupMember = dbHelper.getGroupMemberByUser(messageGroupId, userInfoId);
		members = new ArrayList();
		members.add(groupMember);
		members.addAll(dbHelper.getGroupMembers(messageGroupId, userInfoId, true));
		// buildItems has to run before buildIndex, because the index is built from the UserInfo
		// list.
		memberItems = buildItems(members);
		memberIndexMap = buildIndex(memberItems);

		adapter = new SectionAdapter(members, memberItems, memberIndexMap, userInfo.intranetUserId, 0);
		// The receiver registered here is unregistered in m0, so the two calls must stay paired.
		updateReceiver = new ActionReceiver(17, this);
		IntentFilter intentFilter = new IntentFilter("UpdateSuccessGroupInfo");
		LocalBroadcastManager.getInstance(app).registerReceiver(updateReceiver, intentFilter);

	}

	/**
	 * Binds the layout, then sets the texts, switch states and control visibility from the data
	 * loaded at setup, and finally attaches the member list.
	 */
	@Override
	public final View l0(LayoutInflater paramLayoutInflater1, ViewGroup paramViewGroup, Bundle paramBundle) {
		View localView = paramLayoutInflater1.inflate(2131558624, paramViewGroup, false);

		RelativeLayout banner_container = (RelativeLayout) localView.findViewById(2131363042);
		inviteButton = (ImageView) localView.findViewById(2131362443);
		manageButton = (ImageView) localView.findViewById(2131362442);
		RelativeLayout layout1 = (RelativeLayout) localView.findViewById(2131363000);
		groupNameText = (TextView) localView.findViewById(2131363442);
		groupDescText = (TextView) localView.findViewById(2131363441);
		settingsLayout = (RelativeLayout) localView.findViewById(2131363001);
		notifySwitch = (SwitchCompat) localView.findViewById(2131363149);
		muteSwitch = (SwitchCompat) localView.findViewById(2131363148);
		addMemberLayout = (RelativeLayout) localView.findViewById(2131362925);
		memberCountText = (TextView) localView.findViewById(2131363496);
		recyclerView = (RecyclerView) localView.findViewById(2131363117);
		progressBar = (ProgressBar) localView.findViewById(2131362892);
		actionText = (TextView) localView.findViewById(2131363386);
		actionHint = (TextView) localView.findViewById(2131363366);

		J0(true);
		AppBarLayout localAppBarLayout = (AppBarLayout) localView.findViewById(2131362321);
		com.bumptech.glide.d_2.x(R(), localAppBarLayout);
		Toolbar localToolbar = (Toolbar) localView.findViewById(2131363333);
		ArrayList tags = MyApplication.tags;
		localToolbar.setTitle(X(2131886650));
		MediaStoreUtils.styleToolbar(localToolbar);
		AppUtils.setupToolbar((AppCompatActivity) R(), localToolbar, 2131231189, true);

		// With tag "T", the banner and the upper layout both get colour 2131100621.
		if (MyApplication.tags.contains("T")) {
			banner_container.setBackgroundColor(app.getResources().getColor(2131100621, null));
			layout1.setBackgroundColor(app.getResources().getColor(2131100621, null));
		}
		
		inviteButton.setOnClickListener(this);
		manageButton.setOnClickListener(this);
		addMemberLayout.setOnClickListener(this);

		// Type 1 groups show no name or description, so the settings block is moved up to a fixed
		// top margin.
		if (this.groupSettings.groupType == 1) {
			this.groupNameText.setVisibility(TextView.GONE);
			this.groupDescText.setVisibility(TextView.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.settingsLayout.getLayoutParams();
			float density = app.getResources().getDisplayMetrics().density;
			// Converts 35 dp to pixels, rounded half up: density 2.0 gives 35*2+0.5=70.5, which
			// becomes 70 px, and density 1.5 gives 53.0, which becomes 53 px.
			params.topMargin = ((int)(35f * density + 0.5f));
			this.settingsLayout.setLayoutParams(params);
		} else {
			// chineseName goes in the name view and englishName in the description view.
			String localObject1 = this.groupSettings.chineseName;
			String localObject2 = this.groupSettings.englishName;
			this.groupNameText.setText(localObject1);
			this.groupDescText.setText(localObject2);
		}

		this.updateCountLabel();
		// The switches are set before any listener is attached below, so these setChecked calls do
		// not start a settings update.
		notifySwitch.setChecked(this.groupSettings.notifyFlag == 1);
		muteSwitch.setChecked(this.groupSettings.muteFlag == 1);

		// The action text and hint appear only for a muted group viewed by an "A" member;
		// onPositionChanged additionally requires groupType 0.
		if (this.groupSettings.muteFlag == 1 && this.memberInfo.label.equals("A")) {
			this.actionText.setVisibility(TextView.VISIBLE);
			this.actionHint.setVisibility(TextView.VISIBLE);
		} else {
			this.actionText.setVisibility(TextView.GONE);
			this.actionHint.setVisibility(TextView.GONE);
		}

		actionText.setOnClickListener(new TaggedClickListener(23, this));

		// Type 0 admins with canEdit get every control plus live switches, and type 1 admins with
		// canEdit get live switches only. canEdit 0, or an "M" member in a type 1 group, hides the
		// settings block entirely. Any other canEdit 1 case, such as an "M" member in a type 0
		// group, sees both switches disabled.
		if (this.groupSettings.groupType == 0 && this.memberInfo.label.equals("A") && this.canEdit == 1) {
			inviteButton.setVisibility(ImageView.VISIBLE);
			manageButton.setVisibility(ImageView.VISIBLE);
			addMemberLayout.setVisibility(RelativeLayout.VISIBLE);
			notifySwitch.setOnCheckedChangeListener(this);
			muteSwitch.setOnCheckedChangeListener(this);
		} else if (this.groupSettings.groupType == 1 && this.memberInfo.label.equals("A") && this.canEdit == 1) {
			notifySwitch.setOnCheckedChangeListener(this);
			muteSwitch.setOnCheckedChangeListener(this);
		} else if (this.canEdit == 0 || (this.memberInfo.label.equals("M") && this.groupSettings.groupType == 1)) {
			this.settingsLayout.setVisibility(RelativeLayout.GONE);
		} else if (this.canEdit == 1) {
			notifySwitch.setEnabled(false);
			muteSwitch.setEnabled(false);
		}

		// Runs after the cascade and overrides the add-member and manage visibility, hiding them
		// whenever the mute switch is on.
		this.updateVisibility();

		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.app);
		Resources res = W();
  		android.content.res.Resources.Theme theme = R().getTheme();
  		Drawable drawable = res.getDrawable(2131231165, theme);

		if (drawable == null) {
			throw new IllegalArgumentException("Drawable cannot be null.");
		}

		dividerItemDecoration.a = drawable;
		// Orientation 1 is LinearLayoutManager.VERTICAL.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(dividerItemDecoration);
		recyclerView.setAdapter(adapter);

		return localView;
	}

	/**
	 * Each of the three clickable views starts its own screen and passes along the account,
	 * user-info and group ids.
	 */
	@Override
	public final void onClick(View view) {
		// The invite button pushes EditGroupNameFragment into container 2131362308 through a new
		// BackStackRecord.
		if (view.getId() == 2131362443) {
			int user_id = this.userInfoId;
			int group_id = this.messageGroupId;
			int account_id = this.accountId;
			Fragment fragment = new EditGroupNameFragment();
			Bundle bundle = AppUtils.bundleOf(user_id, "AppUserInfoID", group_id, "AppMessageGroupID");
			bundle.putInt("AppAccountID", account_id);
			fragment.I0(bundle);
			FragmentManager fragmentManager = R().k();
			BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
			fragmentTransaction.i(2131362308, fragment, null);
			fragmentTransaction.c();
			fragmentTransaction.e(false);
		} else if (view.getId() == 2131362442) {
			int account_id = this.accountId;
			int user_id = this.userInfoId;
			int group_id = this.messageGroupId;
			Fragment fragment = new RemoveMemberFragment();
			Bundle bundle = AppUtils.bundleOf(account_id, "AppAccountID", user_id, "AppUserInfoID");
			bundle.putInt("AppMessageGroupID", group_id);
			fragment.I0(bundle);
			FragmentManager fragmentManager = R().k();
			BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
			fragmentTransaction.i(2131362308, fragment, null);
			fragmentTransaction.c();
			fragmentTransaction.e(false);
		} else if (view.getId() == 2131362925) {
			// A visible progress bar (0 is View.VISIBLE) means an update is still pending, so the
			// add-member click is ignored until it hides.
			if (this.progressBar.getVisibility() == 0) {
				return;
			}
			Intent intent = new Intent(R(), CreateNewGroupActivity.class);
			Bundle bundle = new Bundle();
			// These extras use keys that start with a lower-case letter, unlike the fragment
			// arguments, and carry userInfo.appUserInfoId; createMode 4 and request code 110 go
			// with them.
			bundle.putInt("appUserInfoID", userInfo.appUserInfoId);
			bundle.putInt("appAccountID", this.accountId);
			bundle.putInt("createMode", 4);
			bundle.putInt("appMessageGroupID", this.messageGroupId);
			intent.putExtras(bundle);
			O0(intent, 110, null);
		}
	}

	/**
	 * Handles only the home item by going back; it returns false for anything else so the item can
	 * be handled elsewhere.
	 */
	@Override
	public final boolean q0(MenuItem paramMenuItem) {
		int id = paramMenuItem.getItemId();
		if (id == android.R.id.home) {
			R().onBackPressed();
			return true;
		}
		return false;
	}

	/**
	 * Unregisters the receiver registered during setup.
	 */
	@Override
	public final void m0() {
		U = true;
		LocalBroadcastManager.getInstance(app).unregisterReceiver(updateReceiver);
	}

	/**
	 * Finishes a settings change: mute is taken from the switch, notify keeps the value
	 * pushSettings stored, and both are copied to the stored fields, saved and broadcast with
	 * paramInt.
	 */
	@Override
	public final void onPositionChanged(int paramInt) {
		groupSettings.muteFlag = this.muteSwitch.isChecked() ? 1 : 0;
		// The switches are the group's AllowReply and ArchiveChat settings, stored as such.
		groupSettings.isAllowMemberReply = groupSettings.notifyFlag;
		groupSettings.isArchive = groupSettings.muteFlag;
		dbHelper.updateMessageGroup(groupSettings);
		Intent intent = new Intent("UpdateGroupInfo");
		intent.putExtra("UpdateGroupInfo", paramInt);
		LocalBroadcastManager.getInstance(this.app).sendBroadcast(intent);
		progressBar.setVisibility(8);

		if (this.groupSettings.muteFlag == 1 && this.memberInfo.label.equals("A") && this.groupSettings.groupType == 0) {
			this.actionText.setVisibility(TextView.VISIBLE);
			this.actionHint.setVisibility(TextView.VISIBLE);
		} else {
			this.actionText.setVisibility(TextView.GONE);
			this.actionHint.setVisibility(TextView.GONE);
		}

		// When unmuted, this shows add-member and manage for any type 0 group without the label or
		// canEdit checks used by updateVisibility.
		if (groupSettings.muteFlag == 1) {
			addMemberLayout.setVisibility(RelativeLayout.GONE);
			manageButton.setVisibility(ImageView.GONE);
		} else if (this.groupSettings.groupType == 0) {
			addMemberLayout.setVisibility(RelativeLayout.VISIBLE);
			manageButton.setVisibility(ImageView.VISIBLE);
		}

		// Both switches were locked and their listeners removed in onCheckedChanged; they are
		// re-enabled only now that the change has finished.
		notifySwitch.setEnabled(true);
		muteSwitch.setEnabled(true);
		notifySwitch.setOnCheckedChangeListener(this);
		muteSwitch.setOnCheckedChangeListener(this);
	}

	@Override
	public final void y0(View view) {
	}

	@Override
	public final void u0() {
		U = true;
	}

	/**
	 * Acts only on resultCode 1 and expects data with extras in that case. It rebroadcasts the new
	 * member ids as update code 4 and shows the progress bar, which also blocks the add-member
	 * click.
	 */
	@Override
	public final void g0(int requestCode, int resultCode, Intent data) {

		if (resultCode == 1) {
			Bundle bundle = data.getExtras();
			// May be null, and is forwarded unchanged under "NewAddedUserIDList".
			ArrayList<Integer> localArrayList = bundle.getIntegerArrayList("NewCreatedMemberList");
			(localArrayList != null ? Integer.valueOf(localArrayList.size()) : "null").toString();
			(localArrayList != null ? Integer.valueOf(localArrayList.size()) : "null").toString();
			Intent intent = new Intent("UpdateGroupInfo");
			intent.putExtra("UpdateGroupInfo", 4);
			intent.putIntegerArrayListExtra("NewAddedUserIDList", localArrayList);
			LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
			progressBar.setVisibility(0);
		}
	}

	/**
	 * Removing both listeners and disabling both switches first stops a second toggle from sending
	 * another update while one is in flight.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
		notifySwitch.setOnCheckedChangeListener(null);
		muteSwitch.setOnCheckedChangeListener(null);
		notifySwitch.setEnabled(false);
		muteSwitch.setEnabled(false);

		// The notify switch (2131363149) sends flag 1 and the mute switch (2131363148) sends flag
		// 2.
		if (paramCompoundButton.getId() == 2131363149) {
			pushSettings(1);
		} else if (paramCompoundButton.getId() == 2131363148) {
			pushSettings(2);
		}
	}

	/**
	 * Reverses the toggle named by paramInt. The listeners are still removed at this point, so
	 * setChecked here does not send another update.
	 */
	@Override
	public final void onPositionRemoved(int paramInt) {

		this.progressBar.setVisibility(TextView.GONE);

		// Flag 2 only flips the mute switch back; otherwise the notify switch is flipped back and
		// notifyFlag is synced to it again.
		if (paramInt == 2) {
			this.muteSwitch.setChecked(this.muteSwitch.isChecked() ^ true);
		} else {
			this.notifySwitch.setChecked(this.notifySwitch.isChecked() ^ true);
			this.groupSettings.notifyFlag = this.notifySwitch.isChecked() ? 1 : 0;
		}

		// Listeners are attached only after the revert, because attaching them earlier would turn
		// the revert into a new update.
		this.notifySwitch.setEnabled(true);
		this.muteSwitch.setEnabled(true);
		this.notifySwitch.setOnCheckedChangeListener(this);
		this.muteSwitch.setOnCheckedChangeListener(this);
	}

	/**
	 * Collects each member's intranetUserId in list order and asks the database for the grouped
	 * result for that school with argument 5; an empty list is passed through as is.
	 */
	public final LinkedHashMap buildIndex(ArrayList items) {
		ArrayList<Integer> userIds = new ArrayList<>();

		for (int i=0; i < items.size(); i++) {
			UserInfo item = (UserInfo) items.get(i);
			userIds.add(Integer.valueOf(item.intranetUserId));
		}

		return dbHelper.getTargetUsersGrouped(userIds, avatarHelper.schoolCode, 5);
	}

	/**
	 * Looks up one UserInfo per member by member.total inside a single transaction. It opens the
	 * database with encryptionKey first and releases the shared connection at the end.
	 */
	public final ArrayList buildItems(ArrayList members) {
		ArrayList<UserInfo> localArrayList = new ArrayList<>();
		dbHelper.openDatabase(dbHelper.encryptionKey);
		dbHelper.beginTransaction();

		for (int i=0; i < members.size(); i++) {
			StudentItem member = (StudentItem) members.get(i);
			localArrayList.add(dbHelper.getUserInfoByUserId(member.total));
		}

		dbHelper.setTransactionSuccessful();
		dbHelper.endTransaction();
		dbHelper.getClass();
		MessageDatabase.releaseConnection();

		return localArrayList;
	}

	/**
	 * Add-member and manage show only for an "A" member of a type 0 group with canEdit 1 while the
	 * mute switch is off; every other case hides both.
	 */
	public final void updateVisibility() {
		if (memberInfo.label.equals("A") && groupSettings.groupType == 0 && canEdit == 1) {
			if (muteSwitch.isChecked()) {
				addMemberLayout.setVisibility(8);
				manageButton.setVisibility(8);
			} else {
				addMemberLayout.setVisibility(0);
				manageButton.setVisibility(0);
			}
		} else {
			addMemberLayout.setVisibility(8);
			manageButton.setVisibility(8);
		}
	}

  /**
   * Uses the size of memberItems, so 5 members give "5 " followed by string 2131886655.
   */
  public final void updateCountLabel() {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(memberItems.size());
    localStringBuilder.append(" ");
    localStringBuilder.append(app.getString(2131886655));
    memberCountText.setText(localStringBuilder.toString());
  }

	/**
	 * flag 1 stores the notify switch state and flag 2 the mute switch state. Both switch states,
	 * the names, the school config, the session id and the flag are then sent through
	 * groupManager.
	 */
	public final void pushSettings(int flag) {
		int intValue = groupSettings.groupId;
		// Showing the bar marks the request as pending, which blocks the add-member click until
		// the bar is hidden again.
		progressBar.setVisibility(0);

		if (flag == 2) {
			MessageGroup groupRecord = this.groupSettings;
			int mute = muteSwitch.isChecked() ? 1 : 0;
			groupRecord.muteFlag = mute;
		} else if (flag == 1) {
			MessageGroup groupRecord = this.groupSettings;
			int notify = notifySwitch.isChecked() ? 1 : 0;
			groupRecord.notifyFlag = notify;
		}

		GroupMessageApi groupMessageApi = this.groupManager;
		int adminId = this.userInfo.intranetUserId;
		MessageGroup groupRecord = this.groupSettings;
		String groupName = groupRecord.chineseName;
		String groupDesc = groupRecord.englishName;
		int notify = notifySwitch.isChecked() ? 1 : 0;
		int mute = muteSwitch.isChecked() ? 1 : 0;
		// The session id is looked up for accountId at the moment of each request.
		String sessionId = MyApplication.getSessionId(this.accountId, app);
		groupMessageApi.submitUpdateGroupInfo(adminId, intValue, groupName, groupDesc, notify, mute, this.avatarHelper, sessionId, flag);
	}

	/**
	 * Rebuilds the member data in the same list and map objects the adapter received, following
	 * the same order as setup: own row, other members, UserInfo list, index.
	 */
	public final void refresh() {
		members.size();
		members.clear();
		memberItems.clear();
		memberIndexMap.clear();

		// The current user's row is put back first so that members keeps the same order as at
		// setup.
		StudentItem groupMember = dbHelper.getGroupMemberByUser(messageGroupId, userInfoId);
		members.add(groupMember);
		ArrayList members2 = dbHelper.getGroupMembers(messageGroupId, userInfoId, true);
		members2.size();
		members.addAll(members2);
		memberItems.addAll(buildItems(members));
		memberIndexMap.putAll(buildIndex(memberItems));
		members.size();
		this.updateCountLabel();
	}
}
