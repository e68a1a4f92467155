/*
 * Dispatches broadcasts through one receiver class whose constructor-chosen kind decides what
 * target is cast to and what happens. Bluetooth adapter changes drive the eKey presenter, the
 * scanner and the key list; connectivity changes restart pending load requests or compute a
 * network type code for a RequestBatch; download, backoff, calendar, attendance, group and chat
 * kinds refresh their state or screens; several kinds just finish an activity. Each branch returns
 * on its own, so kinds never fall into one another. Any kind outside 0 to 18 reaches the default
 * branch, which feeds non-sticky broadcasts to a CapabilitiesTracker.
 */
package app.receivers;

import app.database.MessageDatabase;

import E3.TaskSource;

import app.webview2.WebViewFragment;

import app.calendar.CalendarFragment;
import app.calendar.CalendarPagerAdapter;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.g_2;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.login.LoadingActivity;
import com.ralravik.eclassteacher.login.LoginActivity;
import com.ralravik.eclassteacher.settings.AboutEClassBarActivity;
import com.ralravik.eclassteacher.settings.SettingActionBarActivity;
import com.ralravik.eclassteacher.settings.SettingActivity;
import com.google.android.gms.internal.measurement.r0_2;

import app.attendance.AttendanceFragment;
import app.attendance.MonthPagerAdapter;

import ble.scan.BaseScanner;
import ble.scan.BluetoothScanner;
import ble.scan.ScanTask;

import app.ekey.ActionRunnable;
import app.ekey.EKeyListFragment;
import app.ekey.EnableModeDialog;

import app.download.PriorityDownloadWorker;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import app.model.MessageGroup;
import app.model.SchoolEvent;
import app.model.TargetUserItem;

import n0.RequestBatch;

import app.groupmessage.GroupInfoFragment;
import app.groupmessage.GroupMessageFragment;
import app.groupmessage.GroupMessageTabFragment;
import app.groupmessage.ChatFragment;
import app.groupmessage.WebSocketManager;

import app.home.DeferredAction;
import app.home.HomeEKeyPresenter;
import app.home.HostHolder;

import t0.Capabilities;
import t0.CapabilitiesTracker;

import ble.model.EKeyRecord;

/** Broadcast receiver whose handling is selected by {@code kind}; {@code target} is the object it acts on. */
public final class ActionReceiver extends BroadcastReceiver {
    /**
     * Object the chosen branch acts on; it is cast to a different type per kind, so pairing a kind
     * with the wrong target fails with ClassCastException at the first cast.
     */
    public Object target;
    /**
     * Picks the switch branch in onReceive and cannot change after construction.
     */
    public final int kind;

    public ActionReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Uses kind 0 and leaves target null; case 0 checks for a null HostHolder, so this instance
     * ignores Bluetooth changes instead of failing.
     */
    public ActionReceiver() {
        this.kind = 0;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Kinds 3 to 9, 11 and 14 read nothing from the intent, so any broadcast delivered to them
        // triggers their action.
        switch (kind) {
            case 0:
                // Only adapter state changes are handled here; any other action goes straight to
                // the return.
                if (intent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                    ArrayList tags = MyApplication.tags;
                    // A missing state extra reads as Integer.MIN_VALUE, which never equals 12
                    // (STATE_ON), so nothing runs.
                    int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
                    HostHolder hostHolder = (HostHolder) target;
                    if (hostHolder != null && state == 12) {
                        HomeEKeyPresenter presenter = hostHolder.host.eKeyPresenter;
                        if (presenter != null) {
                            // bluetoothPromptedFirst is checked before bluetoothPromptedSecond and
                            // only the branch taken clears its flag, so a later ON event can still
                            // serve the other prompt.
                            if (presenter.bluetoothPromptedFirst) {
                                if (presenter.dialogShown) {
                                    // appMode 0 acts at once; any other mode posts a
                                    // DeferredAction to the main looper after 1500 ms, with codes
                                    // 0, 1 and 2 choosing which deferred step runs.
                                    if (presenter.appMode == 0) {
                                        presenter.startRefreshAnimation(presenter.eKeyImage, true);
                                    } else {
                                        new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction(presenter, 1), 1500L);
                                    }
                                } else if (presenter.appMode == 0) {
                                    presenter.refreshWithLoading(presenter.eKeyImage);
                                } else {
                                    new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction(presenter, 0), 1500L);
                                }
                                presenter.bluetoothPromptedFirst = false;
                            } else if (presenter.bluetoothPromptedSecond) {
                                // Without a selected key nothing starts, but the flag is still
                                // cleared below.
                                if (presenter.selectedKey != null) {
                                    if (presenter.appMode == 0) {
                                        presenter.handleBluetoothState(1, presenter.gifView, presenter.selectedKey, true);
                                    } else {
                                        new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction(presenter, 2), 1500L);
                                    }
                                }
                                presenter.bluetoothPromptedSecond = false;
                            }
                        }
                    }
                }
                return;
            case 1: {
                // Reacts only to edges: the old connected value is saved, refreshed from
                // checkConnected(context), and the rest runs only when it changed, for example
                // false to true.
                E3.NetworkMonitor registrar = (E3.NetworkMonitor) target;
                boolean wasConnected = registrar.connected;
                registrar.connected = E3.NetworkMonitor.checkConnected(context);
                if (wasConnected != ((E3.NetworkMonitor) target).connected) {
                    if (Log.isLoggable("ConnectivityMonitor", 3)) {
                        boolean isConnected = ((E3.NetworkMonitor) target).connected;
                    }
                    E3.NetworkMonitor monitor = (E3.NetworkMonitor) target;
                    r0_2 manager = monitor.listener;
                    // On reconnect, under the lock of manager.c, each request that is neither
                    // complete nor cleared is cleared and then begun again at once, or queued in
                    // pendingRequests while the TaskSource is paused.
                    if (monitor.connected) {
                        synchronized ((com.bumptech.glide.m_2) manager.c) {
                            TaskSource ts = (TaskSource) manager.b;
                            Iterator it = L3.CollectionUtil.snapshot((Set) ts.requests).iterator();
                            while (it.hasNext()) {
                                H3.LoadRequest request = (H3.LoadRequest) it.next();
                                if (!request.isComplete() && !request.isCleared()) {
                                    request.clear();
                                    if (!ts.paused) {
                                        request.begin();
                                    } else {
                                        ((ArrayList) ts.pendingRequests).add(request);
                                    }
                                }
                            }
                        }
                    } else {
                        // Going offline does nothing beyond this null check, which throws
                        // NullPointerException when the listener is absent.
                        manager.getClass();
                    }
                }
                return;
            }
            case 2:
                if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
                    // The id defaults to -1 when the extra is absent; only ids this fragment
                    // recorded in downloadIds produce a toast.
                    long id = intent.getLongExtra("extra_download_id", -1L);
                    WebViewFragment fragment = (WebViewFragment) target;
                    if (fragment.downloadIds.contains(id)) {
                        // Removing the id means a repeated broadcast for the same download shows
                        // no second toast; duration 0 below is Toast.LENGTH_SHORT.
                        fragment.downloadIds.remove(id);
                        Toast.makeText(fragment.T(), 0x7f120168, 0).show();
                    }
                }
                return;
            // Kinds 3, 4, 6, 7 and 8 only finish their target activity.
            case 3:
                ((LoadingActivity) target).finish();
                return;
            case 4:
                ((LoginActivity) target).finish();
                return;
            case 5: {
                // The current page is read before the adapter is replaced so the pager can be
                // returned to it, with a smooth scroll, once the new CalendarPagerAdapter is set.
                int page = CalendarFragment.viewPager.getCurrentItem();
                // selectedIndex and viewPager are static, so this reset and swap act on state
                // shared by every CalendarFragment.
                CalendarFragment.selectedIndex = 0;
                CalendarFragment fragment2 = (CalendarFragment) target;
                CalendarPagerAdapter adapter = new CalendarPagerAdapter(fragment2.fragmentManager, 0);
                fragment2.pagerAdapter = adapter;
                CalendarFragment.viewPager.setAdapter(adapter);
                CalendarFragment.viewPager.setCurrentItem(page, true);
                // Turns off progress on refreshItem and confirms with a short toast from a string
                // resource.
                fragment2.refreshItem.showProgress(false);
                Toast.makeText(context, fragment2.W().getString(0x7f1200b6), 0).show();
                return;
            }
            case 6:
                ((AboutEClassBarActivity) target).finish();
                return;
            case 7:
                ((SettingActionBarActivity) target).finish();
                return;
            case 8:
                ((SettingActivity) target).finish();
                return;
            case 9: {
                // Same page-keeping adapter swap as kind 5, here with a MonthPagerAdapter built
                // from the fragment and its fragmentManager.
                int page = AttendanceFragment.viewPager.getCurrentItem();
                AttendanceFragment fragment3 = (AttendanceFragment) target;
                MonthPagerAdapter adapter = new MonthPagerAdapter(fragment3, fragment3.fragmentManager);
                fragment3.pagerAdapter = adapter;
                AttendanceFragment.viewPager.setAdapter(adapter);
                AttendanceFragment.viewPager.setCurrentItem(page, true);
                fragment3.refreshItem.showProgress(false);
                fragment3.pagerAdapter.notifyDataSetChanged();
                // The toast appears only while the static refreshing flag is set, and clearing it
                // keeps later broadcasts silent until it is set again.
                if (AttendanceFragment.refreshing) {
                    Toast.makeText(context, fragment3.W().getString(0x7f12042e), 0).show();
                    AttendanceFragment.refreshing = false;
                }
                return;
            }
            case 10: {
                String action = intent.getAction();
                // Handles discovery results, discovery end and adapter state changes for the
                // scanner; other actions are ignored.
                boolean isFound = "android.bluetooth.device.action.FOUND".equals(action);
                BluetoothScanner scanner = (BluetoothScanner) target;
                if (isFound) {
                    BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    // Bundle.getShort returns 0 when the RSSI extra is absent.
                    short rssi = intent.getExtras().getShort("android.bluetooth.device.extra.RSSI");
                    if (device != null) {
                        // The value passed is 10^((|rssi| - 50) / 25): -50 gives 1, -75 gives 10,
                        // -100 gives 100, and a missing RSSI of 0 gives 0.01.
                        scanner.onDeviceFound(EKeyRecord.fromDevice(Math.pow(10.0d, ((Math.abs((int) rssi) - 50.0d) / 25.0d)), device));
                    }
                } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                    scanner.getClass();
                    // The null check throws for a null scanner; otherwise ScanTask code 2 is
                    // posted through the static BaseScanner.mainHandler instead of running inside
                    // onReceive.
                    BaseScanner.mainHandler.post(new ScanTask(scanner, 2));
                } else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
                    int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
                    // State 10 (STATE_OFF) drops the adapter reference and posts ScanTask code 4;
                    // state 12 (STATE_ON) drops it and calls rescan(); turning-on and turning-off
                    // states are ignored.
                    if (state != 10) {
                        if (state == 12) {
                            scanner.adapter = null;
                            scanner.rescan();
                        }
                    } else {
                        scanner.adapter = null;
                        BaseScanner.mainHandler.post(new ScanTask(scanner, 4));
                    }
                }
                return;
            }
            case 11:
                ((g_2) target).m();
                return;
            case 12: {
                if (intent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                    int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
                    EKeyListFragment fragment8 = (EKeyListFragment) target;
                    // State codes are 10 off, 11 turning on, 12 on and 13 turning off;
                    // pendingNotify is cleared while turning on and set while turning off.
                    switch (state) {
                        case 10:
                            return;
                        case 11:
                            fragment8.pendingNotify = false;
                            return;
                        case 12:
                            // Looks up the fragment tagged bluetoothSettingDialog through s_3 and,
                            // only for an EnableModeDialog whose dialogType is 0, calls P0(false,
                            // false).
                            Fragment df = fragment8.s_3.C("bluetoothSettingDialog");
                            if (df instanceof EnableModeDialog) {
                                EnableModeDialog dlg = (EnableModeDialog) df;
                                if (dlg.dialogType == 0) {
                                    dlg.P0(false, false);
                                }
                            }
                            // In the login flow a pending enable request wins over a pending
                            // connect request, both need at least one key in allKeys, an empty
                            // allKeys stops here, and keys with no request still start a scan.
                            if (fragment8.isFromLogin) {
                                if (fragment8.enableRequested && fragment8.allKeys.size() > 0) {
                                    fragment8.scanLayout.setVisibility(0);
                                    // keyType 0 acts at once; other key types defer through an
                                    // ActionRunnable holding this receiver, with codes 0 to 3,
                                    // after 1500 ms on the main looper.
                                    if (fragment8.keyType == 0) {
                                        fragment8.startScan();
                                    } else {
                                        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(this, 0), 1500L);
                                    }
                                    fragment8.enableRequested = false;
                                } else if (fragment8.connectRequested && fragment8.allKeys.size() > 0) {
                                    if (fragment8.keyType == 0) {
                                        fragment8.requestDoorLock(fragment8.pendingKey);
                                    } else {
                                        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(this, 1), 1500L);
                                    }
                                } else if (fragment8.allKeys.size() == 0) {
                                    return;
                                } else {
                                    fragment8.scanLayout.setVisibility(0);
                                    fragment8.startScan();
                                }
                            } else if (!fragment8.enableRequested || fragment8.allKeys.size() != 0 || fragment8.selectedKeys.size() != 0) {
                                // An enable request takes precedence over a connect request, and
                                // each flag is cleared once its action is started or scheduled.
                                if (fragment8.enableRequested) {
                                    if (fragment8.keyType == 0) {
                                        fragment8.startScan();
                                    } else {
                                        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(this, 2), 1500L);
                                    }
                                    fragment8.enableRequested = false;
                                } else if (fragment8.connectRequested) {
                                    if (fragment8.keyType == 0) {
                                        fragment8.sendKeyRequest(fragment8.pendingKey.devSn);
                                    } else {
                                        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(this, 3), 1500L);
                                    }
                                    fragment8.connectRequested = false;
                                }
                                // When permissionChecked is set, keys are reloaded and the list
                                // redrawn once before the flag is cleared; visibility 0 shows a
                                // view and 8 hides it, so only the scan layout stays visible.
                                if (fragment8.permissionChecked) {
                                    fragment8.loadPriorityKeys();
                                    fragment8.reloadAllKeys();
                                    fragment8.loadingBar.setVisibility(8);
                                    fragment8.scanLayout.setVisibility(0);
                                    fragment8.emptyLayout.setVisibility(8);
                                    if (fragment8.selectedKeys.size() > 0) {
                                        fragment8.showListLayout();
                                    }
                                    fragment8.keyAdapter.notifyDataSetChanged();
                                    fragment8.permissionChecked = false;
                                }
                            }
                            return;
                        case 13:
                            fragment8.pendingNotify = true;
                            return;
                        default:
                            return;
                    }
                }
                return;
            }
            case 13: {
                // A null context, intent or action ends handling quietly.
                if (context == null || intent == null) return;
                String action = intent.getAction();
                if (action == null) return;
                // The hash picks the candidate action and equals confirms it, since different
                // strings can share a hash; any other action is ignored.
                int hash = action.hashCode();
                switch (hash) {
                    case -1500940653:
                        if (action.equals("com.tonyodev.fetch2.action.QUEUE_BACKOFF_RESET")) {
                            PriorityDownloadWorker worker = (PriorityDownloadWorker) target;
                            // The backoff resets only for a worker that is neither stopped nor
                            // paused and only for the LibGlobalFetchLib namespace; calling equals
                            // on the literal also copes with a missing extra.
                            if (!worker.stopped && !worker.paused) {
                                worker.getClass();
                                String ns = "LibGlobalFetchLib";
                                if (ns.equals(intent.getStringExtra("com.tonyodev.fetch2.extra.NAMESPACE"))) {
                                    ((PriorityDownloadWorker) target).resetBackoff();
                                }
                            }
                        }
                        return;
                    default:
                        return;
                }
            }
            case 14:
                // Passes the target to the static notifySubscribers.
                WebSocketManager.notifySubscribers((WebSocketManager) target);
                return;
            case 15: {
                // Map the active network to a network type code.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                int networkType = 0;
                // Without a ConnectivityManager, or when reading the network throws
                // SecurityException, the code stays 0.
                if (cm == null) {
                    networkType = 0;
                } else {
                    try {
                        NetworkInfo info = cm.getActiveNetworkInfo();
                        // No active network, or one that is not connected, gives 1.
                        if (info == null || !info.isConnected()) {
                            networkType = 1;
                        } else {
                            // Type 1 (Wi-Fi) gives 2, 6 (WiMAX) gives 5, 9 (Ethernet) gives 7 and
                            // any other unlisted type gives 8; mobile types 0, 4 and 5 are refined
                            // by subtype.
                            switch (info.getType()) {
                                case 0:
                                case 4:
                                case 5:
                                    // Subtypes 1 and 2 give 3, 13 (LTE) gives 5, 18 (IWLAN) gives
                                    // 2, 20 (NR) gives 9 only from SDK 29 on and otherwise 0, the
                                    // other listed subtypes give 4, and unlisted ones such as 16
                                    // give 6; for example subtype 8 gives 4.
                                    switch (info.getSubtype()) {
                                        case 1:
                                        case 2:
                                            networkType = 3;
                                            break;
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 14:
                                        case 15:
                                        case 17:
                                            networkType = 4;
                                            break;
                                        case 13:
                                            networkType = 5;
                                            break;
                                        case 18:
                                            networkType = 2;
                                            break;
                                        case 20:
                                            networkType = n0.SystemInfo.sdkInt >= 29 ? 9 : 0;
                                            break;
                                        default:
                                            networkType = 6;
                                            break;
                                    }
                                    break;
                                case 1:
                                    networkType = 2;
                                    break;
                                case 6:
                                    networkType = 5;
                                    break;
                                case 9:
                                    networkType = 7;
                                    break;
                                default:
                                    networkType = 8;
                                    break;
                            }
                        }
                    } catch (SecurityException e) {
                        networkType = 0;
                    }
                }
                int apiLevel = n0.SystemInfo.sdkInt;
                RequestBatch batch = (RequestBatch) target;
                // Code 5 on SDK 31 or later is not stored directly: a TelephonyListener holding
                // the batch is registered on the main executor and then unregistered, and any
                // RuntimeException there, including the NullPointerException from a missing
                // TelephonyManager, falls back to storing 5.
                if (apiLevel >= 31 && networkType == 5) {
                    try {
                        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
                        tm.getClass();
                        n0.TelephonyListener callback = new n0.TelephonyListener(batch);
                        tm.registerTelephonyCallback(context.getMainExecutor(), callback);
                        tm.unregisterTelephonyCallback(callback);
                    } catch (RuntimeException e) {
                        RequestBatch.updateNetworkType(batch, 5);
                    }
                } else {
                    // Every other code is stored on the batch straight away.
                    RequestBatch.updateNetworkType(batch, networkType);
                }
                return;
            }
            case 16: {
                int groupId = intent.getIntExtra("DeletedGroupId", -1);
                GroupMessageTabFragment fragment9 = (GroupMessageTabFragment) target;

                // Sets lastRequestedGroupId to 0 on each object returned by pagerAdapter.f for
                // indexes below pagerAdapter.c(), cast to GroupMessageFragment, before
                // refreshPages rebuilds the pages.
                for (int i = 0; i < fragment9.pagerAdapter.c(); i++) {
                    GroupMessageFragment page2 = (GroupMessageFragment) fragment9.pagerAdapter.f(fragment9.viewPager, i);
                    page2.lastRequestedGroupId = 0;
                }
                fragment9.refreshPages();
                return;
            }
            case 17: {
                // A missing UpdatedGroupInfo extra reads as 0 and takes the full reload path
                // below; 7 and 4 only refresh the list, and 4 also hides the progress bar.
                int updateType = intent.getExtras().getInt("UpdatedGroupInfo");
                GroupInfoFragment fragment10 = (GroupInfoFragment) target;
                if (updateType == 7) {
                    fragment10.refresh();
                    fragment10.adapter.notifyDataSetChanged();
                    return;
                }
                if (updateType == 4) {
                    fragment10.refresh();
                    fragment10.adapter.notifyDataSetChanged();
                    fragment10.progressBar.setVisibility(8);
                    return;
                }
                // Throws NullPointerException when target is null, before any reload starts.
                fragment10.getClass();
                fragment10.progressBar.setVisibility(8);
                // Reloads the group by messageGroupId and shows its chineseName and englishName in
                // the name and description fields.
                MessageGroup group = fragment10.dbHelper.getMessageGroupById(fragment10.messageGroupId);
                fragment10.groupSettings = group;
                fragment10.groupNameText.setText(group.chineseName);
                fragment10.groupDescText.setText(fragment10.groupSettings.englishName);
                // Listeners are detached before setChecked so these programmatic changes do not
                // call back into the fragment, and are reattached only after both switches hold
                // the stored values.
                fragment10.muteSwitch.setOnCheckedChangeListener(null);
                fragment10.notifySwitch.setOnCheckedChangeListener(null);
                // The switch takes the stored enabledFlag, which is saved before the UI is
                // redrawn.
                fragment10.muteSwitch.setChecked(fragment10.groupSettings.muteFlag == 1);
                fragment10.dbHelper.updateMessageGroup(fragment10.groupSettings);
                int enabledFlag = fragment10.groupSettings.muteFlag;
                fragment10.progressBar.setVisibility(8);
                fragment10.muteSwitch.setChecked(fragment10.groupSettings.muteFlag == 1);
                boolean alertState = false;
                // The action text and hint are shown only when the group is muted and
                // memberInfo.label is "A"; otherwise both are hidden.
                if (fragment10.groupSettings.muteFlag == 1 && fragment10.memberInfo.label.equals("A")) {
                    fragment10.actionText.setVisibility(0);
                    fragment10.actionHint.setVisibility(0);
                } else {
                    fragment10.actionText.setVisibility(8);
                    fragment10.actionHint.setVisibility(8);
                }
                // notifySwitch is checked only when notifyFlag is exactly 1.
                if (fragment10.groupSettings.notifyFlag == 1) {
                    alertState = true;
                }
                fragment10.notifySwitch.setChecked(alertState);
                fragment10.notifySwitch.setEnabled(true);
                fragment10.muteSwitch.setEnabled(true);
                fragment10.muteSwitch.setOnCheckedChangeListener(fragment10);
                fragment10.notifySwitch.setOnCheckedChangeListener(fragment10);
                fragment10.refresh();
                fragment10.updateVisibility();
                fragment10.adapter.notifyDataSetChanged();
                fragment10.notifySwitch.setEnabled(true);
                fragment10.muteSwitch.setEnabled(true);
                return;
            }
            case 18: {
                int updateType = intent.getExtras().getInt("UpdateGroupInfo");
                ChatFragment fragment11 = (ChatFragment) target;
                // The update type is stored on the fragment for every value, not just 4.
                fragment11.pendingChatAction = updateType;
                if (updateType == 4) {
                    // For type 4, each new user id is looked up and its English and Chinese names
                    // collected into two comma-separated lists later joined by a semicolon.
                    ArrayList<Integer> newIds = intent.getExtras().getIntegerArrayList("NewAddedUserIDList");
                    newIds.toString();
                    StringBuilder names = new StringBuilder();
                    StringBuilder chineseNames = new StringBuilder();
                    for (int i = 0; i < newIds.size(); i++) {
                        int userId = newIds.get(i).intValue();
                        MessageDatabase database = fragment11.messageDatabase;
                        // The database is opened with its encryption key for every id and released
                        // after that cursor closes, so each lookup is its own open and release
                        // pair.
                        database.openDatabase(database.encryptionKey);
                        String sql = "SELECT * FROM group_target_user WHERE IntranetUserID = " + userId
                                + " LIMIT 1";
                        Cursor cursor = database.database.rawQuery(sql, null);
                        TargetUserItem user;
                        // LIMIT 1 allows at most one row; the loop keeps the last row read, and no
                        // row leaves user null.
                        if (cursor.moveToFirst()) {
                            do {
                                int appUserInfoId = cursor.getInt(cursor.getColumnIndex("AppUserInfoID"));
                                int intranetUserId = cursor.getInt(cursor.getColumnIndex("IntranetUserID"));
                                String schoolCode = cursor.getString(cursor.getColumnIndex("SchoolCode"));
                                String userNameEn = cursor.getString(cursor.getColumnIndex("UserNameEn"));
                                String userNameCh = cursor.getString(cursor.getColumnIndex("UserNameCh"));
                                String classNameEn = cursor.getString(cursor.getColumnIndex("ClassNameAndNumberEn"));
                                String classNameCh = cursor.getString(cursor.getColumnIndex("ClassNameAndNumberCh"));
                                String relationEn = cursor.getString(cursor.getColumnIndex("RelationEn"));
                                String relationCh = cursor.getString(cursor.getColumnIndex("RelationCh"));
                                int userType = cursor.getInt(cursor.getColumnIndex("UserType"));
                                int targetType = cursor.getInt(cursor.getColumnIndex("TargetType"));
                                int orderIndex = cursor.getInt(cursor.getColumnIndex("OrderIndex"));
                                user = new TargetUserItem(appUserInfoId, intranetUserId, schoolCode, userNameEn,
                                        userNameCh, classNameEn, classNameCh, relationEn, relationCh, userType,
                                        targetType, orderIndex);
                            } while (cursor.moveToNext());
                        } else {
                            user = null;
                        }
                        cursor.close();
                        MessageDatabase.releaseConnection();
                        if (user != null) {
                            names.append(user.userNameEn);
                            String nameCh = user.userNameCh;
                            // An empty Chinese name becomes a single space so that list still has
                            // an entry at that position.
                            if (nameCh.equals("")) {
                                chineseNames.append(" ");
                            } else {
                                chineseNames.append(nameCh);
                            }
                        }
                        // Commas follow every entry but the last even when a user is missing,
                        // keeping both lists aligned: ids 5 and 9, where 5 is Ann with no Chinese
                        // name and 9 is not found, give "Ann,; ,".
                        if (i != newIds.size() - 1) {
                            names.append(",");
                            chineseNames.append(",");
                        }
                    }
                    StringBuilder result = new StringBuilder(names.toString()).append(";").append(chineseNames.toString());
                    // A message is sent only for a non-empty id list, carrying the joined text,
                    // "NR", the current time, the member index and the group id.
                    if (newIds.size() != 0) {
                        String text = result.toString();
                        Date now = new Date();
                        int accountId = fragment11.currentMember.index;
                        int sessionId = fragment11.currentGroup.id;
                        fragment11.sendMessage(new SchoolEvent(text, "NR", now, accountId, sessionId, 0), "", "");
                    }
                }
                // Every update type ends by setting sendUpdateMessage and either requesting the
                // group list from an active WebSocketManager or starting its socket thread when it
                // is not active.
                fragment11.sendUpdateMessage = 1;
                fragment11.messageSender = WebSocketManager.getInstance(fragment11.application, fragment11.currentUser);
                if (fragment11.messageSender.active) {
                    fragment11.messageSender.sendGroupListRequest();
                } else {
                    fragment11.messageSender.startWebSocketThread();
                }
                return;
            }
            default: {
                // The sticky intent delivered at registration is skipped, so only later broadcasts
                // build Capabilities from the intent, the tracker's attributes and routedDevice
                // and pass them to onCapabilitiesChanged.
                boolean isSticky = isInitialStickyBroadcast();
                if (!isSticky) {
                    CapabilitiesTracker dispatcher = (CapabilitiesTracker) target;
                    dispatcher.onCapabilitiesChanged(Capabilities.fromIntent(context, intent, dispatcher.attributes, dispatcher.routedDevice));
                }
                return;
            }
        }
    }
}
