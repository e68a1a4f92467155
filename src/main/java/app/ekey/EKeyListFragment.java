/*
 * Shows a teacher's e-keys as up to four highlighted slots above a scrollable list, scans nearby
 * over Bluetooth, and starts unlocking for a tapped key. Keys come from the local ekey table: rows
 * with a positive Priority fill selectedKeys, which drives the slots, and other rows fill allKeys,
 * which is the list adapter's data. After a scan, filterKeys, updateSlots and markKeyStatus match
 * scan results against each key and set keyStatus, and that value picks each slot's icon and what
 * a tap does. A tap records pendingKey and pendingView and goes through onBluetoothStateAction,
 * which either acts at once or first gets Bluetooth turned on and sets flags. keyType chooses
 * between serial-number scanning with NetworkClient.openDoor and name-matching scanning with
 * BluetoothScanner; isFromLogin chooses between a mode that wipes the table and asks the server
 * for the user's keys, and a mode that lists only keys whose Time contains "all".
 */
package app.ekey;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.background.PermissionRequestListener;
import ble.api.DeviceScanner;
import app.tasks.AppUtils;
import app.tasks.PermissionChecker;
import app.communication.ObserverAdapter;
import app.compat.ReceiverCompat;
import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.dispatch.ActionDispatcher;
import app.dispatch.CallbackDispatcher;
import app.dispatch.CallbackDispatcher2;
import app.model.EKeyItem;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;
import app.parser.ResponseParser;
import protocol.NetworkClient;
import app.receivers.ActionReceiver;
import ble.model.EKeyRecord;
import app.network.request.RequestFactory;
import ble.scan.BaseScanner;
import ble.scan.BluetoothScanner;
import app.runnables.ErrorRunnable;
import app.util.MultiDispatcher;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.android.gms.internal.measurement.r0_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import net.sqlcipher.Cursor;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

public class EKeyListFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    /**
     * These three runtime permissions are requested together under request code 5; t0 accepts the
     * answer when at least three results come back and the first is granted.
     */
    public static final String[] BLUETOOTH_PERMISSIONS = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
            "android.permission.BLUETOOTH_ADVERTISE"};
    public RelativeLayout emptyLayout;
    public RelativeLayout listLayout;
    public RelativeLayout containerLayout;
    public ProgressBar loadingBar;
    public ImageView slot1Icon;
    public GifImageView slot1Gif;
    public TextView slot1Text;
    public ImageView slot2Icon;
    public GifImageView slot2Gif;
    public TextView slot2Text;
    public ImageView slot3Icon;
    public GifImageView slot3Gif;
    public TextView slot3Text;
    public ImageView slot4Icon;
    public GifImageView slot4Gif;
    public TextView slot4Text;
    public KeyListAdapter keyAdapter;
    public RecyclerView keyRecyclerView;
    public RelativeLayout scanLayout;
    public TextView scanText;
    public ImageView scanIcon;
    public ObjectAnimator rotationAnimator;
    /**
     * Keys bound to the four top slots, in slot order through the 4-, 3- and 2-key layouts that
     * bindSlot's callers, updateSlotViews, updateSlotVisibility and onSlotClick must all agree on.
     */
    public ArrayList selectedKeys;
    /**
     * The same list object is handed to keyAdapter in l0, so every loader clears and refills it in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    public ArrayList allKeys;
    /**
     * Integers that adjustContainerHeight scans for the largest value; bindSlot clears the list at
     * the start of each call.
     */
    public ArrayList slotStates;
    /**
     * Set when a scan (action 0) was asked for while Bluetooth was off, either through
     * enableBluetooth or the settings dialog.
     */
    public boolean enableRequested;
    /**
     * Set when a connect (action 1) was asked for while Bluetooth was off.
     */
    public boolean connectRequested;
    /**
     * Guard for a tap in progress: onSlotClick sets it before starting a connect and ignores
     * further taps on status 0 or 1 keys while it is true; l0 resets it to false.
     */
    public boolean pendingChoice;
    /**
     * Set in y0 when the enable mode is 0 and Bluetooth is off, whether or not the settings dialog
     * could be shown.
     */
    public boolean permissionChecked;
    public EKeyItem pendingKey;
    public View pendingView;
    /**
     * Cached eKey_BluetoothEnableMode preference, reread before each use: 1 makes the code call
     * enableBluetooth itself, 0 makes it show the settings dialog instead.
     */
    public int bluetoothMode;
    /**
     * While true, a failed serial-number scan is not retried and restartScanIfVisible does
     * nothing; l0 sets it back to false.
     */
    public boolean busy;
    public boolean isFromLogin;
    /**
     * Set true in y0 just before the one getUserEkeyRequest is sent, so the request is not
     * repeated; it also gates the empty view, the adapter's icon mode and later scans.
     */
    public boolean initialSyncDone;
    /**
     * Keeps checkLocationAndScan from opening the location-settings prompt twice; cleared in g0
     * and onBluetoothReturned when the prompt comes back.
     */
    public boolean locationDialogShown;
    /**
     * On API 31 and above startScan refuses to run until this reaches 3, which l0 sets when all
     * three Bluetooth permissions are held and t0 sets from the grant count.
     */
    public int permissionLevel;
    /**
     * The four slot containers in slot order 0 to 3, as added in l0.
     */
    public ArrayList slotLayouts;
    public RequestFactory apiHelper;
    /**
     * The shared NetworkClient instance assigned in l0, used for serial-number scans and openDoor.
     */
    public NetworkClient permissionHelper;
    public int accountId;
    /**
     * Set once a name-matching search was started, so that m0 releases the BluetoothScanner.
     */
    public boolean enableSent;
    public int teacherId;
    public boolean pendingNotify;
    public MyApplication appContext;
    public ApiClient requestHelper;
    public SettingsItem schoolInfo;
    public TeacherDao keyStoreFactory;
    public ServerConfig serverConfig;
    public AccountDatabase accountDaoFactory;
    public LeaveRecord account;
    /**
     * 0 selects serial-number scanning and openDoor; any other value selects name-matching
     * scanning and unlockKey. j0 stores it in the eKey_KeyType preference so the login mode can
     * read it back.
     */
    public int keyType;
    public AppDatabase dbHelper;
    public View rootView;
    /**
     * Registered in j0 for adapter STATE_CHANGED broadcasts and unregistered in m0.
     */
    public final ActionReceiver bluetoothReceiver = new ActionReceiver(12, this);
    /**
     * Handed to the name-matching scanner through an ErrorRunnable before each search starts.
     */
    public final ItemListLogger enableCallback = new ItemListLogger(0, this);
    /**
     * Subscribed in unlockKey for the generated key and removed again in m0.
     */
    public final ObserverAdapter permissionCallback = new ObserverAdapter(1, this);

    /**
     * Plays a GIF on the slot's child animation view, the same child id that loadSlotGif and
     * showSlotImage look up, with a ViewActionTask as its listener. If loading the drawable
     * throws, the error is printed and the view stays visible without a new drawable.
     */
    public static void showSlotLoading(EKeyListFragment fragment, View view) {
        GifImageView animateView = (GifImageView) view.findViewById(2131362874);
        animateView.setVisibility(0);
        try {
            GifDrawable gifDrawable = new GifDrawable(fragment.W(), 2131230858);
            gifDrawable.a(new ViewActionTask(fragment, view, 1));
            animateView.setImageDrawable(gifDrawable);
            // The slot stops taking taps while the animation runs, so a second tap cannot start
            // another action on it.
            view.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here the passed view is itself the GifImageView. findViewById also matches the view's own
     * id, so the check is true when the view is slot1Gif, and the first slot gets a different GIF
     * from slots 2 to 4.
     */
    public static void showCardLoading(EKeyListFragment fragment, View view) {
        GifImageView animateView = (GifImageView) view;
        animateView.setVisibility(0);
        try {
            GifDrawable gifDrawable;
            if (view.findViewById(2131362875) != null) {
                gifDrawable = new GifDrawable(fragment.W(), 2131230854);
            } else {
                gifDrawable = new GifDrawable(fragment.W(), 2131230859);
            }
            gifDrawable.a(new ViewActionTask(fragment, view, 0));
            animateView.setImageDrawable(gifDrawable);
            view.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens RecordDialogFragment with DialogType 2, and shows nothing when R() returns null.
     */
    public static void showKeyTypeDialog(EKeyListFragment fragment) {
        RecordDialogFragment dialog = new RecordDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("DialogType", 2);
        dialog.I0(bundle);
        androidx.fragment.app.FragmentActivity activity = fragment.R();
        if (activity != null) {
            dialog.S0(activity.k(), null);
        }
    }

    /**
     * Moves keys found in the scan from allKeys into selectedKeys in list order, stopping after
     * four. With keyType 0 a key matches when its devSn equals a scanned id; otherwise it matches
     * when a record's name contains its devMac. Empty slots are then filled from the front of
     * allKeys. Example: allKeys [A,B,C,D,E] with A and D in range gives selectedKeys [A,D] and
     * allKeys [B,C,E]; count is 2, so B and C follow, ending with [A,D,B,C] and [E].
     */
    public static void filterKeys(EKeyListFragment fragment, ArrayList scannedIds, ArrayList scanRecords) {
        Iterator iterator = fragment.allKeys.iterator();
        int count = 0;
        keys:
        while (iterator.hasNext()) {
            EKeyItem key = (EKeyItem) iterator.next();
            // The check comes before matching, so once four keys are found the loop stops and
            // every later key stays in allKeys.
            if (count == 4) {
                break;
            }
            if (fragment.keyType == 0) {
                Iterator idIterator = scannedIds.iterator();
                String scannedId;
                // Searches the scanned ids for this key; when they run out without a match, the
                // labelled continue moves to the next key without raising count.
                do {
                    if (!idIterator.hasNext()) {
                        continue keys;
                    }
                    scannedId = (String) idIterator.next();
                } while (!key.devSn.equals(scannedId));
                // Removing through the iterator keeps the walk over allKeys valid; calling remove
                // on the list here would make the next iterator step throw
                // ConcurrentModificationException.
                iterator.remove();
                fragment.selectedKeys.add(key);
            } else {
                Iterator recordIterator = scanRecords.iterator();
                EKeyRecord scanRecord;
                do {
                    if (!recordIterator.hasNext()) {
                        continue keys;
                    }
                    scanRecord = (EKeyRecord) recordIterator.next();
                } while (!scanRecord.name.contains(key.devMac));
                iterator.remove();
                // The scanned MAC is kept on the key because unlockKey later builds its key and
                // subscription from deviceAddress.
                key.deviceAddress = scanRecord.mac;
                fragment.selectedKeys.add(key);
            }
            count++;
        }
        // Fill the remaining slots with keys that were not found nearby
        if (count < 4) {
            for (; count < 4 && fragment.allKeys.size() > 0; count++) {
                EKeyItem key = (EKeyItem) fragment.allKeys.get(0);
                fragment.allKeys.remove(0);
                fragment.selectedKeys.add(key);
            }
        }
        // allKeys lost entries, so the list adapter is refreshed as well as the slots.
        fragment.updateSlotViews();
        fragment.updateSlotVisibility();
        fragment.keyAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes keyStatus for both lists from the new scan, then rebinds every selected key so
     * slot icons follow the new status. Keys stay in their current lists; nothing moves between
     * slots and the list here.
     */
    public static void updateSlots(EKeyListFragment fragment, ArrayList scannedIds, ArrayList scanRecords) {
        fragment.markKeyStatus(fragment.selectedKeys, scannedIds, scanRecords);
        fragment.markKeyStatus(fragment.allKeys, scannedIds, scanRecords);
        int size = fragment.selectedKeys.size();
        for (int i = 0; i < size; i++) {
            // With three keys the last one takes slot 3, with two keys the second one takes slot 2
            int slot = 2;
            if (size == 3) {
                if (i == 2) {
                    slot = 3;
                } else {
                    slot = i;
                }
            } else if (size != 2 || i != 1) {
                slot = i;
            }
            fragment.bindSlot((EKeyItem) fragment.selectedKeys.get(i), slot);
        }
        fragment.keyAdapter.notifyDataSetChanged();
    }

    /**
     * For slots 0 to 3 the view is itself the GIF view, with the first slot getting its own GIF,
     * and the listener is ClickableTask with 1. Any other slot number, such as -1, treats the view
     * as a container, plays on its child animation view and uses ClickableTask with 0.
     */
    public static void loadSlotGif(EKeyListFragment fragment, View view, int slot) {
        if (slot >= 0 && slot <= 3) {
            ImageView animateView = (GifImageView) view;
            try {
                GifDrawable gifDrawable;
                if (view.findViewById(2131362875) != null) {
                    gifDrawable = new GifDrawable(fragment.W(), 2131230852);
                } else {
                    gifDrawable = new GifDrawable(fragment.W(), 2131230851);
                }
                gifDrawable.a(new ClickableTask(view, 1));
                animateView.setImageDrawable(gifDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ImageView animateView = (GifImageView) view.findViewById(2131362874);
            try {
                GifDrawable gifDrawable = new GifDrawable(fragment.W(), 2131230856);
                gifDrawable.a(new ClickableTask(view, 0));
                animateView.setImageDrawable(gifDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the largest value in slotStates, starting from 0 so negative values never count. 1
     * gives 280dp, 2 leaves the height unchanged, and anything else, including an empty list,
     * gives 320dp. Pixels are dp times density plus 0.5, truncated; at density 1.5, 320dp is
     * 480.5, which becomes 480px.
     */
    public static void adjustContainerHeight(EKeyListFragment fragment) {
        int maxState = 0;
        for (Integer state : (ArrayList<Integer>) fragment.slotStates) {
            if (maxState < state.intValue()) {
                maxState = state;
            }
        }
        ViewGroup.LayoutParams layoutParams = fragment.containerLayout.getLayoutParams();
        if (maxState == 1) {
            layoutParams.height = (int) (fragment.W().getDisplayMetrics().density * 280.0F + 0.5F);
        } else if (maxState != 2) {
            layoutParams.height = (int) (fragment.W().getDisplayMetrics().density * 320.0F + 0.5F);
        }
        fragment.containerLayout.setLayoutParams(layoutParams);
    }

    /**
     * Loads every ekey row ordered by Room into a local list, closes the cursor and releases the
     * database, then adds the rows to allKeys in one step so the adapter's list object stays the
     * same.
     */
    public static void loadAllKeys(EKeyListFragment fragment) {
        fragment.allKeys.clear();
        ArrayList keys = fragment.allKeys;
        AppDatabase dbHelper = fragment.dbHelper;
        // The database must be opened with its password before db can be queried; releaseEkeyDb
        // below is the matching close.
        dbHelper.openDatabase(dbHelper.password);
        ArrayList loadedKeys = new ArrayList<>();
        Cursor cursor = dbHelper.db.rawQuery("SELECT * FROM ekey ORDER BY Room ASC", null);
        if (cursor.moveToFirst()) {
            do {
                cursor.getInt(cursor.getColumnIndex("AppEKeyID"));
                String devSn = cursor.getString(cursor.getColumnIndex("DevSn"));
                String devMac = cursor.getString(cursor.getColumnIndex("DevMac"));
                int devType = cursor.getInt(cursor.getColumnIndex("DevType"));
                String eKey = AppUtils.getColumnString(cursor, "EKey");
                String devMacAddress = cursor.getString(cursor.getColumnIndex("DevMacAddress"));
                int priority = cursor.getInt(cursor.getColumnIndex("Priority"));
                String room = AppUtils.getColumnString(cursor, "Room");
                String time = AppUtils.getColumnString(cursor, "Time");
                int keyStatus = cursor.getInt(cursor.getColumnIndex("KeyStatus"));
                int keyModel = cursor.getInt(cursor.getColumnIndex("KeyModel"));
                loadedKeys.add(new EKeyItem(devSn, devMac, devType, eKey, room, time, keyStatus, keyModel, devMacAddress, priority));
            } while (cursor.moveToNext());
        }
        cursor.close();
        AppDatabase.releaseEkeyDb();
        keys.addAll(loadedKeys);
    }

    /**
     * Opens RecordDialogFragment with DialogType 1, passing the room and time as arguments.
     */
    public static void showRoomTimeDialog(EKeyListFragment fragment, String room, String time) {
        RecordDialogFragment dialog = new RecordDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("DialogType", 1);
        bundle.putString("Room", room);
        bundle.putString("Time", time);
        dialog.I0(bundle);
        dialog.S0(fragment.R().k(), null);
    }

    /**
     * Status 1, status 0 and every other status each pick their own icon, and slot 0 uses a
     * separate set from slots 1 to 3; a key with status 2 in slot 3 gets the last resource below.
     */
    public static void setKeyIcon(EKeyItem key, ImageView view, int slot) {
        int keyStatus = key.keyStatus;
        if (keyStatus == 1) {
            if (slot == 0) {
                view.setImageResource(2131231301);
            } else {
                view.setImageResource(2131231305);
            }
        } else if (keyStatus == 0) {
            if (slot == 0) {
                view.setImageResource(2131231299);
            } else {
                view.setImageResource(2131231303);
            }
        } else if (slot == 0) {
            view.setImageResource(2131231300);
        } else {
            view.setImageResource(2131231304);
        }
    }

    /**
     * Action 0 is a scan and action 1 a connect to pendingKey. With Bluetooth on the action runs
     * now; with it off, mode 1 turns Bluetooth on and mode 0 shows the settings dialog, and either
     * way a flag records what was asked. If Bluetooth is off and the mode is neither 0 nor 1,
     * nothing happens.
     */
    public final void onBluetoothStateAction(int action, View view, EKeyItem key) {
        boolean bluetoothEnabled = isBluetoothEnabled();
        Context context = this.appContext;
        // The preference is read on every call, so a change made in the settings dialog counts
        // from the next action.
        int enableMode = context.getSharedPreferences("MyPrefsFile", 0).getInt("eKey_BluetoothEnableMode", 0);
        this.bluetoothMode = enableMode;
        if (bluetoothEnabled) {
            if (action == 0) {
                if (this.keyType == 0) {
                    // A nonzero return from startScan is treated as failure: the animation stops
                    // and, unless busy, a BluetoothTask retries after two seconds.
                    if (this.permissionHelper.startScan(new ScanResultReceiver(this)) != 0) {
                        stopScanAnimation();
                        if (!this.busy) {
                            new Handler(Looper.getMainLooper()).postDelayed(new BluetoothTask(this, 0), 2000L);
                        }
                    }
                } else {
                    DeviceScanner scanner = android.support.v4.media.session.b_2.l(this.appContext);
                    ItemListLogger callback = this.enableCallback;
                    BaseScanner baseScanner = (BaseScanner) scanner;
                    // Posting queues the ErrorRunnable on the scanner's main handler, so it runs
                    // later on that handler's looper rather than inline.
                    BaseScanner.mainHandler.post(new ErrorRunnable(baseScanner, 3, callback));
                    ((BluetoothScanner) android.support.v4.media.session.b_2.l(this.appContext)).startSearch();
                    // Recorded so that m0 releases the scanner once the fragment is torn down.
                    this.enableSent = true;
                    new Handler(Looper.getMainLooper()).postDelayed(new BluetoothTask(this, 1), 2000L);
                }
            } else if (action == 1) {
                if (!this.isFromLogin) {
                    // In the normal mode a connect first goes through the server check in
                    // sendKeyRequest; only the login mode goes straight to the door-lock or unlock
                    // call that keyType selects.
                    sendKeyRequest(this.pendingKey.devSn);
                } else if (this.keyType == 0) {
                    requestDoorLock(this.pendingKey);
                } else {
                    unlockKey(this.pendingKey);
                }
            }
        } else if (!bluetoothEnabled && enableMode == 1) {
            enableBluetooth();
            if (action == 0) {
                this.enableRequested = true;
            } else if (action == 1) {
                // An earlier tap's key and view are kept if a choice is already pending, so the
                // first request is the one that resumes.
                if (!this.pendingChoice) {
                    this.pendingChoice = true;
                    this.pendingKey = key;
                    this.pendingView = view;
                }
                this.connectRequested = true;
            }
        } else if (!bluetoothEnabled && enableMode == 0) {
            if (action == 0) {
                this.enableRequested = true;
            } else if (action == 1) {
                this.connectRequested = true;
            }
            showBluetoothSettingsDialog();
        }
    }

    /**
     * Sends checkEKeyValidRequest for the key's serial number, encrypted with the ApiClient built
     * in j0, to the school's API endpoint. It relies on schoolInfo and serverConfig, which j0
     * fills only outside login mode, and onBluetoothStateAction calls it only in that mode.
     */
    public final void sendKeyRequest(String devSn) {
        String sessionId = MyApplication.getSessionId(this.accountId, this.appContext);
        int count = this.schoolInfo.count;
        JSONObject requestJson = RequestFactory.checkEKeyValidRequest(count, sessionId, devSn);
        requestJson.toString();
        JSONObject body = this.requestHelper.encrypt(requestJson.toString());
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(this.serverConfig.baseUrl);
        urlBuilder.append("eclassappapi/index.php");
        String url = urlBuilder.toString();
        // Success goes to CallbackDispatcher2 and errors to ActionDispatcher, both built with 13
        // and this fragment.
        JsonBodyRequest jsonRequest = new JsonBodyRequest(url, body, new CallbackDispatcher2(13, this), new ActionDispatcher(13, this), 0);
        jsonRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
        AppUtils.addToRequestQueue(this.appContext, jsonRequest);
    }

    /**
     * With no adapter a toast is shown; with Bluetooth already on nothing happens; otherwise
     * enable() is asked for, and the resulting state change is broadcast as STATE_CHANGED, which
     * bluetoothReceiver is registered for.
     */
    public final void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Toast.makeText(this.T(), this.X(2131886250), 1).show();
        } else if (adapter.isEnabled()) {
        } else {
            adapter.enable();
        }
    }

    /**
     * When checkPlayServices passes, the location-settings request goes out with request code 4,
     * its answer lands in g0, and locationDialogShown blocks repeats. Otherwise, if GPS is off,
     * the rationale dialog for code 3 is shown, and g0 handles code 3 by checking location again.
     */
    public final void checkLocationAndScan() {
        if (this.locationDialogShown) {
            return;
        }
        if (new MultiDispatcher(1, false).checkPlayServices(this.appContext, this.R())) {
            MultiDispatcher dispatcher = new MultiDispatcher(1, false);
            dispatcher.target = new DeviceCallback(this);
            this.locationDialogShown = true;
            dispatcher.requestLocationSettings(this.R(), this.appContext, 4);
        } else {
            if (!((LocationManager) this.appContext.getSystemService("location")).isProviderEnabled("gps")) {
                requestPermission(3);
            }
        }
    }

    /**
     * Hides unused slot containers with INVISIBLE, which keeps their space. Three keys sit in
     * slots 0, 1 and 3, so slot 2 is hidden; two keys sit in 0 and 2, so 1 and 3 are hidden. With
     * one key, slots 1 to 3 are hidden, and with none, slot 0 and its text are hidden too.
     */
    public final void updateSlotVisibility() {
        int size = this.selectedKeys.size();
        if (size < 4) {
            if (size == 3) {
                ((RelativeLayout) this.slotLayouts.get(2)).setVisibility(4);
            } else if (size == 2) {
                ((RelativeLayout) this.slotLayouts.get(1)).setVisibility(4);
                ((RelativeLayout) this.slotLayouts.get(3)).setVisibility(4);
            } else {
                for (; size < 4; size++) {
                    if (size == 0) {
                        ((RelativeLayout) this.slotLayouts.get(size)).setVisibility(4);
                        this.slot1Text.setVisibility(4);
                    } else {
                        ((RelativeLayout) this.slotLayouts.get(size)).setVisibility(4);
                    }
                }
            }
        }
    }

    /**
     * onClick calls this with slots 0 to 3 in screen order.
     */
    public final void onSlotClick(View view, int slot) {
        // Map the clicked slot back to its index in the selected keys
        int size = this.selectedKeys.size();
        if (size != 4) {
            if (size == 3) {
                if (slot == 3) {
                    slot = 2;
                }
            } else if (size == 2) {
                if (slot == 2) {
                    slot = 1;
                }
            } else {
                // With one key only slot 0 is shown, so any tap reads the first key.
                slot = 0;
            }
        }
        // Example: with two keys shown in slots 0 and 2, tapping slot 2 maps to index 1, the
        // second selected key.
        EKeyItem key = (EKeyItem) this.selectedKeys.get(slot);
        int keyStatus = key.keyStatus;
        // Only status 0 or 1 with no choice pending starts a connect; status 2 shows the help
        // dialog even while a choice is pending, and any other status does nothing.
        if (keyStatus != 1 && keyStatus != 0 || this.pendingChoice) {
            if (keyStatus == 2) {
                showHelpDialog();
            }
        } else {
            this.pendingChoice = true;
            this.pendingKey = key;
            this.pendingView = view;
            onBluetoothStateAction(1, view, key);
        }
    }

    /**
     * Loads rows with Priority above 0, lowest priority first, into selectedKeys, then binds them
     * with the shared layout: with three keys the third goes to slot 3, with two keys the second
     * goes to slot 2. Rows past the fourth stay in the list, but bindSlot ignores slot numbers
     * above 3 and updateSlotViews caps at four.
     */
    public final void loadPriorityKeys() {
        this.selectedKeys.clear();
        ArrayList keys = this.selectedKeys;
        AppDatabase dbHelper = this.dbHelper;
        dbHelper.openDatabase(dbHelper.password);
        ArrayList loadedKeys = new ArrayList<>();
        Cursor cursor = dbHelper.db.rawQuery("SELECT * FROM ekey WHERE Priority > 0 ORDER BY Priority ASC", null);
        if (cursor.moveToFirst()) {
            do {
                cursor.getInt(cursor.getColumnIndex("AppEKeyID"));
                String devSn = cursor.getString(cursor.getColumnIndex("DevSn"));
                String devMac = cursor.getString(cursor.getColumnIndex("DevMac"));
                int devType = cursor.getInt(cursor.getColumnIndex("DevType"));
                String eKey = AppUtils.getColumnString(cursor, "EKey");
                String devMacAddress = cursor.getString(cursor.getColumnIndex("DevMacAddress"));
                int priority = cursor.getInt(cursor.getColumnIndex("Priority"));
                String room = AppUtils.getColumnString(cursor, "Room");
                String time = AppUtils.getColumnString(cursor, "Time");
                int keyStatus = cursor.getInt(cursor.getColumnIndex("KeyStatus"));
                int keyModel = cursor.getInt(cursor.getColumnIndex("KeyModel"));
                loadedKeys.add(new EKeyItem(devSn, devMac, devType, eKey, room, time, keyStatus, keyModel, devMacAddress, priority));
            } while (cursor.moveToNext());
        }
        cursor.close();
        AppDatabase.releaseEkeyDb();
        keys.addAll(loadedKeys);
        int size = this.selectedKeys.size();
        for (int i = 0; i < size; i++) {
            EKeyItem key = (EKeyItem) this.selectedKeys.get(i);
            if (size == 3) {
                if (i == 2) {
                    bindSlot(key, 3);
                } else {
                    bindSlot(key, i);
                }
            } else if (size == 2) {
                if (i == 1) {
                    bindSlot(key, 2);
                } else {
                    bindSlot(key, i);
                }
            } else {
                bindSlot(key, i);
            }
        }
        updateSlotViews();
        updateSlotVisibility();
    }

    /**
     * Refills allKeys in place from getEkeys, keeping the adapter's list object.
     */
    public final void reloadAllKeys() {
        this.allKeys.clear();
        this.allKeys.addAll(this.dbHelper.getEkeys());
    }

    /**
     * Request 3 rechecks GPS. Request 4 counts only resultCode -1 (RESULT_OK) as success. Either
     * success path goes through onBluetoothReturned; a failure clears locationDialogShown so the
     * prompt can appear again, then calls R().k().O(). Other request codes get only the super
     * call.
     */
    @Override
    public final void g0(int requestCode, int resultCode, Intent intent) {
        super.g0(requestCode, resultCode, intent);
        if (requestCode != 3) {
            if (requestCode == 4) {
                if (resultCode == -1) {
                    onBluetoothReturned();
                } else {
                    this.locationDialogShown = false;
                    this.R().k().O();
                }
            }
        } else if (isLocationEnabled()) {
            onBluetoothReturned();
        } else {
            this.locationDialogShown = false;
            this.R().k().O();
        }
    }

    /**
     * Used after permissions are granted and from y0, so a scan starts only when the scan bar is
     * VISIBLE and nothing is busy.
     */
    public final void restartScanIfVisible() {
        if (!this.busy && this.scanLayout.getVisibility() == 0) {
            startScan();
        }
    }

    /**
     * Not a pure query: with no adapter it also shows a toast and calls R().k().O() before
     * returning false.
     */
    public final boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean enabled;
        if (adapter == null) {
            Toast.makeText(this.T(), this.X(2131886250), 1).show();
            this.R().k().O();
            enabled = false;
        } else {
            enabled = adapter.isEnabled();
        }
        return enabled;
    }

    /**
     * Only the GPS provider counts, so a device with network location only is treated as having
     * location off.
     */
    public final boolean isLocationEnabled() {
        if (!((LocationManager) this.appContext.getSystemService("location")).isProviderEnabled("gps")) {
            return false;
        }
        return true;
    }

    /**
     * Reads the account, teacher and login-mode arguments, registers the Bluetooth state receiver,
     * and builds the API client and database helpers. Outside login mode it also loads the
     * teacher, account and school config and decides keyType; in login mode schoolInfo, account
     * and serverConfig stay unset.
     */
    @Override
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        BaseBundle arguments = this.g;
        if (arguments != null) {
            this.accountId = arguments.getInt("AppAccountID");
            this.teacherId = this.g.getInt("AppTeacherID");
            this.isFromLogin = this.g.getBoolean("IsFromLogin", false);
        }
        this.J0(true);
        IntentFilter filter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        int sdkInt = Build.VERSION.SDK_INT;
        ActionReceiver receiver = this.bluetoothReceiver;
        // On API 34 and above the receiver is registered through ReceiverCompat instead of
        // directly.
        if (sdkInt >= 34) {
            ReceiverCompat.registerReceiver(this.R(), receiver, filter);
        } else {
            this.D0().registerReceiver(receiver, filter);
        }
        MyApplication application = this.appContext = (MyApplication) this.R().getApplicationContext();
        this.requestHelper = new ApiClient(application.getAesKey());
        this.dbHelper = new AppDatabase(this.R(), 1);
        this.accountDaoFactory = new AccountDatabase(this.appContext);
        this.keyStoreFactory = new TeacherDao(this.appContext);
        this.apiHelper = new RequestFactory(12);
        this.initialSyncDone = false;
        if (!this.isFromLogin) {
            AppDatabase dbHelper = this.dbHelper;
            dbHelper.openDatabase(dbHelper.password);
            // The ekey table is emptied each time the normal mode is created, so slots and list
            // start empty until the server's key list arrives; that is why l0 shows the loading
            // bar when both lists are empty and no sync has run.
            dbHelper.db.execSQL("DELETE FROM ekey");
            AppDatabase.releaseEkeyDb();
            this.schoolInfo = this.keyStoreFactory.findTeacher(this.teacherId);
            String slotName = (this.account = this.accountDaoFactory.findAccount(this.accountId)).slotName;
            // The school config is looked up by the account's slotName and supplies the baseUrl
            // for every request.
            this.serverConfig = this.accountDaoFactory.findSchoolByCode(slotName);
            String viansFlag = new MessageDatabase(this.appContext, 5).getSchoolFlag(this.account.slotName, "eKey_VIANS");
            if (viansFlag != null) {
                // The school flag must be numeric; a non-numeric value makes parseInt throw
                // NumberFormatException.
                this.keyType = Integer.parseInt(viansFlag);
            } else {
                this.keyType = 0;
            }
            Context context = this.appContext;
            SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefsFile", 0).edit();
            editor.putInt("eKey_KeyType", this.keyType);
            editor.apply();
        } else {
            Context context = this.appContext;
            this.keyType = context.getSharedPreferences("MyPrefsFile", 0).getInt("eKey_KeyType", 0);
        }
    }

    /**
     * Shows a GIF on pendingView with no completion listener. If the view has no child animation
     * view, it is itself the GIF view, and the first slot gets a different GIF. Clicks are
     * disabled either way.
     */
    public final void showSlotImage(View view) {
        GifImageView animateView = (GifImageView) view.findViewById(2131362874);
        int gifResId;
        if (animateView == null) {
            animateView = (GifImageView) view;
            gifResId = view.findViewById(2131362875) != null ? 2131230853 : 2131230855;
        } else {
            gifResId = 2131230857;
        }
        animateView.setVisibility(0);
        try {
            animateView.setImageDrawable(new GifDrawable(this.W(), gifResId));
            view.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The options menu is only inflated outside login mode.
     */
    @Override
    public final void k0(Menu menu, MenuInflater inflater) {
        if (!this.isFromLogin) {
            inflater.inflate(2131689490, menu);
        }
    }

    /**
     * Asks NetworkClient to open the door with the key's serial, MAC, type and eKey, with a
     * ResultReceiverTask for the result; the slot GIF starts only when openDoor returns 0.
     */
    public final void requestDoorLock(EKeyItem key) {
        NetworkClient client = this.permissionHelper;
        String devSn = key.devSn;
        ResultReceiverTask callback = new ResultReceiverTask(this, key, 1);
        if (client.openDoor(devSn, key.devMac, key.devType, key.eKey, callback) == 0) {
            showSlotImage(this.pendingView);
        }
    }

    /**
     * Inflates the view and binds every widget, loads keys for the current mode, chooses among
     * empty, loading and list states, wires the adapter and click listeners, sets up the toolbar,
     * checks location and Bluetooth permissions, and attaches the shared NetworkClient.
     */
    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Toolbar toolbar = (Toolbar) (this.rootView = inflater.inflate(2131558597, container, false)).findViewById(2131363333);
        this.emptyLayout = (RelativeLayout) this.rootView.findViewById(2131363048);
        this.listLayout = (RelativeLayout) this.rootView.findViewById(2131363007);
        this.containerLayout = (RelativeLayout) this.rootView.findViewById(2131363008);
        this.keyRecyclerView = (RecyclerView) this.rootView.findViewById(2131363111);
        this.loadingBar = (ProgressBar) this.rootView.findViewById(2131362855);
        this.slot1Icon = (ImageView) this.rootView.findViewById(2131362463);
        this.slot1Gif = (GifImageView) this.rootView.findViewById(2131362875);
        this.slot1Text = (TextView) this.rootView.findViewById(2131363542);
        // slot1Gif is made VISIBLE here; the other slot GIFs are left as the layout sets them.
        this.slot1Gif.setVisibility(0);
        this.slot2Icon = (ImageView) this.rootView.findViewById(2131362464);
        this.slot2Gif = (GifImageView) this.rootView.findViewById(2131362876);
        this.slot2Text = (TextView) this.rootView.findViewById(2131363543);
        this.slot3Icon = (ImageView) this.rootView.findViewById(2131362465);
        this.slot3Gif = (GifImageView) this.rootView.findViewById(2131362877);
        this.slot3Text = (TextView) this.rootView.findViewById(2131363544);
        this.slot4Icon = (ImageView) this.rootView.findViewById(2131362466);
        this.slot4Gif = (GifImageView) this.rootView.findViewById(2131362878);
        this.slot4Text = (TextView) this.rootView.findViewById(2131363545);
        this.scanLayout = (RelativeLayout) this.rootView.findViewById(2131363072);
        this.scanText = (TextView) this.rootView.findViewById(2131363547);
        this.scanIcon = (ImageView) this.rootView.findViewById(2131362520);
        (this.slotLayouts = new ArrayList<>()).add((RelativeLayout) this.rootView.findViewById(2131363003));
        this.slotLayouts.add((RelativeLayout) this.rootView.findViewById(2131363004));
        this.slotLayouts.add((RelativeLayout) this.rootView.findViewById(2131363005));
        this.slotLayouts.add((RelativeLayout) this.rootView.findViewById(2131363006));
        this.allKeys = new ArrayList<>();
        this.selectedKeys = new ArrayList<>();
        this.rotationAnimator = null;
        this.slotStates = new ArrayList<>();
        if (!this.isFromLogin) {
            loadPriorityKeys();
            reloadAllKeys();
            // An empty table after the sync shows the empty view; an empty table before it shows
            // the spinner and removes the scan bar (GONE), waiting for the server's list.
            if (this.selectedKeys.size() == 0 && this.allKeys.size() == 0 && this.initialSyncDone) {
                showEmptyStateView();
            } else if (this.selectedKeys.size() == 0 && this.allKeys.size() == 0 && !this.initialSyncDone) {
                this.loadingBar.setVisibility(0);
                this.scanLayout.setVisibility(8);
            }
            // With no priority keys, the slot area and first label are removed with GONE rather
            // than INVISIBLE, so they take no space.
            if (this.selectedKeys.size() == 0) {
                this.listLayout.setVisibility(8);
                ((RelativeLayout) this.slotLayouts.get(0)).setVisibility(8);
                this.slot1Text.setVisibility(8);
            }
        } else {
            // Coming from login: only keys valid for all periods are listed
            this.allKeys.clear();
            ArrayList keys = this.allKeys;
            AppDatabase dbHelper = this.dbHelper;
            dbHelper.openDatabase(dbHelper.password);
            ArrayList loadedKeys = new ArrayList<>();
            // LIKE matches "all" anywhere in Time and ignores ASCII case, so a Time such as ALL
            // also matches.
            Cursor cursor = dbHelper.db.rawQuery("SELECT * FROM ekey WHERE Time LIKE '%all%' ORDER BY Room ASC", null);
            if (cursor.moveToFirst()) {
                do {
                    cursor.getInt(cursor.getColumnIndex("AppEKeyID"));
                    String devSn = cursor.getString(cursor.getColumnIndex("DevSn"));
                    String devMac = cursor.getString(cursor.getColumnIndex("DevMac"));
                    int devType = cursor.getInt(cursor.getColumnIndex("DevType"));
                    String eKey = AppUtils.getColumnString(cursor, "EKey");
                    String devMacAddress = cursor.getString(cursor.getColumnIndex("DevMacAddress"));
                    int priority = cursor.getInt(cursor.getColumnIndex("Priority"));
                    String room = AppUtils.getColumnString(cursor, "Room");
                    String time = AppUtils.getColumnString(cursor, "Time");
                    int keyStatus = cursor.getInt(cursor.getColumnIndex("KeyStatus"));
                    int keyModel = cursor.getInt(cursor.getColumnIndex("KeyModel"));
                    loadedKeys.add(new EKeyItem(devSn, devMac, devType, eKey, room, time, keyStatus, keyModel, devMacAddress, priority));
                } while (cursor.moveToNext());
            }
            cursor.close();
            AppDatabase.releaseEkeyDb();
            keys.addAll(loadedKeys);
            // Login mode never shows the slot area, only the list.
            this.listLayout.setVisibility(8);
            ((RelativeLayout) this.slotLayouts.get(0)).setVisibility(8);
            this.slot1Text.setVisibility(8);
            if (this.allKeys.size() == 0) {
                this.emptyLayout.setVisibility(0);
            }
            // The scan bar is removed when Bluetooth is off; a missing adapter also brings the
            // toast and call from isBluetoothEnabled.
            if (!isBluetoothEnabled()) {
                this.scanLayout.setVisibility(8);
            }
        }
        // Reset on every view creation, so taps and scan retries work again after the view is
        // rebuilt.
        this.pendingChoice = false;
        this.busy = false;
        ArrayList keys = this.allKeys;
        KeyListAdapter adapter = new KeyListAdapter();
        // The adapter shares allKeys, which is why loaders refill that list rather than replacing
        // it.
        adapter.items = keys;
        this.keyAdapter = adapter;
        // iconMode is only turned on once the first server sync has been sent.
        if (this.initialSyncDone) {
            adapter.iconMode = true;
        }
        adapter.owner = this;
        this.keyRecyclerView.setHasFixedSize(true);
        this.keyRecyclerView.setLayoutManager(new LinearLayoutManager(1));
        this.keyRecyclerView.setAdapter(this.keyAdapter);
        this.slot1Gif.setOnClickListener(this);
        this.slot2Gif.setOnClickListener(this);
        this.slot3Gif.setOnClickListener(this);
        this.slot4Gif.setOnClickListener(this);
        this.scanIcon.setOnClickListener(this);
        toolbar.setTitle(this.X(2131886462));
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) this.R();
        activity.w(toolbar);
        com.facebook.imagepipeline.nativecode.b_2 actionBar = activity.u();
        if (!this.isFromLogin) {
            actionBar.X(2131231224);
        } else {
            actionBar.X(2131231189);
        }
        actionBar.R(true);
        // Without fine location the rationale dialog for request code 1 is shown.
        if (PermissionChecker.checkSelfPermission(this.T(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
            requestPermission(1);
        }
        if (Build.VERSION.SDK_INT >= 31) {
            this.permissionLevel = 0;
            // On API 31 and above all three Bluetooth permissions must be held before
            // permissionLevel reaches 3; otherwise they are requested under code 5 and startScan
            // stays blocked until t0 records the grant.
            if (PermissionChecker.checkSelfPermission(this.appContext, "android.permission.BLUETOOTH_SCAN") == 0
                    && PermissionChecker.checkSelfPermission(this.appContext, "android.permission.BLUETOOTH_ADVERTISE") == 0
                    && PermissionChecker.checkSelfPermission(this.appContext, "android.permission.BLUETOOTH_CONNECT") == 0) {
                this.permissionLevel = 3;
            } else {
                this.C0(BLUETOOTH_PERMISSIONS, 5);
            }
        }
        androidx.fragment.app.FragmentActivity fragmentActivity = this.R();
        // The NetworkClient is created once and shared; its activity is overwritten with the
        // current host each time the view is built.
        if (NetworkClient.instance == null) {
            NetworkClient.instance = new NetworkClient();
        }
        NetworkClient client = NetworkClient.instance;
        client.activity = fragmentActivity;
        this.permissionHelper = client;
        // With GPS off, the location prompt is started straight away.
        if (!isLocationEnabled()) {
            checkLocationAndScan();
        }
        return this.rootView;
    }

    /**
     * Sends submitUnlockStatusRequest with the action and result. The timestamp is the device's
     * local time as "yyyy-MM-dd HH:mm:ss", formatted with ASCII digits (Locale.US) and carrying
     * no time zone. The success and error callbacks are both ResponseCallback, each given the
     * action.
     */
    public final void sendTimeRequest(int action, int result, String devSn) {
        // Like the other requests, this needs schoolInfo and serverConfig, so it can only run
        // outside login mode.
        String sessionId = MyApplication.getSessionId(this.accountId, this.appContext);
        Date time = Calendar.getInstance().getTime();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time);
        int count = this.schoolInfo.count;
        // This factory takes sessionId before count, unlike the key-check and key-list requests,
        // which take count first.
        JSONObject requestJson = RequestFactory.submitUnlockStatusRequest(sessionId, count, devSn, action, result, timestamp);
        JSONObject body = this.requestHelper.encrypt(requestJson.toString());
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(this.serverConfig.baseUrl);
        urlBuilder.append("eclassappapi/index.php");
        String url = urlBuilder.toString();
        JsonBodyRequest jsonRequest = new JsonBodyRequest(url, body, new ResponseCallback(this, action), new ResponseCallback(this, action), 0);
        jsonRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
        AppUtils.addToRequestQueue(this.appContext, jsonRequest);
    }

    /**
     * Unregisters the state receiver, removes the unlock observer, and releases the
     * BluetoothScanner if a name-matching search was started. With pendingNotify also set,
     * BluetoothTask 5 runs one second later.
     */
    @Override
    public final void m0() {
        this.U = true;
        this.D0().unregisterReceiver(this.bluetoothReceiver);
        if (this.enableCallback != null) {
            MultiDispatcher.getInstance();
            MultiDispatcher.removeObserver(this.permissionCallback);
            if (this.enableSent) {
                ((BluetoothScanner) android.support.v4.media.session.b_2.l(this.appContext)).release();
                if (this.pendingNotify) {
                    new Handler(Looper.getMainLooper()).postDelayed(new BluetoothTask(this, 5), 1000L);
                }
            }
        }
    }

    /**
     * Rereads the enable-mode preference and shows EnableModeDialog with DialogType 0, tagged
     * bluetoothSettingDialog. The listener gets the same SharedPreferences.
     */
    public final void showBluetoothSettingsDialog() {
        Context context = this.appContext;
        SharedPreferences preferences = context.getSharedPreferences("MyPrefsFile", 0);
        this.bluetoothMode = preferences.getInt("eKey_BluetoothEnableMode", 0);
        Bundle bundle = new Bundle();
        bundle.putInt("DialogType", 0);
        EnableModeDialog dialog = new EnableModeDialog();
        dialog.I0(bundle);
        dialog.listener = new r0_2(this, preferences, 24, false);
        dialog.S0(this.R().k(), "bluetoothSettingDialog");
    }

    /**
     * Undoes the GONE state that l0 sets on the list, the first slot and its label.
     */
    public final void showListLayout() {
        this.listLayout.setVisibility(0);
        ((RelativeLayout) this.slotLayouts.get(0)).setVisibility(0);
        this.slot1Text.setVisibility(0);
    }

    /**
     * Replaces both the spinner and the scan bar with the empty view.
     */
    public final void showEmptyStateView() {
        this.loadingBar.setVisibility(8);
        this.scanLayout.setVisibility(8);
        this.emptyLayout.setVisibility(0);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // The four slot GIF views map to slots 0 to 3, and the scan icon starts a scan.
        if (id == 2131362875) {
            onSlotClick(view, 0);
        } else if (id == 2131362876) {
            onSlotClick(view, 1);
        } else if (id == 2131362877) {
            onSlotClick(view, 2);
        } else if (id == 2131362878) {
            onSlotClick(view, 3);
        } else if (id == 2131362520) {
            startScan();
        }
    }

    /**
     * Opens RecordDialogFragment with DialogType 0; onSlotClick shows it for a key with status 2.
     */
    public final void showHelpDialog() {
        RecordDialogFragment dialog = new RecordDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("DialogType", 0);
        dialog.I0(bundle);
        dialog.S0(this.R().k(), null);
    }

    /**
     * Home closes the drawer in the normal mode and calls s_3.O() in login mode. Two items replace
     * the container with EKeyPeriodFragment or EKeyRecordFragment, passing the account and teacher
     * ids. The third opens EnableModeDialog with DialogType 1. Unknown ids return false.
     */
    @Override
    public final boolean q0(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            if (!this.isFromLogin) {
                ((MainActivity) this.R()).closeDrawer();
            } else {
                this.s_3.O();
            }
            return true;
        }
        if (itemId == 2131362724) {
            Bundle bundle = new Bundle();
            bundle.putInt("AppAccountID", this.accountId);
            bundle.putInt("AppTeacherID", this.teacherId);
            androidx.fragment.app.Fragment fragment = new EKeyPeriodFragment();
            fragment.I0(bundle);
            FragmentManager fragmentManager = this.R().k();
            androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(fragmentManager);
            transaction.i(2131362310, fragment, "eKeyMyKeyFragment");
            transaction.c();
            transaction.e(false);
            return true;
        }
        if (itemId == 2131362190) {
            androidx.fragment.app.Fragment fragment = new EKeyRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("AppAccountID", this.accountId);
            bundle.putInt("AppTeacherID", this.teacherId);
            fragment.I0(bundle);
            FragmentManager fragmentManager = this.R().k();
            androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(fragmentManager);
            transaction.i(2131362310, fragment, "eKeyRecordFragment");
            transaction.c();
            transaction.e(false);
            return true;
        }
        if (itemId == 2131361968) {
            Bundle bundle = new Bundle();
            bundle.putInt("DialogType", 1);
            EnableModeDialog dialog = new EnableModeDialog();
            dialog.listener = new com.google.android.material.datepicker.c_2(2);
            dialog.I0(bundle);
            dialog.S0(this.R().k(), "bluetoothSettingDialog");
            return true;
        }
        return false;
    }

    /**
     * The positive button hands the request code to PermissionRequestListener. Codes 1 to 3 get a
     * string resource as the message, and any other code gets an empty message.
     */
    public final void requestPermission(int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.T());
        builder.setPositiveButton(2131887205, new PermissionRequestListener(requestCode, 13, this));
        AppUtils.showDialog(builder, requestCode != 1 ? requestCode != 2 ? requestCode != 3 ? "" : this.X(2131886992) : this.X(2131886992) : this.X(2131886992), false);
    }

    @Override
    public final void r0() {
        this.U = true;
    }

    /**
     * Makes VISIBLE the containers the current key count occupies, up to four keys: three keys use
     * slots 0, 1 and 3, two keys use slots 0 and 2. It never hides anything; updateSlotVisibility
     * hides the unused slots.
     */
    public final void updateSlotViews() {
        int size = this.selectedKeys.size();
        if (size >= 4) {
            size = 4;
        }
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                ((RelativeLayout) this.slotLayouts.get(i)).setVisibility(0);
                this.slot1Text.setVisibility(0);
            }
            if (size == 3) {
                if (i == 2) {
                    ((RelativeLayout) this.slotLayouts.get(3)).setVisibility(0);
                } else {
                    ((RelativeLayout) this.slotLayouts.get(i)).setVisibility(0);
                }
            } else if (size == 2) {
                if (i == 1) {
                    ((RelativeLayout) this.slotLayouts.get(2)).setVisibility(0);
                } else {
                    ((RelativeLayout) this.slotLayouts.get(i)).setVisibility(0);
                }
            } else {
                ((RelativeLayout) this.slotLayouts.get(i)).setVisibility(0);
            }
        }
    }

    /**
     * Scans only after three gates pass: location must be on, or the location prompt starts
     * instead; on API 31 and above the Bluetooth permissions must be held, or it returns quietly;
     * and Bluetooth is checked. When Bluetooth is off the scan animation is skipped, but
     * onBluetoothStateAction still runs so it can get Bluetooth turned on.
     */
    public final void startScan() {
        if (!isLocationEnabled()) {
            checkLocationAndScan();
            return;
        }
        if (Build.VERSION.SDK_INT >= 31 && this.permissionLevel < 3) {
            return;
        }
        boolean bluetoothEnabled = isBluetoothEnabled();
        boolean shouldStart = true;
        if (bluetoothEnabled) {
            this.scanIcon.setClickable(false);
            this.scanLayout.setBackgroundResource(2131099835);
            Animator animator = this.rotationAnimator;
            if (animator == null) {
                // The animator is built once, with 720 degrees per one second for keyType 0 and
                // per two seconds otherwise. Its duration is fixed from then on, even if keyType
                // changes.
                ObjectAnimator newAnimator = ObjectAnimator.ofFloat(this.scanIcon, "rotation", new float[]{0.0F, 720.0F});
                this.rotationAnimator = newAnimator;
                if (this.keyType == 0) {
                    newAnimator.setDuration(1000L);
                } else {
                    newAnimator.setDuration(2000L);
                }
                this.rotationAnimator.setInterpolator(new LinearInterpolator());
                // A repeat count of -1 (ValueAnimator.INFINITE) keeps it spinning until
                // stopScanAnimation pauses it.
                this.rotationAnimator.setRepeatCount(-1);
                this.rotationAnimator.start();
            } else if (!animator.isPaused()) {
                // A scan is already running
                shouldStart = false;
            } else {
                // A paused animator means the last scan ended, so it resumes from where it stopped
                // and a new scan starts.
                this.rotationAnimator.resume();
            }
            this.scanText.setVisibility(0);
        }
        if (shouldStart) {
            onBluetoothStateAction(0, null, null);
        }
    }

    @Override
    public final void t0(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            if (requestCode != 2) {
                if (requestCode != 3) {
                    // Only the first result is checked; permissionLevel becomes the number of
                    // results, 3 for the three permissions requested, which meets startScan's
                    // threshold.
                    if (requestCode == 5 && grantResults.length >= 3 && grantResults[0] == 0) {
                        this.permissionLevel = grantResults.length;
                        restartScanIfVisible();
                    }
                } else if (grantResults.length > 0 && grantResults[0] == 0) {
                } else {
                }
            } else if (grantResults.length > 0 && grantResults[0] == 0) {
            }
        } else if (grantResults.length > 0 && grantResults[0] == 0) {
        } else if (PermissionChecker.checkSelfPermission(this.appContext, "android.permission.ACCESS_FINE_LOCATION") != 0
                && PermissionChecker.checkSelfPermission(this.appContext, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            // Reached when fine location was denied but coarse location is held, and shows the
            // rationale dialog for code 1 again.
            requestPermission(1);
        }
    }

    /**
     * Pauses instead of cancelling so startScan can resume the same animator, resets the icon's
     * angle, makes it tappable again and restores the idle background.
     */
    public final void stopScanAnimation() {
        Animator animator = this.rotationAnimator;
        if (animator != null) {
            animator.pause();
        }
        this.scanText.setVisibility(4);
        this.scanIcon.setRotation(0.0F);
        this.scanIcon.setClickable(true);
        this.scanLayout.setBackgroundResource(2131099827);
    }

    @Override
    public final void u0() {
        // In the normal mode, MainActivity is passed 37 and 0 through checkMenuItem.
        this.U = true;
        if (!this.isFromLogin) {
            ((MainActivity) this.R()).checkMenuItem(37, 0);
        }
    }

    /**
     * Runs after the location prompt succeeds. It scans in login mode, or in the normal mode once
     * the server sync has been sent; before that sync it only clears the flag and rereads the
     * mode.
     */
    public final void onBluetoothReturned() {
        this.locationDialogShown = false;
        this.bluetoothMode = this.appContext.getSharedPreferences("MyPrefsFile", 0).getInt("eKey_BluetoothEnableMode", 0);
        boolean fromLogin = this.isFromLogin;
        if (!fromLogin && this.initialSyncDone) {
            startScan();
        } else if (fromLogin) {
            startScan();
        }
    }

    /**
     * Sets the slot's room label and status icon. For slot 0, exactly one selected key sets the
     * container to 230dp, 460px at density 2. Slots 1 to 3 post their own BluetoothTask on the
     * label, so it runs later on the UI thread rather than inline. Slot numbers outside 0 to 3
     * change nothing except clearing slotStates.
     */
    public final void bindSlot(EKeyItem key, int slot) {
        this.slotStates.clear();
        if (slot == 0) {
            this.slot1Text.setText(key.room);
            if (this.selectedKeys.size() == 1) {
                ViewGroup.LayoutParams layoutParams = this.containerLayout.getLayoutParams();
                layoutParams.height = (int) (this.W().getDisplayMetrics().density * 230.0F + 0.5F);
                this.containerLayout.setLayoutParams(layoutParams);
            }
            setKeyIcon(key, this.slot1Icon, slot);
        } else if (slot == 1) {
            this.slot2Text.setText(key.room);
            this.slot2Text.post(new BluetoothTask(this, 2));
            setKeyIcon(key, this.slot2Icon, slot);
        } else if (slot == 2) {
            this.slot3Text.setText(key.room);
            this.slot3Text.post(new BluetoothTask(this, 3));
            setKeyIcon(key, this.slot3Icon, slot);
        } else if (slot == 3) {
            this.slot4Text.setText(key.room);
            this.slot4Text.post(new BluetoothTask(this, 4));
            setKeyIcon(key, this.slot4Icon, slot);
        }
    }

    /**
     * Keys with status 0 are never changed. Other keys become 1 when they match the scan; a key
     * that was 1 and is not matched becomes 2. So a key at 2 that reappears goes back to 1, and
     * one still missing stays 2.
     */
    public final void markKeyStatus(ArrayList keys, ArrayList scannedIds, ArrayList scanRecords) {
        for (EKeyItem key : (ArrayList<EKeyItem>) keys) {
            int keyStatus = key.keyStatus;
            boolean found = false;
            if (keyStatus != 0) {
                if (this.keyType == 0) {
                    for (Object id : scannedIds) {
                        String scannedId = (String) id;
                        if (key.devSn.equals(scannedId)) {
                            key.keyStatus = 1;
                            found = true;
                            break;
                        }
                    }
                } else {
                    // This loop does not stop at the first match, so when several records contain
                    // devMac, the last one's MAC is kept.
                    for (EKeyRecord scanRecord : (ArrayList<EKeyRecord>) scanRecords) {
                        String deviceName = scanRecord.name;
                        if (deviceName.contains(key.devMac)) {
                            key.deviceAddress = scanRecord.mac;
                            key.keyStatus = 1;
                            found = true;
                        }
                    }
                }
            }
            // A key that was available but is no longer in range becomes out of range
            if (!found && key.keyStatus == 1) {
                key.keyStatus = 2;
            }
        }
    }

    /**
     * With no adapter it shows a toast and calls R().k().O(). Otherwise it reconciles Bluetooth
     * with the enable mode, then either sends the one-time key-list request (normal mode, first
     * time) or starts a scan.
     */
    @Override
    public final void y0(View view) {
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            Context context = this.appContext;
            boolean settingsShown = false;
            this.bluetoothMode = context.getSharedPreferences("MyPrefsFile", 0).getInt("eKey_BluetoothEnableMode", 0);
            boolean bluetoothEnabled = isBluetoothEnabled();
            int enableMode = this.bluetoothMode;
            if (enableMode == 0 && !bluetoothEnabled) {
                // The settings dialog is shown only when location is on; settingsShown then stops
                // the scan below from starting behind the dialog.
                if (isLocationEnabled()) {
                    showBluetoothSettingsDialog();
                    settingsShown = true;
                }
                this.permissionChecked = true;
            } else if (enableMode == 1 && !bluetoothEnabled) {
                this.enableRequested = true;
                enableBluetooth();
            } else if (bluetoothEnabled && this.isFromLogin) {
                restartScanIfVisible();
            }
            boolean fromLogin = this.isFromLogin;
            if (!fromLogin && !this.initialSyncDone) {
                // Fetch the user's e-keys once
                this.initialSyncDone = true;
                String sessionId = MyApplication.getSessionId(this.accountId, this.appContext);
                int count = this.schoolInfo.count;
                JSONObject requestJson = RequestFactory.getUserEkeyRequest(count, sessionId);
                requestJson.toString();
                JSONObject body = this.requestHelper.encrypt(requestJson.toString());
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(this.serverConfig.baseUrl);
                urlBuilder.append("eclassappapi/index.php");
                String url = urlBuilder.toString();
                // The key list response goes to DeviceCallback and errors to CallbackDispatcher
                // built with 13; initialSyncDone was set first, so a failed request is not resent
                // from here.
                JsonBodyRequest jsonRequest = new JsonBodyRequest(url, body, new DeviceCallback(this), new CallbackDispatcher(13, this), 0);
                jsonRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
                AppUtils.addToRequestQueue(this.appContext, jsonRequest);
            } else if (!fromLogin && this.initialSyncDone && !settingsShown && isLocationEnabled()) {
                startScan();
            }
            return;
        }
        Toast.makeText(this.T(), this.X(2131886250), 1).show();
        this.R().k().O();
    }

    /**
     * Shows the slot GIF at once, unlike requestDoorLock, which waits for openDoor to return 0. It
     * then generates a key from the scanned MAC and the serial, and subscribes permissionCallback
     * for that MAC. deviceAddress is filled only by a name match in filterKeys or markKeyStatus,
     * so the key must have been seen in a scan.
     */
    public final void unlockKey(EKeyItem key) {
        showSlotImage(this.pendingView);
        ResponseParser.getInstance();
        String generatedKey = ResponseParser.generateKey(key.deviceAddress, key.devSn);
        MultiDispatcher.getInstance();
        String deviceAddress = key.deviceAddress;
        MultiDispatcher.subscribeObserver(deviceAddress, generatedKey, this.permissionCallback);
    }
}
