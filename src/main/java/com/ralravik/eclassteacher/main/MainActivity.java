/*
 * Hosts the main screen: a navigation drawer whose menu decides which fragment fills
 * fragment_container. onCreate takes the account and teacher ids from the launch extras, saving
 * them to preferences, or else from those preferences. It then loads the account, school and
 * teacher records and builds the drawer header. It shows menu items according to module access
 * rights, commits HomeFragment plus any fragments queued for a push launch, and starts badge and
 * login-info requests. switchFragment records the chosen fragment in currentFragment,
 * currentFragmentTag and fragmentSwitchPending, and commitPendingFragment applies it. onResume
 * pairs with onPause for local receivers, rechecks the account and consumes flags left in
 * SessionState.INSTANCE.
 */
package com.ralravik.eclassteacher.main;

import app.appkey.BadgeManager;
import app.appkey.HeaderLoader;
import app.appkey.LoginApi;
import app.appkey.ProgressListener;

import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.MessageDatabase;
import app.database.DatabaseManager;
import app.database.TeacherDao;

import app.listeners.HomeTabsFragment;
import app.listeners.TaggedClickListener;

import app.valrivo.ValriVoListFragment;

import dc2.ActivityDelegateHolder;
import app.dispatch.AlbumTabsFragment;

import app.callera.CalleRaFragment;

import app.notice.PushMessageFragment;

import terms.WebFragment;

import app.ekey.EKeyListFragment;

import app.web2.WebViewFragment;

import app.calendar2.TabbedFragment;

import app.model.LeaveRecord;
import app.model.MessageGroup;
import app.model.ModuleAccessRight;
import app.model.PermissionHelper;
import app.model.ServerConfig;
import app.model.SessionState;
import app.model.SettingsItem;
import app.model.UserInfo;

import app.groupmessage.GroupMessageApi;
import app.groupmessage.GroupMessageTabFragment;
import app.groupmessage.ChatFragment;

import app.home.HomeFragment;
import app.home.InputDialogFragment;


import app.handler.BackgroundTask;
import app.handler.ConfirmListener;
import handler.DialogHolder;
import app.handler.MainClickListener;
import app.handler.MainRunnable;
import app.handler.NavListener;
import app.handler.PushReceiver;

import com.google.android.material.snackbar.Snackbar;

import app.dialog.DialogClickListener;

import app.heartbeat.HeartBeatStore;

import app.mediapicker.ObjectHolder;

import app.network.JsonBodyRequest;


import app.media.TaggedHolder;

import app.network.request.RequestFactory;

import L1.m_2;

import app.text.StringUtils;

import media.MediaStoreUtils;

import menu.MenuVisibility;

import com.google.android.material.internal.NavigationMenuPresenter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.compat.ReceiverCompat;


import drawable.ArrowDrawable;

import androidx.appcompat.app.AppCompatActivity;
import appcompat.CompatDelegate;
import appcompat.DrawerToggle;

import app.leave.AttendanceListFragment;

import attendance.ui.TakeAttendanceFragment;

import app.ui2.TabsFragment;

import app.temperature.TemperatureRecordFragment;

import app.esports.ESportsFragment;

import app.lanratro.LanraTroFragment;

import app.main.fragments.TabbedHomeFragment;

import app.tapcard.TapCardFragment;

import app.dorsanex.DorsaNexFragment;

import ui.inventory.InventoryFragment;

import app.homework.HomeworkImportFragment;

import app.homework2.HomeworkListFragment;

import app.webview2.ChatGptWebFragment;

import app.webview5.IncentiveSchemeFragment;

import app.zenrodex.ZenroDexSubjectFragment;

import app.web.PhysicalFitnessFragment;

import news.NewsFragment;

import app.challenge.DailyChallengeFragment;

import app.calendar.CalendarFragment;

import app.imail.ImailFragment;

import app.background.SchoolNewsListFragment;

import app.notice2.NoticeTabsFragment;

import app.fragments.SearchTabsFragment;

import enrolment.EnrolmentFragment;

import performance.StudentPerformanceFragment;

import teacherstatus.TeacherStatusFragment;

import firedrill.FireDrillAttendanceFragment;

import hostel.HostelTakeAttendanceFragment;

import piachat.PiaChatFragment;

import icalendar.ICalendarFragment;

import ebooking.EBookingFragment;

import ediscipline.EDisciplineFragment;

import schoolinfo.SchoolInfoFragment;

import app.soltalio.SoltaLioFragment;





import app.attendance.AttendanceFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.account.AccountChangePasswordActivity;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.login.LoginActivity;
import com.ralravik.eclassteacher.settings.AboutEClassBarActivity;
import com.ralravik.eclassteacher.settings.SettingActionBarActivity;
import com.bumptech.glide.l_2;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.q_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the drawer's item-selected listener and as the ProgressListener that
 * refreshAccountState hands to LoginApi; onChanged and onRangeChanged are the ProgressListener
 * methods it supplies. Most state sits in public fields that onCreate fills and the other methods
 * read, so nothing else here should run before onCreate has loaded the account records.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ProgressListener {

	public static final int defaultRequestCode = 0;

	/**
	 * Application object cast from getApplicationContext in onCreate; the stores, preferences and
	 * request loader used here are all given it.
	 */
	public MyApplication app;
	/**
	 * Built in onCreate; it returns the account record for appAccountId and the school record for
	 * the account's slotName.
	 */
	public AccountDatabase accountStore;
	public TeacherDao teacherDao;
	/**
	 * Opened with 3 and used here only for getUserInfoByTeacher; this file also opens
	 * MessageDatabase with 4 for module rights and with 5 for school flags.
	 */
	public MessageDatabase schoolDataStore;
	/**
	 * Set only when updateMenuItemBadge runs for nav_messages with initBadge true, becoming true
	 * for any num other than "0"; later calls with initBadge false read it to show or hide the
	 * unread dot.
	 */
	public boolean hasUnreadBadge = false;
	/**
	 * Millisecond time of the last back press that reached the empty-back-stack case in
	 * onBackPressed; it starts at 0, so the first such press shows the snackbar rather than taking
	 * the second-press path.
	 */
	public long lastBackPressTime;

	/**
	 * Reloaded by refreshAccountState on each resume; its slotName selects schoolAccount, and
	 * logout writes it back through accountStore.
	 */
	public LeaveRecord currentAccount;
	/**
	 * School record found by currentAccount.slotName; it supplies the names, baseUrl, schoolType
	 * and schoolCode used by the header, the menu and the dialog at the end of onCreate.
	 */
	public ServerConfig schoolAccount;
	public SettingsItem userInfo;
	public UserInfo teacherInfo;

	/**
	 * Registered in onCreate for the CloseApplication action and unregistered in onDestroy;
	 * keeping it in a field lets both calls use the same instance.
	 */
	public PushReceiver closeAppReceiver;

	/**
	 * Support fragment manager stored in onCreate; commitPendingFragment and the commits in
	 * onCreate and onResume build their BackStackRecord objects on it.
	 */
	public FragmentManager fragmentManager;
	/**
	 * The fragment and tag chosen by switchFragment and waiting for commitPendingFragment; after a
	 * commit they return to null and "", and fragmentSwitchPending returns to false.
	 */
	public Fragment currentFragment;
	public boolean fragmentSwitchPending;
	public String currentFragmentTag = "";

	/**
	 * Ids read in onCreate and put into most fragment arguments and activity extras; they are 0
	 * when neither the launch extras nor the saved preferences supplied them.
	 */
	public int appAccountId;
	public int appTeacherId;
	public int accountStatus;
	/**
	 * Copied from SessionState.INSTANCE on each onResume and passed to
	 * GroupMessageTabFragment.newInstance when a message group list is opened there;
	 * pendingTargetUrl also decides the branch taken when loggedIn is set.
	 */
	public String pendingGroupName;
	public String pendingMessageId;
	public String pendingSenderId;
	public String pendingTargetUrl;
	public int pendingTargetType;
	/**
	 * Filled from the launch extras only when they contain IsFromGCM; a target group id of 0 makes
	 * onCreate queue the push message list, and any other id queues the message group list and,
	 * when the group is found, its chat.
	 */
	public Boolean isFromGcm = false;
	public int targetMessageGroupId = 0;
	/**
	 * Item id most recently checked by checkMenuItem; switchFragment compares each new choice with
	 * it, so picking the current non-zero item again commits nothing.
	 */
	public int checkedMenuItemId = 0;
	/**
	 * Created in onCreate, whose commit loop adds each entry after HomeFragment in its own
	 * transaction, in list order.
	 */
	public ArrayList pendingFragments;
	public ArrayList pendingFragmentTags;

	/**
	 * Set by the groupMessage right in onCreate; it controls the messages menu item, the group
	 * message requests at the end of onCreate and whether onResume may open the message group
	 * list.
	 */
	public Boolean groupMessageEnabled = false;
	/**
	 * True once AppSettings holds any non-null earlyLeaveUrl for the teacher; switchFragment then
	 * uses TabsFragment for nav_takeAttendance instead of TakeAttendanceFragment.
	 */
	public boolean earlyLeaveEnabled = false;
	/**
	 * Built the first time onChanged receives systemError 2 and shown again by later reports only
	 * while hidden, so repeated reports never stack several dialogs.
	 */
	public AlertDialog sessionExpiredDialog;

	/**
	 * One cached fragment per drawer item, made on its first selection in switchFragment and
	 * reused afterwards, so a screen keeps the same instance. homeFragment is instead made in
	 * onCreate, and messageGroupListFragment and pushMessageFragment are rebuilt on every
	 * selection.
	 */
	public TabbedHomeFragment eSurveyFragment;
	public CalendarFragment calendarFragment;
	public HomeFragment homeFragment;
	public ImailFragment imailFragment;
	public NoticeTabsFragment eNoticeSFragment;
	public SearchTabsFragment eNoticeFragment;
	public SchoolNewsListFragment announcementFragment;
	public WebFragment termsOfUseFragment;
	public CalleRaFragment calleRaFragment;
	public EKeyListFragment eKeyFragment;
	public TabsFragment attendanceTeacherFragment;
	public StudentPerformanceFragment studentPerformanceFragment;
	public EnrolmentFragment eEnrolmentFragment;
	public TeacherStatusFragment teacherStatusFragment;
	public WebViewFragment studentStatusFragment;
	public HomeworkListFragment eHomeworkFragment;
	public HomeworkImportFragment eHWFragment;
	public DorsaNexFragment dorsaNexFragment;
	public ChatGptWebFragment justChatGptFragment;
	public PiaChatFragment piaChatFragment;
	public NewsFragment csDorsaNexFragment;
	public GroupMessageTabFragment messageGroupListFragment;
	public TemperatureRecordFragment eTemperatureFragment;
	public DailyChallengeFragment iDailyChallengeFragment;
	public TapCardFragment studentTapCardTimeFragment;
	public TakeAttendanceFragment attendanceFragment;
	public HomeTabsFragment leaveApprovalFragment;
	public ICalendarFragment iCalendarFragment;
	public EBookingFragment eBookingFragment;
	public EDisciplineFragment eDisciplineFragment;
	public ValriVoListFragment valriVoFragment;
	public SchoolInfoFragment schoolInfoFragment;
	public SoltaLioFragment eSchoolBusFragment;
	public app.webview4.WebFragment iPortfolioFragment;
	public InventoryFragment eInventoryFragment;
	public app.webview3.WebViewFragment ePOSFragment;
	public ESportsFragment eSportFragment;
	public LanraTroFragment lanraTroFragment;
	public FireDrillAttendanceFragment fireDrillAttendanceFragment;
	public HostelTakeAttendanceFragment hostelTakeAttendanceFragment;
	public AttendanceListFragment applyLeaveFragment;
	public PhysicalFitnessFragment physicalFitnessFragment;
	public TabbedFragment substitutionFragment;
	public ZenroDexSubjectFragment zenroDexFragment;
	public AttendanceFragment staffAttendanceFragment;
	public AlbumTabsFragment dc2ViewPagerFragment;
	public IncentiveSchemeFragment incentiveSchemeFragment;

	public PushMessageFragment pushMessageFragment;

	/**
	 * Local receivers with codes 1 and 2, registered in onResume for ReloadBadge and
	 * ChangePwdIntent and removed in onPause; being final, the same two instances are registered
	 * and removed each time.
	 */
	public final PushReceiver reloadBadgeReceiver = new PushReceiver(this, 1);
	public final PushReceiver changePwdReceiver = new PushReceiver(this, 2);

	/**
	 * Writes approvalCount 6 and an empty remark into the current account record through
	 * AccountDatabase, clears the session through LoginApi, then opens LoginActivity for the same
	 * account and finishes this activity. It is static with the activity passed in, and it reads
	 * currentAccount, accountStore and app, so it needs an activity whose onCreate has run.
	 */
	public static void logout(MainActivity activity) {
		try {
			LeaveRecord account = activity.currentAccount;
			account.approvalCount = 6;
			account.remark = "";
			activity.accountStore.updateAccount(account);
			// The session is cleared only after the database write. A JSONException from any step
			// stops the sequence and is only printed, which leaves this activity open and
			// LoginActivity not started.
			LoginApi.clearSession(activity.currentAccount, activity.app);
			Intent intent = new Intent(activity, LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("DoAnimation", false);
			// LoginActivity receives the account's leaveType value under AppAccountID and
			// DoAnimation set to false.
			bundle.putInt("AppAccountID", activity.currentAccount.leaveType);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			// The slide transition is set right after startActivity, and finish then removes this
			// activity, so going back from LoginActivity does not return here.
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the drawer header view passed in: the name from userInfo, the school name in the
	 * chosen language and a default logo, after which HeaderLoader loads the images. It needs
	 * userInfo, schoolAccount and currentAccount, which onCreate loads before calling it.
	 */
	public final void setupNavHeader(View headerActivity) {
		TextView textViewUsername = (TextView) headerActivity.findViewById(R.id.textView_Username);
		TextView textViewSchoolSlotName = (TextView) headerActivity.findViewById(R.id.textView_SchoolName);
		ImageView ivThumb = (ImageView) headerActivity.findViewById(R.id.iv_thumb);
		ImageView ivSchoolLogo = (ImageView) headerActivity.findViewById(R.id.iv_school_logo);
		String urlString;

		textViewUsername.setText(userInfo.getDisplayName());
		// The English name is used only when e_2.F() returns exactly "en"; any other value, such
		// as "zh", gives the Chinese name.
		String sName = com.bumptech.glide.e_2.F().equals("en") ? schoolAccount.englishName : schoolAccount.chineseName;
		textViewSchoolSlotName.setText(sName);
		// The default header image is set before loading starts, so the logo has an image before
		// load() is called.
		ivSchoolLogo.setBackgroundResource(R.drawable.main_header_img);

		HeaderLoader loader = new HeaderLoader(currentAccount, schoolAccount, this.app);
		// The listener is attached before load() at the end of the method, so it is in place
		// before the loader can produce any result.
		loader.listener = new ObjectHolder(11, this, ivSchoolLogo, ivThumb, false);

		// Only accounts tagged "T" request a photo. The URL joins baseUrl and iconName with one
		// slash, e.g. "srv" and "p.jpg" give "srv/p.jpg", and the request chain is given
		// default_photo_teacher and ends with ivThumb.
		if (MyApplication.tags.contains("T")) {
			urlString = schoolAccount.baseUrl + "/" + userInfo.iconName;
			l_2 req = (l_2) com.bumptech.glide.b_2.c(this.app).m(urlString).i(R.drawable.default_photo_teacher);
			((l_2) ((l_2) ((l_2) req.d(r3.k_2.b)).n()).e()).w(ivThumb);
		}

		loader.load();
	}

	/**
	 * Checks a drawer item and records its id in checkedMenuItemId. An itemId of 0 means the item
	 * is found from groupId through MediaStoreUtils.menuItemIdForGroup; onCreate and onResume call
	 * it that way with groups 1 and 18.
	 */
	public final void checkMenuItem(int groupId, int itemId) {
		if (itemId == 0) {
			itemId = MediaStoreUtils.menuItemIdForGroup(groupId);
		}
		checkedMenuItemId = itemId;
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		MenuItem item = navigationView.getMenu().findItem(itemId);
		item.setChecked(true);
	}

	/**
	 * Commits what switchFragment recorded, and does nothing unless fragmentSwitchPending is true
	 * and currentFragment is set.
	 */
	public final void commitPendingFragment() {
		if (fragmentSwitchPending && currentFragment != null) {
				// backStack may be null, and both null and empty skip the call below. When records
				// exist, the id of the first record is passed to P with false before the new
				// record is built.
				ArrayList backStack = fragmentManager.d;
				int backStackCount = backStack != null ? backStack.size() : 0;
				if (backStackCount > 0) {
					BackStackRecord backStackEntry = (BackStackRecord) fragmentManager.d.get(0);
					int bottomBackStackEntryId = backStackEntry.s;
					fragmentManager.P(bottomBackStackEntryId, false);
				}

				// The fragment goes into fragment_container under currentFragmentTag, the same tag
				// strings that onActivityResult passes to C.
				BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
				fragmentTransaction.f = 4097;
				fragmentTransaction.i(R.id.fragment_container, currentFragment, currentFragmentTag);
				// c() is skipped only for the tag "HomeFragment", so the home screen is the one
				// switch committed without it.
				if (!currentFragmentTag.equals("HomeFragment")) {
					fragmentTransaction.c();
				}
				fragmentTransaction.e(false);
				// Clearing these fields turns a second call into a no-op until switchFragment
				// records another switch.
				currentFragment = null;
				currentFragmentTag = "";
				fragmentSwitchPending = false;
		}
	}

	/**
	 * Handles a drawer choice. Screen items put a fragment, cached or rebuilt, into
	 * currentFragment and currentFragmentTag. About, settings and change password start
	 * activities, and logout and add group messages open dialogs. The item is then checked unless
	 * the branch cleared sCheckMenuItem, and the switch is committed at once unless the drawer is
	 * open. Returns false only for nav_addGroupMessages and nav_changePassword; every other id,
	 * unknown ones included, returns true.
	 */
	public final boolean switchFragment(int groupId, int itemId) {
		int previousCheckedItemId;
		boolean sCheckMenuItem = true;

		// The comparison uses the raw itemId, before a 0 is mapped from groupId, so a call with
		// itemId 0 is always a pending switch. Reselecting the checked item, e.g. nav_imail while
		// checkedMenuItemId is nav_imail, clears the flag, so most branches below assign nothing
		// and nothing is committed.
		previousCheckedItemId = checkedMenuItemId;
		if (previousCheckedItemId == itemId && previousCheckedItemId != 0) {
			fragmentSwitchPending = false;
		} else {
			fragmentSwitchPending = true;
		}

		// The group mapping happens only here, after the reselect test.
		if (itemId == 0) {
			itemId = MediaStoreUtils.menuItemIdForGroup(groupId);
		}

		if (itemId == R.id.nav_home) {

			// After onCreate, homeFragment is already set, so this branch reuses that instance; a
			// new one is built only if the field is null.
			if (fragmentSwitchPending) {
				if (homeFragment == null) {
					homeFragment = new HomeFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					homeFragment.I0(args);
				}
				currentFragment = homeFragment;
				currentFragmentTag = "HomeFragment";
			}

		} else if (itemId == R.id.nav_pushmsg) {

			// Built anew on each selection, so the push list starts from fresh arguments; unlike
			// the push launch in onCreate, no IsFromGCM flag is passed.
			if (fragmentSwitchPending) {
				pushMessageFragment = new PushMessageFragment();
				Bundle args = new Bundle();
				args.putInt("AppAccountID", appAccountId);
				args.putInt("AppTeacherID", appTeacherId);
				pushMessageFragment.I0(args);
				currentFragment = pushMessageFragment;
				currentFragmentTag = "PushMessageFragment";
			}

		} else if (itemId == R.id.nav_takeAttendance) {

			if (fragmentSwitchPending) {
				// Both choices use the tag "AttendanceFragment", so the tag does not show which of
				// the two classes sits in the container.
				if (earlyLeaveEnabled) {
					if (attendanceTeacherFragment == null) {
						attendanceTeacherFragment = new TabsFragment();
						Bundle args = new Bundle();
						args.putInt("AppAccountID", appAccountId);
						args.putInt("AppTeacherID", appTeacherId);
						attendanceTeacherFragment.I0(args);
					}
					currentFragment = attendanceTeacherFragment;
					currentFragmentTag = "AttendanceFragment";
				} else {
					if (attendanceFragment == null) {
						attendanceFragment = new TakeAttendanceFragment();
						Bundle args = new Bundle();
						args.putInt("AppAccountID", appAccountId);
						args.putInt("AppTeacherID", appTeacherId);
						attendanceFragment.I0(args);
					}
					currentFragment = attendanceFragment;
					currentFragmentTag = "AttendanceFragment";
				}
			}

		} else if (itemId == R.id.nav_leaveApproval) {

			if (fragmentSwitchPending) {
				if (leaveApprovalFragment == null) {
					leaveApprovalFragment = new HomeTabsFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					leaveApprovalFragment.I0(args);
				}
				currentFragment = leaveApprovalFragment;
				currentFragmentTag = "LeaveApprovalViewPagerFragment";
			}
		} else if (itemId == R.id.nav_eNotice) {

			if (fragmentSwitchPending) {
				if (eNoticeFragment == null) {
					eNoticeFragment = new SearchTabsFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					eNoticeFragment.I0(args);
				}
				currentFragment = eNoticeFragment;
				currentFragmentTag = "ENoticeViewPagerFragment";
			}
		} else if (itemId == R.id.nav_imail) {

			if (fragmentSwitchPending) {
				if (imailFragment == null) {
					imailFragment = new ImailFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					imailFragment.I0(args);
				}
				currentFragment = imailFragment;
				currentFragmentTag = "ImailFragment";
			}
		} else if (itemId == R.id.nav_schoolNews) {

			if (fragmentSwitchPending) {
				if (announcementFragment == null) {
					announcementFragment = new SchoolNewsListFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					announcementFragment.I0(args);
				}
				currentFragment = announcementFragment;
				currentFragmentTag = "AnnouncementViewPagerFragment";
			}

		} else if (itemId == R.id.nav_schoolCalendar) {
			if (fragmentSwitchPending) {
				if (calendarFragment == null) {
					calendarFragment = new CalendarFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					calendarFragment.I0(args);
				}
				currentFragment = calendarFragment;
				currentFragmentTag = "CalendarFragment";
			}
		} else if (itemId == R.id.nav_iCalendar) {

			if (fragmentSwitchPending) {
				if (iCalendarFragment == null) {
					iCalendarFragment = new ICalendarFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					iCalendarFragment.I0(args);
				}
				currentFragment = iCalendarFragment;
				currentFragmentTag = "iCalendarFragment";
			}

		} else if (itemId == R.id.nav_eNoticeS) {

			if (fragmentSwitchPending) {
				if (eNoticeSFragment == null) {
					eNoticeSFragment = new NoticeTabsFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					eNoticeSFragment.I0(args);
				}
				currentFragment = eNoticeSFragment;
				currentFragmentTag = "ENoticeSViewPagerFragment";
			}
		} else if (itemId == R.id.nav_healthStatement  ||
				itemId == R.id.nav_healthStatement_RAT ||
				itemId == R.id.nav_healthStatement_MacauHealthCode) {

			// The three health statement items share one fragment and one tag, and onCreate leaves
			// at most one of them visible.
			if (fragmentSwitchPending) {
				if (eTemperatureFragment == null) {
					eTemperatureFragment = new TemperatureRecordFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					eTemperatureFragment.I0(args);
				}
				currentFragment = eTemperatureFragment;
				currentFragmentTag = "eTemperatureFragment";
			}
		} else if (itemId == R.id.nav_eHW) {

			// Only AppTeacherID goes into the arguments here, as it does for eHWFragment,
			// studentPerformanceFragment, studentStatusFragment, teacherStatusFragment,
			// schoolInfoFragment, eDisciplineFragment and eBookingFragment.
			if (fragmentSwitchPending) {
				if (eHomeworkFragment == null) {
					eHomeworkFragment = new HomeworkListFragment();
					Bundle args = new Bundle();
					args.putInt("AppTeacherID", appTeacherId);
					eHomeworkFragment.I0(args);
				}
				currentFragment = eHomeworkFragment;
				currentFragmentTag = "eHomeworkFragment";
			}

		} else if (itemId == R.id.nav_eHWImport) {
			if (fragmentSwitchPending) {
				if (eHWFragment == null) {
					eHWFragment = new HomeworkImportFragment();
					Bundle args = new Bundle();
					args.putInt("AppTeacherID", appTeacherId);
					eHWFragment.I0(args);
				}
				currentFragment = eHWFragment;
				currentFragmentTag = "eHWFragment";
			}

		} else if (itemId == R.id.nav_studentPerformance) {

			if (fragmentSwitchPending) {
				if (studentPerformanceFragment == null) {
					studentPerformanceFragment = new StudentPerformanceFragment();
					Bundle args = new Bundle();
					args.putInt("AppTeacherID", appTeacherId);
					studentPerformanceFragment.I0(args);
				}
				currentFragment = studentPerformanceFragment;
				currentFragmentTag = "StudentPerformanceFragment";
			}

		} else if (itemId == R.id.nav_eEnrolment) {
			if (fragmentSwitchPending) {
				if (eEnrolmentFragment == null) {
					eEnrolmentFragment = new EnrolmentFragment();
					Bundle args = new Bundle();
					args.putInt("AppTeacherID", appTeacherId);
					args.putInt("AppAccountID", appAccountId);
					eEnrolmentFragment.I0(args);
				}
				currentFragment = eEnrolmentFragment;
				currentFragmentTag = "EEnrolmentFragment";
			}

		} else if (itemId == R.id.nav_studentStatus) {

			if (fragmentSwitchPending) {
				if (studentStatusFragment == null) {
					studentStatusFragment = new WebViewFragment();
					Bundle args = new Bundle();
					args.putInt("AppTeacherID", appTeacherId);
					studentStatusFragment.I0(args);
				}
				currentFragment = studentStatusFragment;
				currentFragmentTag = "StudentStatusFragment";
			}

		} else if (itemId == R.id.nav_teacherStatus) {

			if (fragmentSwitchPending) {
				if (teacherStatusFragment == null) {
					teacherStatusFragment = new TeacherStatusFragment();
					Bundle args = new Bundle();
					args.putInt("AppTeacherID", appTeacherId);
					teacherStatusFragment.I0(args);
				}
				currentFragment = teacherStatusFragment;
				currentFragmentTag = "TeacherStatusFragment";
			}

		} else if (itemId == R.id.nav_messages) {

			// Rebuilt on every selection through newInstance with false, null values and -1;
			// onCreate's push path passes 0 as the last value, and onResume passes true with the
			// pending values.
			if (fragmentSwitchPending) {
				messageGroupListFragment = null;
				messageGroupListFragment = GroupMessageTabFragment.newInstance(appAccountId, appTeacherId,
																			   false, null, null, null, null, -1);
				currentFragment = messageGroupListFragment;
				currentFragmentTag = "MessageGroupListFragment";
			}
		} else if (itemId == R.id.nav_CalleRa) {

			if (fragmentSwitchPending) {
				if (calleRaFragment == null) {
					calleRaFragment = new CalleRaFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					calleRaFragment.I0(args);
				}
				currentFragment = calleRaFragment;
				currentFragmentTag = "CalleRaFragment";
			}
		} else if (itemId == R.id.nav_dc2) {

			if (fragmentSwitchPending) {
				if (dc2ViewPagerFragment == null) {
					dc2ViewPagerFragment = new AlbumTabsFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					dc2ViewPagerFragment.I0(args);
				}
				currentFragment = dc2ViewPagerFragment;
				currentFragmentTag = "DC2ViewPagerFragment";
			}
		} else if (itemId == R.id.nav_schoolInfo) {

			if (fragmentSwitchPending) {
				if (schoolInfoFragment == null) {
					schoolInfoFragment = new SchoolInfoFragment();
					Bundle args = new Bundle();
					args.putInt("AppTeacherID", appTeacherId);
					schoolInfoFragment.I0(args);
				}
				currentFragment = schoolInfoFragment;
				currentFragmentTag = "SchoolInfoFragment";
			}
		} else if (itemId == R.id.nav_valriVo) {

			if (fragmentSwitchPending) {
				if (valriVoFragment == null) {
					valriVoFragment = new ValriVoListFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					valriVoFragment.I0(args);
				}
				currentFragment = valriVoFragment;
				currentFragmentTag = "ValriVoFragment";
			}
		} else if (itemId == R.id.nav_eDiscipline) {
			if (fragmentSwitchPending) {
				if (eDisciplineFragment == null) {
					eDisciplineFragment = new EDisciplineFragment();
					Bundle args = new Bundle();
					args.putInt("AppTeacherID", appTeacherId);
					eDisciplineFragment.I0(args);
				}
				currentFragment = eDisciplineFragment;
				currentFragmentTag = "eDisciplineFragment";
			}
		} else if (itemId == R.id.nav_eBooking) {
			if (fragmentSwitchPending) {
				if (eBookingFragment == null) {
					eBookingFragment = new EBookingFragment();
					Bundle args = new Bundle();
					args.putInt("AppTeacherID", appTeacherId);
					eBookingFragment.I0(args);
				}
				currentFragment = eBookingFragment;
				currentFragmentTag = "eBookingFragment";
			}
		} else if (itemId == R.id.nav_fireDrillEvent) {
			if (fragmentSwitchPending) {
				if (fireDrillAttendanceFragment == null) {
					fireDrillAttendanceFragment = new FireDrillAttendanceFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					fireDrillAttendanceFragment.I0(args);
				}
				currentFragment = fireDrillAttendanceFragment;
				currentFragmentTag = "FireDrillAttendanceFragment";
			}
		} else if (itemId == R.id.nav_hostelTakeAtt) {
			if (fragmentSwitchPending) {
				if (hostelTakeAttendanceFragment == null) {
					hostelTakeAttendanceFragment = new HostelTakeAttendanceFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					hostelTakeAttendanceFragment.I0(args);
				}
				currentFragment = hostelTakeAttendanceFragment;
				currentFragmentTag = "HostelTakeAttendanceFragment";
			}
		} else if (itemId == R.id.nav_applyLeave) {
			if (fragmentSwitchPending) {
				if (applyLeaveFragment == null) {
					applyLeaveFragment = new AttendanceListFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					applyLeaveFragment.I0(args);
				}
				currentFragment = applyLeaveFragment;
				currentFragmentTag = "ApplyLeaveFragment";
			}
		} else if (itemId == R.id.nav_eSchoolBusTeacher) {
			if (fragmentSwitchPending) {
				if (eSchoolBusFragment == null) {
					eSchoolBusFragment = new SoltaLioFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					eSchoolBusFragment.I0(args);
				}
				currentFragment = eSchoolBusFragment;
				currentFragmentTag = "ESchoolBusFragment";
			}
		} else if (itemId == R.id.nav_iPf) {
			if (fragmentSwitchPending) {
				if (iPortfolioFragment == null) {
					iPortfolioFragment = new app.webview4.WebFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					iPortfolioFragment.I0(args);
				}
				currentFragment = iPortfolioFragment;
				currentFragmentTag = "iPortfolioFragment";
			}
		} else if (itemId == R.id.nav_eInventory) {
			if (fragmentSwitchPending) {
				if (eInventoryFragment == null) {
					eInventoryFragment = new InventoryFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					eInventoryFragment.I0(args);
				}
				currentFragment = eInventoryFragment;
				currentFragmentTag = "eInventoryFragment";
			}
		} else if (itemId == R.id.nav_incentiveSchemeGeneral) {
			if (fragmentSwitchPending) {
				if (incentiveSchemeFragment == null) {
					incentiveSchemeFragment = new IncentiveSchemeFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					incentiveSchemeFragment.I0(args);
				}
				currentFragment = incentiveSchemeFragment;
				currentFragmentTag = "IncentiveSchemeFragment";
			}
		} else if (itemId == R.id.nav_DorsaNexFirstYear) {
			if (fragmentSwitchPending) {
				if (dorsaNexFragment == null) {
					dorsaNexFragment = new DorsaNexFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					dorsaNexFragment.I0(args);
				}
				currentFragment = dorsaNexFragment;
				currentFragmentTag = "dorsaNexFragment";
			}
		} else if (itemId == R.id.nav_dorsaNex) {
			if (fragmentSwitchPending && csDorsaNexFragment == null) {
				csDorsaNexFragment = new NewsFragment();
				Bundle args = new Bundle();
				args.putInt("AppAccountID", appAccountId);
				args.putInt("AppTeacherID", appTeacherId);
				csDorsaNexFragment.I0(args);
			}
			currentFragment = csDorsaNexFragment;
			currentFragmentTag = "csDorsaNexFragment";
		} else if (itemId == R.id.nav_eKey) {
			if (fragmentSwitchPending) {
				if (eKeyFragment == null) {
					eKeyFragment = new EKeyListFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					eKeyFragment.I0(args);
				}
				currentFragment = eKeyFragment;
				currentFragmentTag = "eKeyFragment";
			}
		} else if (itemId == R.id.nav_dailyChallenge) {
			if (fragmentSwitchPending) {
				if (iDailyChallengeFragment == null) {
					iDailyChallengeFragment = new DailyChallengeFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					iDailyChallengeFragment.I0(args);
				}
				currentFragment = iDailyChallengeFragment;
				currentFragmentTag = "iDailyChallengeFragment";
			}
		} else if (itemId == R.id.nav_ePos) {
			if (fragmentSwitchPending) {
				if (ePOSFragment == null) {
					ePOSFragment = new app.webview3.WebViewFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					ePOSFragment.I0(args);
				}
				currentFragment = ePOSFragment;
				currentFragmentTag = "EPOSFragment";
			}
		} else if (itemId == R.id.nav_eSports) {
			if (fragmentSwitchPending) {
				if (eSportFragment == null) {
					eSportFragment = new ESportsFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					eSportFragment.I0(args);
				}
				currentFragment = eSportFragment;
				currentFragmentTag = "ESportFragment";
			}
		} else if (itemId == R.id.nav_JustChatGPT) {
			if (fragmentSwitchPending) {
				if (justChatGptFragment == null) {
					justChatGptFragment = new ChatGptWebFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					justChatGptFragment.I0(args);
				}
				currentFragment = justChatGptFragment;
				currentFragmentTag = "JustChatGptFragment";
			}
		} else if (itemId == R.id.nav_PIAChat) {
			if (fragmentSwitchPending) {
				if (piaChatFragment == null) {
					piaChatFragment = new PiaChatFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					piaChatFragment.I0(args);
				}
				currentFragment = piaChatFragment;
				currentFragmentTag = "PiaChatFragment";
			}
		} else if (itemId == R.id.nav_lanraTro) {
			if (fragmentSwitchPending) {
				if (lanraTroFragment == null) {
					lanraTroFragment = new LanraTroFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					lanraTroFragment.I0(args);
				}
				currentFragment = lanraTroFragment;
				currentFragmentTag = "LanraTroFragment";
			}
		} else if (itemId == R.id.nav_physicalFitness) {
			if (fragmentSwitchPending) {
				if (physicalFitnessFragment == null) {
					physicalFitnessFragment = new PhysicalFitnessFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					physicalFitnessFragment.I0(args);
				}
				currentFragment = physicalFitnessFragment;
				currentFragmentTag = "PhysicalFitnessWebViewFragment";
			}
		} else if (itemId == R.id.nav_ZenroDex) {
			if (fragmentSwitchPending) {
				if (zenroDexFragment == null) {
					zenroDexFragment = new ZenroDexSubjectFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					zenroDexFragment.I0(args);
				}
				currentFragment = zenroDexFragment;
				currentFragmentTag = "ZenroDexFragment";
			}
		} else if (itemId == R.id.nav_StudentTapCardTime) {
			if (fragmentSwitchPending) {
				if (studentTapCardTimeFragment == null) {
					studentTapCardTimeFragment = new TapCardFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					studentTapCardTimeFragment.I0(args);
				}
				currentFragment = studentTapCardTimeFragment;
				currentFragmentTag = "StudentTapCardFragment";
			}
		} else if (itemId == R.id.nav_eSurvey) {
			if (fragmentSwitchPending) {
				if (eSurveyFragment == null) {
					eSurveyFragment = new TabbedHomeFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					eSurveyFragment.I0(args);
				}
				currentFragment = eSurveyFragment;
				currentFragmentTag = "ESurveyViewPagerFragment";
			}
		} else if (itemId == R.id.nav_addGroupMessages) {

			// Opens InputDialogFragment and assigns no fragment. Its argument keys are
			// appAccountID and appTeacherID in lower camel case, unlike the AppAccountID keys used
			// elsewhere, and setting sCheckMenuItem to false keeps the checked item and
			// checkedMenuItemId unchanged.
			sCheckMenuItem = false;
			InputDialogFragment myDialogFragment = new InputDialogFragment();
			Bundle args = new Bundle();
			args.putInt("appAccountID", appAccountId);
			args.putInt("appTeacherID", appTeacherId);
			myDialogFragment.I0(args);
			myDialogFragment.S0(getSupportFragmentManager(), null);

		} else if (itemId == R.id.nav_staffAtt) {
			if (fragmentSwitchPending) {
				if (staffAttendanceFragment == null) {
					staffAttendanceFragment = new AttendanceFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					staffAttendanceFragment.I0(args);
				}
				currentFragment = staffAttendanceFragment;
				currentFragmentTag = "staffAttendanceFragment";
			}
		} else if (itemId == R.id.nav_substitution) {
			if (fragmentSwitchPending) {
				if (substitutionFragment == null) {
					substitutionFragment = new TabbedFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					substitutionFragment.I0(args);
				}
				currentFragment = substitutionFragment;
				currentFragmentTag = "SubstitutionFragment";
			}
		} else if (itemId == R.id.nav_about) {
			Intent aboutActivityIntent;

			// Starts the about screen with both ids; this item stays checked afterwards because
			// sCheckMenuItem remains true.
			aboutActivityIntent = new Intent(this, AboutEClassBarActivity.class);
			aboutActivityIntent.putExtra("AppAccountID", appAccountId);
			aboutActivityIntent.putExtra("AppTeacherID", appTeacherId);
			startActivity(aboutActivityIntent);
			overridePendingTransition(R.anim.fade_in_short, R.anim.hold);

		} else if (itemId == R.id.nav_changePassword) {
			// Uses the application as the Intent context and lower camel case extra keys;
			// returning false keeps the previously checked item.
			Intent i = new Intent(app, AccountChangePasswordActivity.class);
			i.putExtra("appTeacherID", appTeacherId);
			i.putExtra("appAccountID", appAccountId);
			startActivity(i);
			sCheckMenuItem = false;
		} else if (itemId == R.id.nav_logout) {

			// This branch only asks; nothing changes until one of the two button listeners runs,
			// and setCancelable(false) means the dialog closes only through a button.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.log_out);
			builder.setMessage(R.string.log_out_message).setCancelable(false)
					.setPositiveButton(R.string.dialog_yes, new ConfirmListener(this, 0))
					.setNegativeButton(R.string.dialog_no, new DialogClickListener(9));
			AlertDialog alert = builder.create();
			alert.show();

		} else if (itemId == R.id.nav_settings) {

			// Starts settings with both ids and the same fade transition as the about screen; the
			// item stays checked.
			Intent i = new Intent(this, SettingActionBarActivity.class);
			i.putExtra("AppAccountID", appAccountId);
			i.putExtra("AppTeacherID", appTeacherId);
			startActivity(i);
			overridePendingTransition(R.anim.fade_in_short, R.anim.hold);

		} else if (itemId == R.id.nav_termsOfUse) {
			if (fragmentSwitchPending) {
				if (termsOfUseFragment == null) {
					termsOfUseFragment = new WebFragment();
					Bundle args = new Bundle();
					args.putInt("AppAccountID", appAccountId);
					args.putInt("AppTeacherID", appTeacherId);
					termsOfUseFragment.I0(args);
				}
				currentFragment = termsOfUseFragment;
				currentFragmentTag = "TermsOfUseFragment";
			}
		}

		// Skipped for branches that set sCheckMenuItem to false, so checkedMenuItemId keeps the
		// earlier item and the next reselect test uses that one.
		if (sCheckMenuItem) {
			checkMenuItem(groupId, itemId);
		}

		// A missing drawer view counts as closed. When isDrawerOpen is true, the recorded switch
		// is not committed here and stays in currentFragment, currentFragmentTag and
		// fragmentSwitchPending for a later commitPendingFragment call; otherwise it is committed
		// now.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		View drawerView = drawer.f(8388611);
		boolean isDrawerOpen = drawerView != null ? DrawerLayout.n(drawerView) : false;

		if (isDrawerOpen) {
			drawer.d();
		} else {
			commitPendingFragment();
		}

		return sCheckMenuItem;
	}

	/**
	 * Passes group 0, which matters only if an item id were 0; otherwise the menu item's own id is
	 * used directly.
	 */
	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		return switchFragment(0, item.getItemId());
	}

	/**
	 * Gives a drawer item a badge view. setActionView inflates a fresh menu_item_badged_counted
	 * layout on each call, so nothing from an earlier badge carries over except hasUnreadBadge.
	 * num is tested with "0".equals, so null or any other text counts as non-zero.
	 */
	public final void updateMenuItemBadge(NavigationView navView, int navItemID, String num, boolean initBadge) {
		MenuItem item = navView.getMenu().findItem(navItemID);
		item.setActionView(R.layout.menu_item_badged_counted);
		RelativeLayout viewCount = (RelativeLayout) item.getActionView();
		RelativeLayout relativeLayout = (RelativeLayout) viewCount.findViewById(R.id.labelHolder);
		TextView textView = (TextView) viewCount.findViewById(R.id.textView_Count);
		ImageView imageView;

		// nav_messages has two modes. With initBadge true, only the unread dot and hasUnreadBadge
		// are set from num; with it false, the count is written and the dot follows
		// hasUnreadBadge. For example, an init call with "2" followed by a count call with "0"
		// leaves a blank count but a visible dot.
		if (navItemID == R.id.nav_messages) {
			imageView = (ImageView) viewCount.findViewById(R.id.imageView_MessageUnread);
			if (initBadge) {
				if (!"0".equals(num)) {
					imageView.setVisibility(View.VISIBLE);
					hasUnreadBadge = true;
				} else {
					hasUnreadBadge = false;
				}
			} else {
				if (!"0".equals(num)) {
					relativeLayout.setBackgroundResource(R.drawable.rounded_corner_badge_blue);
					textView.setText(num);
				} else {
					textView.setText("");
				}
				if (hasUnreadBadge) {
					imageView.setVisibility(View.VISIBLE);
				} else {
					imageView.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			// Every other item shows the count on a blue label, e.g. "5", or an empty text for
			// "0".
			if (!"0".equals(num)) {
				relativeLayout.setBackgroundResource(R.drawable.rounded_corner_badge_blue);
				textView.setText(num);
			} else {
				textView.setText("");
			}
		}
	}

	/**
	 * Only systemError 2 does anything: it shows a non-cancelable dialog whose message is
	 * currentAccount.reason followed by the account_update_version string, with a single yes
	 * button handled by ConfirmListener code 1. position is not used.
	 */
	@Override
	public final void onChanged(int position, int systemError) {

		if (systemError == 2) {
			String alertMessage = currentAccount.reason + getString(R.string.account_update_version);
			String sTitle = getString(R.string.account_update_title);

			// The dialog is built once and kept in sessionExpiredDialog; later reports reuse it
			// and call show only while it is hidden.
			if (this.sessionExpiredDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(sTitle);
				builder.setMessage(alertMessage).setCancelable(false)
						.setPositiveButton(R.string.dialog_yes, new ConfirmListener(this, 1));

				this.sessionExpiredDialog = builder.create();
				this.sessionExpiredDialog.show();
			} else {
				if (!sessionExpiredDialog.isShowing()) {
					sessionExpiredDialog.show();
				}
			}
		}
	}

	@Override
	public final void onRangeChanged(int positionStart, int positionEnd, int itemCount) {
	}

	/**
	 * Routes results to fragments by tag. Code 5 goes to the fragment that C returns for
	 * "HomeFragment" and then also to super. Code 4 goes to the one returned for "eKeyFragment"
	 * and returns without calling super. Other codes reach only super, and a fragment that is
	 * missing or fails e0() gets nothing.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		HomeFragment homeFragment;

		switch (requestCode) {
			case (5): {

				homeFragment = (HomeFragment) getSupportFragmentManager().C("HomeFragment");
				if (homeFragment != null && homeFragment.e0()) {
					homeFragment.onActivityResult(requestCode, resultCode, imageReturnedIntent);
				}
				break;
			}
			case (4): {
				EKeyListFragment eKeyFragment;

				eKeyFragment = (EKeyListFragment) getSupportFragmentManager().C("eKeyFragment");
				if (eKeyFragment != null && eKeyFragment.e0()) {
					eKeyFragment.onActivityResult(requestCode, resultCode, imageReturnedIntent);
				}
				// The eKey result is not passed on to the activity
				return;
			}
		}

		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	/**
	 * The back key first closes an open drawer. With the drawer closed and no back stack records,
	 * two presses within 2000 ms are needed; otherwise the press goes to super.
	 */
	@Override
	public final void onBackPressed() {
		ArrayList backStack;
		int backStackCount;
		CoordinatorLayout coordinatorLayout;
		Snackbar snackbarExit;
		TaggedClickListener actionClickListener;
		int textColor;

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		View drawerView = drawer.f(8388611);
		boolean isDrawerOpen = drawerView != null ? DrawerLayout.n(drawerView) : false;

		if (isDrawerOpen) {
			drawer.d();
		} else {

			// A null list counts as zero records, as in commitPendingFragment.
			backStack = getSupportFragmentManager().d;
			backStackCount = backStack != null ? backStack.size() : 0;
			ArrayList tags = MyApplication.tags;

			if (backStackCount == 0) {

				// The window runs from the latest press, since lastBackPressTime is updated on
				// every press in this branch. For presses at 10000 and 11500 ms, 10000 + 2000 >
				// 11500, so MainRunnable code 2 is posted with a 100 ms delay; had the second
				// press come at 12500, 12000 is not greater, so only the snackbar would show
				// again.
				if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
					Handler handler = new Handler();
					handler.postDelayed(new MainRunnable(this, 2), 100);
				} else {
					coordinatorLayout = (CoordinatorLayout) findViewById(R.id.fragment_container);
					int[] snackbarInfo = Snackbar.STYLE_ATTRS;
					// The snackbar is anchored on fragment_container cast to CoordinatorLayout, so
					// that layout has to be a CoordinatorLayout.
					snackbarExit = Snackbar.make(coordinatorLayout, coordinatorLayout.getResources().getText(R.string.back_if_double_press),
												-1);
					actionClickListener = new TaggedClickListener(2, this);
					// The action uses the dialog_cancel text and TaggedClickListener code 2, and
					// the warn colour is applied to the action view found inside
					// SnackbarContentLayout.
					snackbarExit.setAction(snackbarExit.context.getText(R.string.dialog_cancel), actionClickListener);
					textColor = getResources().getColor(R.color.warn);
					((SnackbarContentLayout) snackbarExit.view.getChildAt(0)).getActionView().setTextColor(textColor);
					snackbarExit.show();
				}
				lastBackPressTime = System.currentTimeMillis();
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Sets up everything the other methods read, in an order where each step uses what the one
	 * before loaded. That order is: ids, then the account, school and teacher records, drawer and
	 * header, menu visibility, the first fragments, receivers and network requests, and last the
	 * optional ipj_retirement_dialog.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		q_2.a(this);
		com.bumptech.glide.d_2.y(this);
		com.bumptech.glide.e_2.Y(this);
		setContentView(R.layout.activity_home);

		setTaskDescription(com.bumptech.glide.e_2.I());

		MyApplication appContext;
		appContext = (MyApplication) getApplicationContext();

		this.app = appContext;

		this.fragmentManager = getSupportFragmentManager();
		// These stores are all given the application rather than the activity.
		this.accountStore = new AccountDatabase(this.app);
		this.teacherDao = new TeacherDao(this.app);
		this.schoolDataStore = new MessageDatabase(this.app, 3);

		Context sqlite;
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		Bundle extras;
		ArrayList tags;

		appContext = this.app;
		tags = MyApplication.tags;

		sqlite = appContext;

		// MyPrefsFile keeps the last ids so that a launch without extras can restore them.
		settings = sqlite.getSharedPreferences("MyPrefsFile", 0);

		Intent onCreateIntent = getIntent();
		extras = onCreateIntent.getExtras();

		// Launch extras take priority over saved values and are written back with apply, and
		// missing keys read and save as 0. For example, a launch with AppAccountID 7 saves 7, and
		// a later launch with no extras reads 7; if nothing was ever saved, both ids are 0.
		if (extras != null) {
			appAccountId = extras.getInt("AppAccountID");
			appTeacherId = extras.getInt("AppTeacherID");
			accountStatus = extras.getInt("AccountStatus");

			teacherInfo = this.schoolDataStore.getUserInfoByTeacher(appTeacherId);

			editor = settings.edit();

			editor.putInt("AppAccountID", appAccountId);
			editor.putInt("AppTeacherID", appTeacherId);
			editor.putInt("AccountStatus", accountStatus);

			editor.apply();

			// The containsKey test lets a launch without the key keep isFromGcm false and
			// targetMessageGroupId 0.
			if (extras.containsKey("IsFromGCM")) {
				isFromGcm = extras.getBoolean("IsFromGCM");
				targetMessageGroupId = extras.getInt("TargetMessageGroupID");
			}

		} else {

			appAccountId = settings.getInt("AppAccountID", 0);
			appTeacherId = settings.getInt("AppTeacherID", 0);
			accountStatus = settings.getInt("AccountStatus", 0);

		}

		// appAccountId has to match a stored account, as its slotName is read on the next line and
		// again later in this method.
		this.currentAccount = this.accountStore.findAccount(appAccountId);

		this.schoolAccount = this.accountStore.findSchoolByCode(this.currentAccount.slotName);
		this.userInfo = this.teacherDao.findTeacher(appTeacherId);

		this.teacherInfo = this.schoolDataStore.getUserInfoByTeacher(appTeacherId);

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle is both the drawer listener and the source of the arrow drawable and
		// descriptions set on the action bar below; NavListener code 0 is added as a further
		// drawer listener.
		DrawerToggle toggle = new DrawerToggle(this, drawer);
		drawer.setDrawerListener(toggle);
		drawer.a(new NavListener(this, 0));

		// Bring the toggle indicator in line with the current drawer state
		DrawerLayout toggleDrawer = toggle.drawerLayout;
		View drawerview = toggleDrawer.f(8388611);
		if (drawerview != null ? DrawerLayout.n(drawerview) : false) {
			toggle.setPosition(1.0f);
		} else {
			toggle.setPosition(0.0f);
		}
		drawerview = toggleDrawer.f(8388611);
		// contentDescRes is closeDescRes while the drawer view is open and openDescRes otherwise,
		// and it goes to the action bar with the arrow drawable below.
		int contentDescRes = (drawerview != null ? DrawerLayout.n(drawerview) : false) ? toggle.closeDescRes : toggle.openDescRes;
		ActivityDelegateHolder delegateHolder = toggle.activityDelegate;

		// This test runs only while warnedHomeAsUp is false, and sets it when there is no action
		// bar or q() on it lacks bit 4; ensureSubDecor is called before actionBar is read, here
		// and again below.
		if (!toggle.warnedHomeAsUp) {
			CompatDelegate a = (CompatDelegate) delegateHolder.delegate;
			a.ensureSubDecor();
			com.facebook.imagepipeline.nativecode.b_2 aBase = a.actionBar;

			if (!(aBase != null && (aBase.q() & 4) != 0)) {
				toggle.warnedHomeAsUp = true;
			}
		}

		ArrowDrawable listener = toggle.arrowDrawable;
		CompatDelegate a = (CompatDelegate) delegateHolder.delegate;
		a.ensureSubDecor();
		com.facebook.imagepipeline.nativecode.b_2 aBase = a.actionBar;
		// Without an action bar, neither the arrow drawable nor the description is applied.
		if (aBase != null) {
			aBase.Y(listener);
			aBase.W(contentDescRes);
		}

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.g(R.menu.side_navigation_menu);
		navigationView.setNavigationItemSelectedListener(this);
		// A null tint list keeps each menu icon in its own colours, which the yellow icons set
		// further down depend on.
		navigationView.setItemIconTintList(null);

		NavigationMenuPresenter photoRcv = navigationView.i;

		// Accounts tagged "T" use main_header_2 and others main_header. Either way the header is
		// added to the presenter's headerLayout, the menu's top padding is set to 0 while its
		// bottom padding is kept, and setupNavHeader receives child 0 of headerLayout.
		if (tags.contains("T")) {
			LayoutInflater mLayouInflater;

			mLayouInflater = LayoutInflater.from(this);

			View header = mLayouInflater.inflate(R.layout.main_header_2, null);
			photoRcv.headerLayout.addView(header);
			View menuView = photoRcv.menuView;
			menuView.setPadding(0, 0, 0, menuView.getPaddingBottom());
			setupNavHeader(photoRcv.headerLayout.getChildAt(0));
		} else {
			LayoutInflater mLayouInflater;

			mLayouInflater = LayoutInflater.from(this);

			View header = mLayouInflater.inflate(R.layout.main_header, null);
			photoRcv.headerLayout.addView(header);
			View menuView = photoRcv.menuView;
			menuView.setPadding(0, 0, 0, menuView.getPaddingBottom());
			setupNavHeader(photoRcv.headerLayout.getChildAt(0));
		}

		NavigationView navView = (NavigationView) findViewById(R.id.nav_view);
		boolean isKindergarten = false;
		// schoolType "K" together with a DigitalChannelsEnable value other than "1", null
		// included, retitles nav_dc2 with the navigation_drawer_iPLP string.
		isKindergarten = this.schoolAccount.schoolType.equals("K");
		AppSettings appSettings = new AppSettings(this.app);

		String digitalChannelsEnable = appSettings.getValue(appTeacherId, "DigitalChannelsEnable");
		boolean isDigitalChannelsEnabled = digitalChannelsEnable != null && digitalChannelsEnable.equals("1");

		// Any non-null earlyLeaveUrl value turns this on; a missing setting leaves it false.
		if (appSettings.getValue(appTeacherId, "earlyLeaveUrl") != null) {
			earlyLeaveEnabled = true;
		}

		// Opened with 5 for school flags, which are read below for the incentive title and the
		// IPXStartDate flag.
		MessageDatabase schoolFlag = new MessageDatabase(this.app, 5);

		// Accounts tagged "T" get the yellow icon set and replacement titles for these items.
		if (tags.contains("T")) {
			navView.getMenu().findItem(R.id.nav_home).setIcon(getResources().getDrawable(R.drawable.ic_dashboard_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_pushmsg).setIcon(getResources().getDrawable(R.drawable.ic_notifications_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_schoolNews).setIcon(getResources().getDrawable(R.drawable.ic_event_note_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_eNoticeS).setIcon(getResources().getDrawable(R.drawable.ic_speaker_notes_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_messages).setIcon(getResources().getDrawable(R.drawable.ic_message_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_iCalendar).setIcon(getResources().getDrawable(R.drawable.ic_icalendar_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_studentStatus).setIcon(getResources().getDrawable(R.drawable.ic_group_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_teacherStatus).setIcon(getResources().getDrawable(R.drawable.ic_person_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_takeAttendance).setIcon(getResources().getDrawable(R.drawable.ic_check_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_staffAtt).setIcon(getResources().getDrawable(R.drawable.ic_domino_mask_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_dc2).setIcon(getResources().getDrawable(R.drawable.ic_library_books_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_eEnrolment).setIcon(getResources().getDrawable(R.drawable.ic_education_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_eInventory).setIcon(getResources().getDrawable(R.drawable.ic_add_shopping_cart_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_schoolInfo).setIcon(getResources().getDrawable(R.drawable.ic_school_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_eNotice).setIcon(getResources().getDrawable(R.drawable.ic_enotice_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_valriVo).setIcon(getResources().getDrawable(R.drawable.ic_vaccines_yellow_800_24dp));
			navView.getMenu().findItem(R.id.nav_schoolNews).setTitle(getString(R.string.navigation_drawer_schoolNews));
			navView.getMenu().findItem(R.id.nav_eNoticeS).setTitle(getString(R.string.navigation_drawer_eNoticeS));
			navView.getMenu().findItem(R.id.nav_schoolInfo).setTitle(getString(R.string.navigation_drawer_schoolInfo));
			navView.getMenu().findItem(R.id.nav_iCalendar).setTitle(getString(R.string.navigation_drawer_iCalendar));
			navView.getMenu().findItem(R.id.nav_studentStatus).setTitle(getString(R.string.navigation_drawer_studentStatus));
			navView.getMenu().findItem(R.id.nav_teacherStatus).setTitle(getString(R.string.navigation_drawer_teacherStatus));
			navView.getMenu().findItem(R.id.nav_eEnrolment).setTitle(getString(R.string.navigation_drawer_eEnrolment));
			navView.getMenu().findItem(R.id.nav_about).setTitle(getString(R.string.navigation_drawer_about));
		}
		if (isKindergarten && !isDigitalChannelsEnabled) {
			navView.getMenu().findItem(R.id.nav_dc2).setTitle(getString(R.string.navigation_drawer_iPLP));
		}
		// The incentive item's title comes from a school flag chosen by language: ModuleTitleEN
		// when e_2.F() returns "en", and ModuleTitleCH otherwise.
		if (com.bumptech.glide.e_2.F().equals("en")) {
			navView.getMenu().findItem(R.id.nav_incentiveSchemeGeneral).setTitle(schoolFlag.getSchoolFlag(this.currentAccount.slotName, "incentiveSchemeGeneral_ModuleTitleEN"));
		} else {
			navView.getMenu().findItem(R.id.nav_incentiveSchemeGeneral).setTitle(schoolFlag.getSchoolFlag(this.currentAccount.slotName, "incentiveSchemeGeneral_ModuleTitleCH"));
		}
		// Every module flag starts false, and only the rights loop below can set one true.
		Boolean staffAtt = false;
		Boolean takeAttendance = false;
		Boolean schoolNews = false;
		Boolean schoolCal = false;
		Boolean eNoticeS = false;
		Boolean eHW = false;
		Boolean eHWImport = false;
		Boolean studentPerformance = false;
		Boolean eEnrolment = false;
		Boolean studentStatus = false;
		Boolean teacherStatus = false;
		Boolean flippedchannel = false;
		Boolean digitalChannels = false;
		Boolean schoolInfo = false;
		Boolean valriVo = false;
		Boolean eDiscipline = false;
		Boolean eBooking = false;
		Boolean fireDrillEvent = false;
		Boolean hostelTakeAtt = false;
		Boolean applyLeave = false;
		Boolean eSchoolBusTeacher = false;
		Boolean iPf = false;
		Boolean eInventory = false;
		Boolean incentiveSchemeGeneral = false;
		Boolean MacauHealthCode = false;
		Boolean RapidAntigenTests = false;
		Boolean iCalendar = false;
		Boolean ePOS = false;
		Boolean eSports = false;
		Boolean JustChatGPT = false;
		Boolean PIAChat = false;
		Boolean SLRS = false;
		Boolean lanraTro = false;
		Boolean eSurvey = false;
		Boolean physical_fitness = false;
		Boolean ZenroDex = false;
		Boolean StudentTapCardTime = false;
		Boolean bodyTemperature = false;
		Boolean dailyChallenge = false;
		Boolean csDorsaNex = false;
		Boolean eKey = false;
		Boolean approveLeave = false;
		Boolean eCircular = false;
		Boolean iMail = false;

		MessageDatabase moduleDB;
		moduleDB = new MessageDatabase(this.app, 4);

		ArrayList modules = moduleDB.getModuleAccessRights(appTeacherId);

		// Only rights with recordStatus 1 count, and names must match exactly, case included; e.g.
		// "HostelTakeAtt" sets hostelTakeAtt, while unknown names fall to default. A flag is only
		// ever set true, so duplicate rows or a later row with another status cannot clear it.
		// groupMessage sets the field groupMessageEnabled, which switchFragment and onResume read
		// later.
		for (Iterator iterator = modules.iterator(); iterator.hasNext(); ) {
			ModuleAccessRight module = (ModuleAccessRight) iterator.next();
			String moduleName = module.moduleName;
			int canUse = module.recordStatus;
			if (1 == canUse) {

				switch (moduleName) {
					case "ZenroDex":
						ZenroDex = true;
						break;
					case "fireDrillEvent":
						fireDrillEvent = true;
						break;
					case "takeAttendance":
						takeAttendance = true;
						break;
					case "bodyTemperature":
						bodyTemperature = true;
						break;
					case "lanraTro":
						lanraTro = true;
						break;
					case "studentStatus":
						studentStatus = true;
						break;
					case "iCalendar":
						iCalendar = true;
						break;
					case "digitalChannels":
						digitalChannels = true;
						break;
					case "dailyChallenge":
						dailyChallenge = true;
						break;
					case "StudentTapCardTime":
						StudentTapCardTime = true;
						break;
					case "eNoticeS":
						eNoticeS = true;
						break;
					case "JustChatGPT":
						JustChatGPT = true;
						break;
					case "schoolInfo":
						schoolInfo = true;
						break;
					case "schoolNews":
						schoolNews = true;
						break;
					case "eHW":
						eHW = true;
						break;
					case "iPf":
						iPf = true;
						break;
					case "SLRS":
						SLRS = true;
						break;
					case "eKey":
						eKey = true;
						break;
					case "ePOS":
						ePOS = true;
						break;
					case "applyLeave":
						applyLeave = true;
						break;
					case "iMail":
						iMail = true;
						break;
					case "incentiveSchemeGeneral":
						incentiveSchemeGeneral = true;
						break;
					case "schoolCal":
						schoolCal = true;
						break;
					case "PIAChat":
						PIAChat = true;
						break;
					case "flippedchannel":
						flippedchannel = true;
						break;
					case "approveLeave":
						approveLeave = true;
						break;
					case "groupMessage":
						groupMessageEnabled = true;
						break;
					case "eCircular":
						eCircular = true;
						break;
					case "studentPerformance":
						studentPerformance = true;
						break;
					case "eHWImport":
						eHWImport = true;
						break;
					case "csDorsaNex":
						csDorsaNex = true;
						break;
					case "RapidAntigenTests":
						RapidAntigenTests = true;
						break;
					case "eDiscipline":
						eDiscipline = true;
						break;
					case "physical_fitness":
						physical_fitness = true;
						break;
					case "eEnrolment":
						eEnrolment = true;
						break;
					case "staffAtt":
						staffAtt = true;
						break;
					case "HostelTakeAtt":
						hostelTakeAtt = true;
						break;
					case "teacherStatus":
						teacherStatus = true;
						break;
					case "eInventory":
						eInventory = true;
						break;
					case "eBooking":
						eBooking = true;
						break;
					case "valriVo":
						valriVo = true;
						break;
					case "eSports":
						eSports = true;
						break;
					case "eSurvey":
						eSurvey = true;
						break;
					case "MacauHealthCode":
						MacauHealthCode = true;
						break;
					case "eSchoolBusTeacher":
						eSchoolBusTeacher = true;
						break;
					default:
						break;
				}
			}

		}

		Date IPXStartDate = PermissionHelper.parseDate(schoolFlag.getSchoolFlag(schoolAccount.schoolCode, "IPXStartDate"));
		if (IPXStartDate != null) {
			long timeDiff = System.currentTimeMillis() - IPXStartDate.getTime();
		}

		// Staff attendance needs both the staffAtt right and showStaffAttendanceDetails equal to
		// "1", and a missing setting gives false; e.g. the right present with the setting "0"
		// hides nav_staffAtt.
		String showStaffAttDetails = appSettings.getValue(appTeacherId, "showStaffAttendanceDetails");
		Boolean staffAttVisible = showStaffAttDetails != null ? staffAtt && showStaffAttDetails.equals("1") : false;

		// The home and push message items are made visible on every create.
		navView.getMenu().findItem(R.id.nav_home).setVisible(true);
		navView.getMenu().findItem(R.id.nav_pushmsg).setVisible(true);

		// Each module flag is applied to its menu item, and the next item is looked up in turn
		MenuItem menuItem = navView.getMenu().findItem(R.id.nav_takeAttendance);
		menuItem = MenuVisibility.setVisibleAndFindNext(takeAttendance, menuItem, navView, R.id.nav_leaveApproval);
		menuItem = MenuVisibility.setVisibleAndFindNext(approveLeave, menuItem, navView, R.id.nav_eNotice);
		menuItem = MenuVisibility.setVisibleAndFindNext(eCircular, menuItem, navView, R.id.nav_imail);
		menuItem = MenuVisibility.setVisibleAndFindNext(iMail, menuItem, navView, R.id.nav_schoolNews);
		menuItem = MenuVisibility.setVisibleAndFindNext(schoolNews, menuItem, navView, R.id.nav_schoolCalendar);
		menuItem = MenuVisibility.setVisibleAndFindNext(schoolCal, menuItem, navView, R.id.nav_iCalendar);
		menuItem = MenuVisibility.setVisibleAndFindNext(iCalendar, menuItem, navView, R.id.nav_eNoticeS);
		menuItem = MenuVisibility.setVisibleAndFindNext(eNoticeS, menuItem, navView, R.id.nav_eHW);
		menuItem = MenuVisibility.setVisibleAndFindNext(eHW, menuItem, navView, R.id.nav_eHWImport);
		menuItem = MenuVisibility.setVisibleAndFindNext(eHWImport, menuItem, navView, R.id.nav_studentPerformance);
		menuItem = MenuVisibility.setVisibleAndFindNext(studentPerformance, menuItem, navView, R.id.nav_eEnrolment);
		menuItem = MenuVisibility.setVisibleAndFindNext(eEnrolment, menuItem, navView, R.id.nav_studentStatus);
		menuItem = MenuVisibility.setVisibleAndFindNext(studentStatus, menuItem, navView, R.id.nav_teacherStatus);
		menuItem = MenuVisibility.setVisibleAndFindNext(teacherStatus, menuItem, navView, R.id.nav_messages);
		menuItem = MenuVisibility.setVisibleAndFindNext(groupMessageEnabled, menuItem, navView, R.id.nav_CalleRa);
		menuItem = MenuVisibility.setVisibleAndFindNext(flippedchannel, menuItem, navView, R.id.nav_dc2);
		menuItem = MenuVisibility.setVisibleAndFindNext(digitalChannels, menuItem, navView, R.id.nav_schoolInfo);
		menuItem = MenuVisibility.setVisibleAndFindNext(schoolInfo, menuItem, navView, R.id.nav_valriVo);
		menuItem = MenuVisibility.setVisibleAndFindNext(valriVo, menuItem, navView, R.id.nav_eDiscipline);
		menuItem = MenuVisibility.setVisibleAndFindNext(eDiscipline, menuItem, navView, R.id.nav_eBooking);
		menuItem = MenuVisibility.setVisibleAndFindNext(eBooking, menuItem, navView, R.id.nav_fireDrillEvent);
		menuItem = MenuVisibility.setVisibleAndFindNext(fireDrillEvent, menuItem, navView, R.id.nav_hostelTakeAtt);
		menuItem = MenuVisibility.setVisibleAndFindNext(hostelTakeAtt, menuItem, navView, R.id.nav_applyLeave);
		menuItem = MenuVisibility.setVisibleAndFindNext(applyLeave, menuItem, navView, R.id.nav_eSchoolBusTeacher);
		menuItem = MenuVisibility.setVisibleAndFindNext(eSchoolBusTeacher, menuItem, navView, R.id.nav_iPf);
		menuItem = MenuVisibility.setVisibleAndFindNext(iPf, menuItem, navView, R.id.nav_eInventory);
		menuItem = MenuVisibility.setVisibleAndFindNext(eInventory, menuItem, navView, R.id.nav_staffAtt);
		menuItem = MenuVisibility.setVisibleAndFindNext(staffAttVisible, menuItem, navView, R.id.nav_incentiveSchemeGeneral);
		menuItem = MenuVisibility.setVisibleAndFindNext(incentiveSchemeGeneral, menuItem, navView, R.id.nav_ePos);
		menuItem = MenuVisibility.setVisibleAndFindNext(ePOS, menuItem, navView, R.id.nav_eSports);
		menuItem = MenuVisibility.setVisibleAndFindNext(eSports, menuItem, navView, R.id.nav_JustChatGPT);
		menuItem = MenuVisibility.setVisibleAndFindNext(JustChatGPT, menuItem, navView, R.id.nav_PIAChat);
		// Each flag lands on the item fetched by the call before it, so the next line applies SLRS
		// to nav_substitution, just as staffAttVisible above was applied to nav_staffAtt.
		menuItem = MenuVisibility.setVisibleAndFindNext(PIAChat, menuItem, navView, R.id.nav_substitution);
		menuItem = MenuVisibility.setVisibleAndFindNext(SLRS, menuItem, navView, R.id.nav_lanraTro);
		menuItem = MenuVisibility.setVisibleAndFindNext(lanraTro, menuItem, navView, R.id.nav_eSurvey);
		menuItem = MenuVisibility.setVisibleAndFindNext(eSurvey, menuItem, navView, R.id.nav_physicalFitness);
		menuItem = MenuVisibility.setVisibleAndFindNext(physical_fitness, menuItem, navView, R.id.nav_ZenroDex);
		// The last link sets ZenroDex on nav_ZenroDex and receives nav_StudentTapCardTime, so
		// StudentTapCardTime is applied to the returned item directly.
		MenuVisibility.setVisibleAndFindNext(ZenroDex, menuItem, navView, R.id.nav_StudentTapCardTime).setVisible(StudentTapCardTime);

		// Macau health code takes precedence over rapid antigen tests
		if (MacauHealthCode || RapidAntigenTests) {
			// With both MacauHealthCode and RapidAntigenTests set, only the MacauHealthCode item
			// shows; with neither set, nav_healthStatement follows bodyTemperature. onCreate
			// leaves at most one of the three items visible.
			if (MacauHealthCode) {
				navView.getMenu().findItem(R.id.nav_healthStatement_MacauHealthCode).setVisible(MacauHealthCode);
				navView.getMenu().findItem(R.id.nav_healthStatement).setVisible(false);
				navView.getMenu().findItem(R.id.nav_healthStatement_RAT).setVisible(false);
			} else {
				navView.getMenu().findItem(R.id.nav_healthStatement_RAT).setVisible(RapidAntigenTests);
				navView.getMenu().findItem(R.id.nav_healthStatement).setVisible(false);
				navView.getMenu().findItem(R.id.nav_healthStatement_MacauHealthCode).setVisible(false);
			}
		} else {
			navView.getMenu().findItem(R.id.nav_healthStatement).setVisible(bodyTemperature);
			navView.getMenu().findItem(R.id.nav_healthStatement_MacauHealthCode).setVisible(false);
			navView.getMenu().findItem(R.id.nav_healthStatement_RAT).setVisible(false);
		}

		// About is made visible on every create, while the daily challenge and eKey items follow
		// their rights.
		navView.getMenu().findItem(R.id.nav_about).setVisible(true);
		navView.getMenu().findItem(R.id.nav_dailyChallenge).setVisible(dailyChallenge);

		// Accounts tagged "T" never see either dorsaNex item. Other accounts always see the
		// first-year item, and see nav_dorsaNex only with the csDorsaNex right. The unread dorsaNex
		// requests further down use the same split.
		if (MyApplication.tags.contains("T")) {
			navView.getMenu().findItem(R.id.nav_DorsaNexFirstYear).setVisible(false);
			navView.getMenu().findItem(R.id.nav_dorsaNex).setVisible(false);
		} else {
			navView.getMenu().findItem(R.id.nav_DorsaNexFirstYear).setVisible(true);
			navView.getMenu().findItem(R.id.nav_dorsaNex).setVisible(csDorsaNex);
		}
		navView.getMenu().findItem(R.id.nav_eKey).setVisible(eKey);

		// A new HomeFragment is made on every onCreate, and it becomes the instance that
		// switchFragment reuses for nav_home.
		homeFragment = new HomeFragment();
		Bundle args = new Bundle();
		args.putInt("AppAccountID", appAccountId);
		args.putInt("AppTeacherID", appTeacherId);
		homeFragment.I0(args);

		pendingFragments = new ArrayList();
		pendingFragmentTags = new ArrayList();

		// A launch with IsFromGCM true queues fragments to open above home. A group id of 0 queues
		// the push message list with IsFromGCM set and checks the item for group 1. Any other id
		// queues the message group list and, if the group is found, its chat, then checks the item
		// for group 18.
		if (isFromGcm) {

			if (targetMessageGroupId == 0) {

				pushMessageFragment = new PushMessageFragment();
				args = new Bundle();
				args.putInt("AppAccountID", appAccountId);
				args.putInt("AppTeacherID", appTeacherId);
				args.putBoolean("IsFromGCM", true);
				pushMessageFragment.I0(args);
				pendingFragments.add(pushMessageFragment);
				pendingFragmentTags.add("PushMessageFragment");

				checkMenuItem(1, 0);

			} else {

				messageGroupListFragment = GroupMessageTabFragment.newInstance(appAccountId, appTeacherId,
																			   false, null, null, null, null, 0);

				pendingFragments.add(messageGroupListFragment);
				MessageDatabase db;
				UserInfo user;
				MessageGroup group;

				db = new MessageDatabase(this.app, 3);
				user = db.getUserInfoByTeacher(appTeacherId);
				// The group is looked up by the target id and the user's appUserInfoId and
				// schoolCode; when the result is null, only the group list is queued.
				group = db.getMessageGroupByGroupUser(targetMessageGroupId, user.appUserInfoId, user.schoolCode);
				if (group != null) {

					Fragment messagingFragment = new ChatFragment();
					args = new Bundle();
					args.putInt("AppUserInfoID", user.appUserInfoId);
					args.putInt("AppMessageGroupID", group.id);
					messagingFragment.I0(args);
					pendingFragments.add(messagingFragment);
					pendingFragmentTags.add("MessagingFragment");
				}

				checkMenuItem(18, 0);
			}

		}

		// HomeFragment is committed first under the tag "HomeFragment", then each queued fragment
		// in its own transaction in list order, so a chat is committed after its group list.
		BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
		fragmentTransaction.f = 4097;
		fragmentTransaction.i(R.id.fragment_container, homeFragment, "HomeFragment");
		fragmentTransaction.e(false);

		for (int i = 0; i < pendingFragments.size(); i++) {
			fragmentTransaction = new BackStackRecord(fragmentManager);
			fragmentTransaction.f = 4097;
			fragmentTransaction.i(R.id.fragment_container, (Fragment) pendingFragments.get(i), null);
			fragmentTransaction.c();
			fragmentTransaction.e(false);
		}

		// From UPSIDE_DOWN_CAKE on, registration goes through ReceiverCompat, and on older
		// versions straight to registerReceiver; onDestroy unregisters the receiver either way.
		this.closeAppReceiver = new PushReceiver(this, 0);

		IntentFilter filter;
		filter = new IntentFilter("com.ralravik.eclassteacher.CloseApplication");
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			ReceiverCompat.registerReceiver(this, closeAppReceiver, filter);
		} else {
			registerReceiver(closeAppReceiver, filter);
		}

		// BackgroundTask code 1 runs on every create, while code 0 runs further down only when
		// group messages are enabled.
		BackgroundTask getLoginInfoBackgroundTask = new BackgroundTask(this, 1);
		getLoginInfoBackgroundTask.execute(new Void[0]);

		BadgeManager retriever;
		// BadgeManager holds the account, school and teacher records used to build the badge
		// request here and the unread and approval requests after it.
		retriever = new BadgeManager(this.app, this.currentAccount, this.schoolAccount, this.userInfo);

		// Request the badge counts of the modules the teacher can use
		LeaveRecord badgeAccount = retriever.account;
		// The session id is taken for the account's leaveType. The last retrieve time is stored
		// under "PushMessageLatestRetrieveTime" plus reason plus slotName, e.g. reason "A" and
		// slotName "S" give "PushMessageLatestRetrieveTimeAS", and it is null before any time was
		// saved.
		String sessionId = MyApplication.getSessionId(badgeAccount.leaveType, this.app);
		String latestRetrieveTime = this.app.getSharedPreferences("MyPrefsFile", 0)
				.getString("PushMessageLatestRetrieveTime" + badgeAccount.reason + badgeAccount.slotName, null);
		int badgeTeacherId = retriever.teacherInfo.id;
		boolean eCircularBadge = false;
		boolean schoolNewsBadge = false;
		boolean eNoticeSBadge = false;
		boolean valriVoBadge = false;
		boolean eSurveyBadge = false;
		// Only five rights with recordStatus 1 ask for a badge: schoolNews, eCircular, eNoticeS,
		// valriVo and eSurvey. staffAtt is passed over explicitly, and any other name is ignored.
		for (ModuleAccessRight module : (ArrayList<ModuleAccessRight>) retriever.moduleStore.getModuleAccessRights(badgeTeacherId)) {
			String moduleName = module.moduleName;
			if (module.recordStatus == 1) {
				if (moduleName.equals("schoolNews")) {
					schoolNewsBadge = true;
					continue;
				}
				if (moduleName.equals("eCircular")) {
					eCircularBadge = true;
					continue;
				}
				if (moduleName.equals("eNoticeS")) {
					eNoticeSBadge = true;
					continue;
				}
				if (moduleName.equals("staffAtt")) {
					continue;
				}
				if (moduleName.equals("valriVo")) {
					valriVoBadge = true;
					continue;
				}
				if (moduleName.equals("eSurvey")) {
					eSurveyBadge = true;
				}
			}
		}
		// The body is built from those five flags and encoded by retriever.api, then sent to the
		// API path appended to baseUrl. No separator is added here, so baseUrl has to end with
		// one.
		JSONObject requestBody = RequestFactory.getMultipleRequest(retriever.teacherInfo, sessionId, retriever.account, latestRetrieveTime,
				eCircularBadge, schoolNewsBadge, eNoticeSBadge, valriVoBadge, eSurveyBadge);
		JSONObject encodedBody = retriever.api.encode(requestBody.toString());
		String requestUrl = StringUtils.concat(new StringBuilder(), retriever.school.baseUrl, "eclassappapi/index.php");
		// HeartBeatStore code 3 receives the response together with the BadgeManager, and no error
		// listener is given; the request gets its own retry policy before being added to the
		// loader from TaggedHolder.
		HeartBeatStore responseListener = new HeartBeatStore(3, retriever);
		m_2 errorListener = null;
		JsonBodyRequest badgeRequest = new JsonBodyRequest(requestUrl, encodedBody, responseListener, errorListener, 0);
		badgeRequest.retryPolicy = new L1.e_2(1.0f, 60000, 1);
		TaggedHolder.getInstance(this.app).getLoader().add(badgeRequest);

		// These requests run on every create, except that the two dorsaNex ones are left out for
		// "T" accounts.
		retriever.requestUnreadIMail();
		// Skipped for "T" accounts, whose dorsaNex menu items are hidden.
		if (!MyApplication.tags.contains("T")) {
			retriever.requestUnreadDorsaNex();
			retriever.requestUnreadCsDorsaNex();
		}
		retriever.requestLeaveApproval();
		retriever.requestMuteTime();

		// With group messages enabled, BackgroundTask code 0 runs and GroupMessageApi asks for the
		// non-office-hour reminder, using a session id taken for appAccountId.
		if (groupMessageEnabled) {

			getLoginInfoBackgroundTask = new BackgroundTask(this, 0);
			getLoginInfoBackgroundTask.execute(new String[0]);

			GroupMessageApi api;
			api = new GroupMessageApi(this.app, this.teacherInfo);
			api.fetchNonOfficeHourRemindMessage(teacherInfo.intranetUserId, false, schoolAccount, MyApplication.getSessionId(appAccountId, this.app));
		}

		// The dialog below appears only when both IPXStartDate and IPEJStopDate parse and the
		// start date has passed. Its text and buttons then depend on whether the stop date has
		// passed and on whether the named package is installed and enabled.
		MessageDatabase schoolFlagInstance = new MessageDatabase(this.app, 5);

		Date IPXStartDateForShowUpdate = PermissionHelper.parseDate(schoolFlagInstance.getSchoolFlag(this.schoolAccount.schoolCode, "IPXStartDate"));
		String IPEJStopDateString = schoolFlagInstance.getSchoolFlag(this.schoolAccount.schoolCode, "IPEJStopDate");
		Date IPEJStopDate = PermissionHelper.parseDate(IPEJStopDateString);

		if (IPXStartDateForShowUpdate != null && IPEJStopDate != null) {
			long timeDiff = System.currentTimeMillis() - IPXStartDateForShowUpdate.getTime();
			if (timeDiff > 0) {
				String language;
				String schoolName;

				// The language here comes from the default Locale, with any language containing
				// "zh" giving the Chinese name; this can differ from the e_2.F() test in
				// setupNavHeader.
				if (!Locale.getDefault().getLanguage().contains("zh")) {
					language = "en";
				} else {
					language = "zh";
				}

				if (language.equals("zh")) {
					schoolName = this.schoolAccount.chineseName;
				} else {
					schoolName = this.schoolAccount.englishName;
				}

				// True once the current time is past IPEJStopDate; a stop date one day ago, for
				// example, makes it true and selects the end message.
				boolean isAfterIPEJStopDate = (System.currentTimeMillis() - IPEJStopDate.getTime()) > 0;

				boolean IPXAppInstalled = false;
				String packageName = "hk.eclass.ipx.teacher";

				// A missing package gives false, and so does one that is installed but disabled.
				try {
					PackageManager pm = MyApplication.instance.getPackageManager();
					ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
					if (ai != null) {
						IPXAppInstalled = ai.enabled ? true : false;
					}
				} catch (PackageManager.NameNotFoundException ignored) {
					IPXAppInstalled = false;
				}

				String optionalMessage;
				if (isAfterIPEJStopDate) {
					optionalMessage = getString(R.string.show_IPEJ_End_message);
				} else {
					// Before the stop date, the message includes the stop date string exactly as
					// stored in the school flag.
					optionalMessage = getString(R.string.show_IPEJ_message, IPEJStopDateString);
				}
				String alertMessage = schoolName + " " + optionalMessage;

				SpannableString spannableString = new SpannableString(alertMessage);
				// The bold span covers the school name at the start of the message, e.g.
				// characters 0 to 3 for a three-letter name.
				spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, schoolName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				String sPositiveButtonText;
				if (IPXAppInstalled) {
					sPositiveButtonText = getString(R.string.use_IPX_button);
				} else {
					sPositiveButtonText = getString(R.string.show_IPX_installation_button);
				}

				DialogHolder helper = new DialogHolder();
				helper.shown = false;
				View dialogView = LayoutInflater.from(this).inflate(R.layout.ipj_retirement_dialog, null);
				helper.view = dialogView;
				helper.messageText = (TextView) dialogView.findViewById(R.id.msgtext);
				helper.okButton = (Button) ((View) helper.view).findViewById(R.id.okbtn);
				helper.cancelButton = (Button) ((View) helper.view).findViewById(R.id.cancelbtn);
				helper.closeButton = (ImageButton) ((View) helper.view).findViewById(R.id.closebtn);
				// helper holds the dialog, its views and the shown flag, and the three
				// MainClickListener instances (codes 0, 1 and 2) and HeartBeatStore code 22 are
				// all given this same DialogHolder.
				Dialog retirementDialog = new AlertDialog.Builder(this)
						.setView((View) helper.view).setCancelable(true).create();
				helper.dialog = retirementDialog;
				if (retirementDialog.getWindow() != null) {
					((AlertDialog) helper.dialog).getWindow().setBackgroundDrawable(new ColorDrawable(0));
				}

				((ImageButton) helper.closeButton).setOnClickListener(new MainClickListener(helper, 0));
				((Button) helper.okButton).setOnClickListener(new MainClickListener(helper, 1));
				((Button) helper.cancelButton).setOnClickListener(new MainClickListener(helper, 2));

				TextView msgText;

				msgText = (TextView) helper.messageText;

				if (msgText != null) {
					msgText.setText(spannableString);
				}

				Button okButton = (Button) helper.okButton;

				if (okButton != null) {
					okButton.setText(sPositiveButtonText);
				}

				// Before the stop date, the dialog is cancelable, with the close button shown and
				// the cancel button gone; after it, the dialog is not cancelable, the close button
				// is gone and the cancel button shows.
				boolean cancellable = !isAfterIPEJStopDate;

				AlertDialog dialog = (AlertDialog) helper.dialog;

				if (dialog != null) {
					dialog.setCancelable(cancellable);
					((ImageButton) helper.closeButton).setVisibility(!isAfterIPEJStopDate ? View.VISIBLE : View.GONE);
					((Button) helper.cancelButton).setVisibility(!isAfterIPEJStopDate ? View.GONE : View.VISIBLE);
				}

				helper.listener = new HeartBeatStore(22, this);

				AlertDialog dialog2 = (AlertDialog) helper.dialog;

				// helper.shown prevents a second show through the same helper.
				if (dialog2 != null && !helper.shown) {
					dialog2.show();
					helper.shown = true;
				}
			}
		}
	}

	/**
	 * Undoes the closeAppReceiver registration made in onCreate.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		unregisterReceiver(closeAppReceiver);
	}

	/**
	 * Removes the two local receivers added in onResume, so each registration is paired with one
	 * removal.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		ArrayList tags = MyApplication.tags;
		Context sbManager;
		LocalBroadcastManager localBroadcast;

		sbManager = this;
		localBroadcast = LocalBroadcastManager.getInstance(sbManager);

		localBroadcast.unregisterReceiver(changePwdReceiver);
		LocalBroadcastManager.getInstance(sbManager).unregisterReceiver(reloadBadgeReceiver);

	}

	/**
	 * Registers the local receivers before broadcasting ReloadBadge, so reloadBadgeReceiver is
	 * already registered when that broadcast is sent. It then rechecks the account and handles any
	 * state left in SessionState.INSTANCE.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		Context sbManager;
		LocalBroadcastManager localBroadcast;

		sbManager = this;
		localBroadcast = LocalBroadcastManager.getInstance(sbManager);

		localBroadcast.registerReceiver(changePwdReceiver, new IntentFilter("ChangePwdIntent"));
		LocalBroadcastManager.getInstance(sbManager).registerReceiver(reloadBadgeReceiver, new IntentFilter("ReloadBadge"));

		// refreshAccountState reloads currentAccount on every resume.
		refreshAccountState();

		Intent resumeIntent;
		MyApplication app = this.app;

		resumeIntent = new Intent("ReloadBadge");

		localBroadcast = LocalBroadcastManager.getInstance(app);

		localBroadcast.sendBroadcast(resumeIntent);

		SessionState s = SessionState.INSTANCE;

		// The SessionState values are copied into the pending fields before any branch below reads
		// them.
		pendingGroupName = s.token;
		pendingMessageId = s.sessionId;
		pendingSenderId = s.userName;
		pendingTargetType = s.role;
		pendingTargetUrl = s.schoolName;
		boolean autoSignIn = s.loggedIn;
		boolean rememberMessageGroup = s.remembered;

		// Nothing happens unless expired, remembered or loggedIn is set. loggedIn takes the first
		// branch: MainRunnable code 0 when pendingTargetUrl is null, otherwise the message group
		// list at the pending target. Without it, remembered with the group name "error" runs
		// MainRunnable code 1, and any other case opens the list with the pending values. Both
		// list cases require groupMessageEnabled.
		if (s.expired || rememberMessageGroup || autoSignIn) {

			if (autoSignIn) {

				if (autoSignIn && pendingTargetUrl == null) {
					runOnUiThread(new MainRunnable(this, 0));
					messageGroupListFragment = null;
				} else {

					if (groupMessageEnabled) {

						messageGroupListFragment = GroupMessageTabFragment.newInstance
								(appAccountId, appTeacherId, true,
								 pendingMessageId, pendingGroupName, pendingSenderId, pendingTargetUrl, pendingTargetType);
						pendingFragments.add(messageGroupListFragment);
						MessageDatabase db;
						UserInfo user;

						db = new MessageDatabase(this.app, 3);
						user = db.getUserInfoByTeacher(appTeacherId);
						db.getMessageGroupByGroupUser(targetMessageGroupId, user.appUserInfoId, user.schoolCode);

						checkMenuItem(18, 0);
					}
				}

			} else {

				if (rememberMessageGroup && pendingGroupName.equals("error")) {
					runOnUiThread(new MainRunnable(this, 1));
					messageGroupListFragment = null;
				} else {

					if (groupMessageEnabled) {

						messageGroupListFragment = GroupMessageTabFragment.newInstance
								(appAccountId, appTeacherId, true,
								 pendingMessageId, pendingGroupName, pendingSenderId, pendingTargetUrl, pendingTargetType);

						MessageDatabase db;
						UserInfo user;

						db = new MessageDatabase(this.app, 3);
						user = db.getUserInfoByTeacher(appTeacherId);
						db.getMessageGroupByGroupUser(targetMessageGroupId, user.appUserInfoId, user.schoolCode);

						checkMenuItem(18, 0);
					}
				}
			}

			// A list fragment built above is committed in its own transaction into
			// fragment_container, with no tag.
			if (messageGroupListFragment != null) {

				BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
				fragmentTransaction.f = 4097;
				fragmentTransaction.i(R.id.fragment_container, messageGroupListFragment, null);
				fragmentTransaction.c();
				fragmentTransaction.e(false);
			}

			// The three flags are cleared so the same state is not handled again on the next
			// resume.
			s.expired = false;
			s.remembered = false;
			s.loggedIn = false;
		}
	}

	/**
	 * Reloads currentAccount. When its status is 0, it registers the device through LoginApi for
	 * that account and its school, with this activity as listener; onChanged is this class's
	 * handler for the listener's calls.
	 */
	public final void refreshAccountState() {
		LoginApi api;

		this.currentAccount = this.accountStore.findAccount(appAccountId);

		if (this.currentAccount.status == 0) {

			this.currentAccount = this.accountStore.findAccount(appAccountId);

			ServerConfig school = this.accountStore.findSchoolByCode(this.currentAccount.slotName);
			DatabaseManager dispatcher = new DatabaseManager(5);
			api = new LoginApi(currentAccount, school, dispatcher, (MyApplication) getApplicationContext(), 2);
			api.listener = this;
			api.registerDevice(true, false);
		}
	}

	/**
	 * Looks up the drawer view and passes it to p; when there is no such view, it throws
	 * IllegalArgumentException whose message includes DrawerLayout.k of the gravity.
	 */
	public final void closeDrawer() {
		DrawerLayout drawer;

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		View drawerView = drawer.f(8388611);
		if (drawerView != null) {
			drawer.p(drawerView);
		} else {
			throw new IllegalArgumentException(
					"No drawer view found with gravity " + DrawerLayout.k(8388611));
		}
	}

}
