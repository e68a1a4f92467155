/*
 * Drives the eKey feature of the home page and its dialog. It scans for nearby keys, picks one
 * from the local encrypted ekey table, checks it with the server or unlocks it over Bluetooth, and
 * reports unlock results. The usual entry is startRefreshAnimation: it checks GPS, starts a
 * rotating animation and calls handleBluetoothState. That method scans (state 0), checks the
 * selected key (state 1), or prompts when Bluetooth is off. Scan and network callbacks in other
 * classes are given this presenter and read or write its public state: selectedKey, keyState,
 * hasKeys, the animator, the dialog and several flags. App mode 0 uses the shared NetworkClient,
 * and other modes use a BluetoothScanner with a delayed follow-up.
 */
package app.home;

import app.background.PermissionRequestListener;
import app.callbacks.AudioPlayer;
import app.calendar.CalendarHolder;
import app.checks.Checks;
import app.communication.ObserverAdapter;
import app.api.ApiClient;
import app.database.AppDatabase;
import app.ekey.EnableModeDialog;
import app.ekey.ItemListLogger;
import app.ekey.RecordDialogFragment;
import app.ekey.ViewActionTask;
import app.callbacks.ItemClickListener;
import app.cache.ModelCache;
import app.util.MultiDispatcher;
import app.model.EKeyItem;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.parser.ResponseParser;
import androidx.core.content.ContextCompat;
import app.pdf.PdfLoadRunnable;
import app.batch.RequestBatch;
import app.tasks.AppUtils;
import app.ui.ViewRequestErrorListener;
import ble.api.DeviceScanner;
import ble.scan.BaseScanner;
import ble.scan.BluetoothScanner;
import app.runnables.ErrorRunnable;
import protocol.NetworkClient;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Handles the Bluetooth and eKey logic of the home page and its eKey dialog.
 */
public final class HomeEKeyPresenter {

    public static final String[] BT_PERMISSIONS = {
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_CONNECT",
            "android.permission.BLUETOOTH_ADVERTISE"
    };

    /**
     * appMode 0 selects the NetworkClient path for scanning and unlocking and a 1 s animation
     * cycle. Any other value uses the BluetoothScanner path and a 2 s cycle.
     */
    public final int userId, appMode;
    public final SettingsItem config;
    public final ServerConfig session;
    public final MyApplication app;
    public final FragmentActivity activity;
    public final HomeFragment host;
    public final AppDatabase databaseHelper;
    public final RequestFactory requestBuilder;
    public final ResponseParser keyListHelper;
    public final ArrayList keyEntries;
    /**
     * Both callbacks are built with this presenter so their results reach its fields. scanCallback
     * is handed to the scanner in non-zero app modes.
     */
    public final ItemListLogger scanCallback;
    public final ObserverAdapter permissionCallback;
    public ImageView eKeyImage;
    /**
     * Created anew by each refreshWithLoading call and incremented once per step it starts.
     */
    public RequestBatch loadingCounter;
    /**
     * True from showHomeEKeyDialog until the dialog's onDismiss. While it is set, refreshOnResume
     * animates inside the dialog instead of refreshing the home view.
     */
    public boolean dialogShown;
    /**
     * Written by selectKey: keyState 1 means a status-1 key was picked, 0 means only a status-0
     * key was picked, and 2 means none, with selectedKey null.
     */
    public EKeyItem selectedKey;
    public int keyState;
    /**
     * hasKeys is whether the table holds any status-1 key. permissionRequested stops
     * checkPermissions from asking again until refreshOnResume clears it.
     */
    public boolean hasKeys, permissionRequested;
    public HomeEKeyDialogFragment homeDialog;
    /**
     * Set only in app mode 0, from the NetworkClient singleton; only the mode-0 branches call it.
     */
    public NetworkClient bluetoothManager;
    /**
     * Shared by the home view and the dialog. startRefreshAnimation creates it once, and
     * stopRefreshAnimation and the dialog's onDismiss null it.
     */
    public ObjectAnimator rotateAnimator;
    /**
     * The prompted flags record which state was requested while Bluetooth was off. gifPending
     * makes the next state-1 call in mode 0 unlock directly.
     */
    public boolean bluetoothPromptedFirst, bluetoothPromptedSecond, gifPending;
    public GifImageView gifView;
    /**
     * Copy of the eKey_BluetoothEnableMode preference. With Bluetooth off, 1 shows the Checks
     * notice and 0 opens the mode-choice dialog.
     */
    public int bluetoothEnableMode;
    public final ApiClient encryptor;

    public HomeEKeyPresenter(int userId, SettingsItem config, ServerConfig session,
                             int appMode, FragmentActivity activity, HomeFragment host) {
        this.scanCallback = new ItemListLogger(1, this);
        this.permissionCallback = new ObserverAdapter(2, this);
        this.userId = userId;
        this.config = config;
        this.session = session;
        this.appMode = appMode;
        this.activity = activity;
        this.app = (MyApplication) activity.getApplicationContext();

        this.host = host;

        // Initialize database & other helpers
        this.encryptor = new ApiClient(app.getAesKey());
        this.databaseHelper = new AppDatabase(app, 1);
        this.requestBuilder = new RequestFactory(12);
        this.keyListHelper = new ResponseParser(12);
        this.keyEntries = new ArrayList();

        // Initialize Bluetooth manager if in mode 0
        if (appMode == 0) {
            // The NetworkClient is a process-wide singleton. Each new mode-0 presenter overwrites
            // its activity, so the latest activity is the one it uses.
            if (NetworkClient.instance == null) {
                NetworkClient.instance = new NetworkClient();
            }
            bluetoothManager = NetworkClient.instance;
            bluetoothManager.activity = activity;
        }
    }

    /**
     * Shows the loading GIF on the view and disables clicks on it
     */
    public static void loadLoadingGif(HomeEKeyPresenter presenter, GifImageView gifView) {
        // The drawable is built from resources on each call. A failure is only printed and leaves
        // the view as it was.
        try {
            GifDrawable loadingGifDrawable_startRefresh = new GifDrawable(presenter.activity.getResources(), R.drawable.loading);
            loadingGifDrawable_startRefresh.addAnimationListener(new ViewActionTask(presenter, gifView, 2));
            gifView.setImageDrawable(loadingGifDrawable_startRefresh);
            gifView.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans for keys (state 0) or checks the given key (state 1) when Bluetooth is on,
     * otherwise asks the user to turn Bluetooth on.
     */
    public final void handleBluetoothState(int state, View view, EKeyItem item, boolean isDialog) {
        // Check if Bluetooth is enabled
        boolean isBluetoothAvailable = BluetoothAdapter.getDefaultAdapter().isEnabled();
        // Reread from preferences on every call, so a newly saved mode takes effect without
        // rebuilding the presenter.
        bluetoothEnableMode = app.getSharedPreferences("MyPrefsFile", 0)
                .getInt("eKey_BluetoothEnableMode", 0);
        if (isBluetoothAvailable) {
            if (state == 0) {
                if (appMode == 0) {
                    ImageView imageView = (ImageView) view;
                    SearchResultCallback collector = new SearchResultCallback(this, isDialog, imageView);
                    // A non-zero result from startScan stops the animation right away and shows a
                    // RecordDialogFragment of type 3.
                    if (bluetoothManager.startScan(collector) != 0) {
                        stopRefreshAnimation(imageView, isDialog);
                        RecordDialogFragment recordDialogFragment = new RecordDialogFragment();
                        Bundle args = new Bundle();
                        args.putInt("DialogType", 3);
                        recordDialogFragment.setArguments(args);
                        recordDialogFragment.show(this.activity.getSupportFragmentManager(), null);
                    }
                } else {
                    // In other modes the scanner is obtained twice from the same call. As a
                    // BaseScanner it gets an ErrorRunnable with scanCallback posted to its main
                    // handler, and as a BluetoothScanner it starts searching.
                    DeviceScanner bleScanner = android.support.v4.media.session.b_2.l(app);
                    ItemListLogger itemListLogger = scanCallback;
                    BaseScanner baseScanner = (BaseScanner) bleScanner;
                    BaseScanner.mainHandler.post(new ErrorRunnable(baseScanner, 3, itemListLogger));

                    ((BluetoothScanner) android.support.v4.media.session.b_2.l(app)).startSearch();

                    // A DeferredAction of type 3 runs on the main thread 2000 ms after the search
                    // starts.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new DeferredAction(this, 3),
                            2000L
                    );
                }
            } else if (state == 1) {
                // Mode 0 with gifPending, as set when the dialog opens, unlocks over Bluetooth at
                // once. Clearing the flag sends later calls to the server check.
                if (appMode == 0 && gifPending) {
                    unlockWithKey((GifImageView) view, selectedKey);
                    gifPending = false;
                } else {
                    // Otherwise the key's serial is checked with the server. The GIF stays
                    // unclickable while the request is in flight.
                    GifImageView gifImageView = (GifImageView) view;
                    String devSn = item.devSn;
                    gifImageView.setClickable(false);
                    String sessionId = MyApplication.getSessionId(userId, app);
                    JSONObject jsonData = RequestFactory.checkEKeyValidRequest(config.count, sessionId, devSn);
                    jsonData.toString();
                    JSONObject jsonPayload = encryptor.encrypt(jsonData.toString());
                    // Each server call in this class posts an encrypted JSON body to
                    // eclassappapi/index.php under the session's base URL.
                    String url = new StringBuilder().append(session.baseUrl)
                            .append("eclassappapi/index.php").toString();
                    JsonBodyRequest request =
                            new JsonBodyRequest(url, jsonPayload, new CalendarHolder(this,
                                    gifImageView, 5, false),
                                    new ItemClickListener(this, 4, gifImageView),
                                    0);
                    request.retryPolicy = new L1.e_2(1.0F, 20000, 1);
                    AppUtils.addToQueue(app, request);
                }
            }
        } else if (!isBluetoothAvailable && this.bluetoothEnableMode == 1) {
            Checks.showBluetoothOff();
            if (state == 0) {
                this.bluetoothPromptedFirst = true;
            } else if (state == 1) {
                this.bluetoothPromptedSecond = true;
            }
        } else if (!isBluetoothAvailable && this.bluetoothEnableMode == 0) {
            if (state == 0) {
                this.bluetoothPromptedFirst = true;
            } else if (state == 1) {
                this.bluetoothPromptedSecond = true;
            }
            showBluetoothSettingDialog();
        }
    }

    /**
     * Requests the location settings when possible, otherwise shows an error dialog
     */
    public final void checkPermissions() {
        // Skips overlapping requests. refreshOnResume resets the flag.
        if (permissionRequested) return;

        // With Play Services, location settings are requested through a second MultiDispatcher
        // whose target is a ModelCache(7) holding this presenter. Without them, only a disabled
        // GPS leads to error dialog 3.
        if (new MultiDispatcher(1, false).checkPlayServices(app, activity)) {
            MultiDispatcher r7Helper = new MultiDispatcher(1, false);
            r7Helper.target = new ModelCache(7, this);
            permissionRequested = true;
            r7Helper.requestLocationSettings(activity, app, 5);
        } else {
            if (!MultiDispatcher.isGpsEnabled(app)) {
                showErrorDialog(3);
            }
        }
    }

    /**
     * Shows an error dialog; codes 1 to 3 share the same message, other codes show none
     */
    public final void showErrorDialog(int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The code is also passed to the OK button's listener, although codes 1 to 3 show the same
        // text.
        builder.setPositiveButton(R.string.OK, new PermissionRequestListener(code, 20, this));

        String message;
        switch (code) {
            case 1:
            case 2:
                message = app.getString(R.string.Settings_GPS_Fail);
                break;
            case 3:
                message = app.getString(R.string.Settings_GPS_Fail);
                break;
            default:
                message = "";
                break;
        }

        AppUtils.showAlert(builder, message, false);
    }

    /**
     * Picks the key with the highest priority among the given serial numbers,
     * preferring keys with status 1, and stores the result in keyState and selectedKey
     *
     * @param currentKeyList       Serial numbers of the found keys
     * @param currentPriorityArray Priorities matching currentKeyList
     * @return Highest priority Key
     */
    public final EKeyItem selectKey(ArrayList currentKeyList, ArrayList currentPriorityArray) {
        // First counts the status-1 rows in the whole table, whatever the found serials are. A
        // count of 0 ends early with state 2 and returns null.
        databaseHelper.openDatabase(databaseHelper.password);
        String query = "SELECT COUNT(*) as Count FROM ekey WHERE KeyStatus = 1";
        Cursor cursor = databaseHelper.db.rawQuery(query, null);
        int count = 0;
        // COUNT(*) yields one row, so the loop reads it once. An empty cursor leaves count at 0.
        if (cursor.moveToFirst()) {
            do {
                count = cursor.getInt(cursor.getColumnIndex("Count"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        AppDatabase.releaseEkeyDb();

        if (count == 0) {
            selectedKey = null;
            hasKeys = false;
            keyState = 2;
            return selectedKey;
        }
        // This only says an authorized key is stored somewhere, not that one was found nearby.
        hasKeys = true;

        EKeyItem maxOff = null;
        // Both maxima start at -1000, so a key whose priority is -1000 or lower is never picked.
        int maxOn_value = -1000;
        int maxOff_value = -1000;
        EKeyItem maxOn = null;

        int i = 0;
        // Each serial opens and releases the database for its own lookup. Only the first matching
        // row is used, and serials missing from the table are skipped. The ranking uses
        // currentPriorityArray at the same index, not the row's Priority column.
        while (i < currentKeyList.size()) {
            String item = (String) currentKeyList.get(i);
            EKeyItem key = null;

            databaseHelper.openDatabase(databaseHelper.password);
            net.sqlcipher.Cursor cursor1 = databaseHelper.db.rawQuery(
                    "SELECT * FROM ekey WHERE DevSn = ?", new String[]{String.valueOf(item)});
            if (cursor1.moveToFirst()) {
                cursor1.getInt(cursor1.getColumnIndex("AppEKeyID"));
                String DevSn = cursor1.getString(cursor1.getColumnIndex("DevSn"));
                String DevMac = cursor1.getString(cursor1.getColumnIndex("DevMac"));
                int DevType = cursor1.getInt(cursor1.getColumnIndex("DevType"));
                String EKey = AppUtils.getStringColumn(cursor1, "EKey");
                String name_devMacAddress = cursor1.getString(cursor1.
                        getColumnIndex("DevMacAddress"));
                int Priority = cursor1.getInt(cursor1.getColumnIndex("Priority"));
                String name_room = AppUtils.getStringColumn(cursor1, "Room");
                String startDateTime = AppUtils.getStringColumn(cursor1, "Time");
                int KeyStatus = cursor1.getInt(cursor1.getColumnIndex("KeyStatus"));
                int KeyModel = cursor1.getInt(cursor1.getColumnIndex("KeyModel"));
                key = new EKeyItem(DevSn, DevMac, DevType, EKey, name_room, startDateTime,
                        KeyStatus, KeyModel, name_devMacAddress, Priority);
            }
            cursor1.close();
            AppDatabase.releaseEkeyDb();

            if (key != null) {
                // Update priority list and KeyStatus
                if (((Integer) currentPriorityArray.get(i)) > maxOn_value && key.keyStatus == 1) {
                    maxOn_value = ((Integer) currentPriorityArray.get(i)).intValue();
                    maxOn = key;
                } else if (((Integer) currentPriorityArray.get(i)) > maxOff_value && key.keyStatus
                        == 0) {
                    maxOff_value = ((Integer) currentPriorityArray.get(i)).intValue();
                    maxOff = key;
                }
            }
            i++;
        }
        // Status logic: null/null=UNAUTHORIZED, null/non-null=OTHERS, non-null=AUTHORIZED
        if (maxOn == null && maxOff == null) {
            keyState = 2;
            selectedKey = null;
        } else if (maxOn == null && maxOff != null) {
            selectedKey = maxOff;
            keyState = 0;
            // maxOn takes maxOff so that the caller also receives the chosen key in state 0. The
            // return value is null only in state 2.
            maxOn = maxOff;
        } else if (maxOn != null) {
            keyState = 1;
            selectedKey = maxOn;
        }
        return maxOn;
    }

    public final void refreshWithLoading(ImageView eKeyImage) {
        // A new batch replaces the field on every call. It is incremented before each of the two
        // steps starts: the server request and the animation with its scan.
        loadingCounter = new RequestBatch();
        loadingCounter.increment();
        refreshKeyStatus(eKeyImage);
        loadingCounter.increment();
        startRefreshAnimation(eKeyImage, false);
        RequestBatch batch = loadingCounter;
        PdfLoadRunnable task = new PdfLoadRunnable(this, 18, eKeyImage);
        // onComplete is assigned only after both steps have started. If the count is already zero
        // or below by then, the task runs here directly.
        batch.onComplete = task;
        if (batch.pendingCount <= 0) {
            task.run();
        }
    }

    /**
     * Requests the eKey data from the server; the view stays unclickable until the reply
     */
    public final void refreshKeyStatus(ImageView eKeyImage) {
        String sessionId = MyApplication.getSessionId(userId, app);
        JSONObject jsonData = RequestFactory.getUserEkeyRequest(config.count, sessionId);
        jsonData.toString();
        JSONObject jsonPayload = encryptor.encrypt(jsonData.toString());
        String url = new StringBuilder().append(session.baseUrl)
                .append("eclassappapi/index.php").toString();
        JsonBodyRequest request = new JsonBodyRequest(url, jsonPayload,
                new AudioPlayer(this, 5, eKeyImage), new ViewRequestErrorListener(1, eKeyImage), 0);
        // Clicks are turned off before the request is queued. The AudioPlayer success handler
        // (type 5) and the error listener both receive the same view.
        eKeyImage.setClickable(false);
        request.retryPolicy = new L1.e_2(1.0F, 20000, 1);
        AppUtils.addToQueue(app, request);
    }

    /**
     * Unlocks with the given key over Bluetooth
     *
     * @param gifImageView The view showing the unlock GIF
     * @param key          The key which will execute the unlock
     */
    public final void unlockWithKey(GifImageView gifImageView, EKeyItem key) {
        String devSn = key.devSn;
        GifLoadCallback listener =
                new GifLoadCallback(key, gifImageView, this);

        // When openDoor returns 0, the GIF switches to the idle image at once. GifLoadCallback
        // holds the key, view and presenter for the result.
        if (bluetoothManager.openDoor(devSn, key.devMac, key.devType,
                key.eKey, listener) == 0) {
            showDefaultImage(gifImageView);
        }
    }

    /**
     * Shows the idle GIF on the view and disables clicks on it
     */
    public final void showDefaultImage(GifImageView gifView) {
        try {
            GifDrawable defaultGifDrawable = new GifDrawable(activity.getResources(), R.drawable.unrefresh);
            gifView.setImageDrawable(defaultGifDrawable);
            gifView.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void recordEKeyAction(int actionCode, int statusCode, String devSn) {
        String sessionId = MyApplication.getSessionId(userId, app);

        // Get current datetime
        Date date = Calendar.getInstance().getTime();
        // The timestamp comes from the device clock in the default time zone. It is formatted with
        // Locale.US so the digits stay ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String formattedDate = sdf.format(date);

        JSONObject jsonDataSubmitUnlockStatus = RequestFactory.
                submitUnlockStatusRequest(sessionId, config.count, devSn,
                        actionCode, statusCode, formattedDate);

        JSONObject payloadSubmitUnlockStatus = encryptor.encrypt(
                jsonDataSubmitUnlockStatus.toString());

        String url = new StringBuilder().append(session.baseUrl).
                append("eclassappapi/index.php").toString();
        // Success and error are both handled by ResponseCallback with the action code, as two
        // separate instances.
        JsonBodyRequest stringRequest = new JsonBodyRequest(
                url, payloadSubmitUnlockStatus, new ResponseCallback(this, actionCode),
                new ResponseCallback(this, actionCode),
                0);
        stringRequest.retryPolicy = new L1.e_2(1.0f, 20000, 1);
        AppUtils.addToQueue(app, stringRequest);
    }

    /**
     * Shows the eKey dialog for the given key state
     *
     * @param keyState    Current key state
     * @param highKeyList Current highest priority key from list
     * @param hasKeys     Whether a valid key is stored
     */
    public final void showHomeEKeyDialog(int keyState, EKeyItem highKeyList, boolean hasKeys) {
        homeDialog = new HomeEKeyDialogFragment();
        Bundle args = new Bundle();
        args.putInt("KeyStatus", keyState);

        // In state 2 empty strings replace the room and time, because no key is needed. Every
        // other state requires a non-null highKeyList.
        if (keyState != 2) {
            args.putString("Room", highKeyList.room);
            args.putString("Time", highKeyList.time);
        } else {
            args.putString("Room", "");
            args.putString("Time", "");
        }
        args.putBoolean("IsContainValidKey", hasKeys);
        homeDialog.setArguments(args);
        // Set directly as well as in h0, so the dialog has its presenter even without a
        // HomeFragment parent.
        homeDialog.presenter = this;

        dialogShown = true;
        homeDialog.show(activity.getSupportFragmentManager(), "homeEKeyDialogFragment");
        System.currentTimeMillis();
    }

    /**
     * Shows the dialog for choosing the Bluetooth enable mode
     */
    public final void showBluetoothSettingDialog() {
        SharedPreferences sharedPreferences = app.getSharedPreferences("MyPrefsFile", 0);
        bluetoothEnableMode = sharedPreferences.getInt("eKey_BluetoothEnableMode", 0);

        Bundle args = new Bundle();
        args.putInt("DialogType", 0);
        EnableModeDialog dialog = new EnableModeDialog();
        dialog.setArguments(args);
        // The listener is given the same preferences file that was read above.
        dialog.listener = new AudioPlayer(this, 6, sharedPreferences);
        dialog.show(activity.getSupportFragmentManager(), "bluetoothSettingDialog");
    }

    /**
     * Starts the rotating refresh animation and the key scan;
     * in the dialog it also shows the status bar
     *
     * @param eKeyImage The refresh view
     */
    public final void startRefreshAnimation(final ImageView eKeyImage, boolean isDialog) {
        // Without GPS neither the animation nor the scan starts; only the location permission flow
        // runs.
        if (!MultiDispatcher.isGpsEnabled(app)) {
            checkPermissions();
            return;
        }

        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            if (!isDialog) {
                // Only the home view swaps to the animated drawable; the dialog keeps its own
                // close icon.
                eKeyImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.refreshanim));
            }
            // An existing animator is resumed instead of rebuilt, so it keeps its first target
            // even if a different view is passed. A new one turns 720 degrees per cycle, two full
            // turns every 1 s in mode 0 or 2 s otherwise, and repeats until paused.
            if (rotateAnimator == null) {
                rotateAnimator = ObjectAnimator.ofFloat(eKeyImage, "rotation", 0f, 720f);
                if (appMode == 0) {
                    rotateAnimator.setDuration(1000);
                } else {
                    rotateAnimator.setDuration(2000);
                }
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                rotateAnimator.start();
            }
            else {
                rotateAnimator.resume();
            }
            eKeyImage.setClickable(false);

            // The dialog path requires homeDialog to be set, as showHomeEKeyDialog does.
            if (isDialog) {
                // Changes the specifications and shows items for dialog
                HomeEKeyDialogFragment dialog = homeDialog;
                dialog.statusLayout.setBackgroundResource(R.color.Light);
                dialog.statusText.setVisibility(View.VISIBLE);
            }
        } else {
            // With Bluetooth off, clicks are turned off without an animation, and the call below
            // then shows the Bluetooth prompt.
            eKeyImage.setClickable(false);
        }
        // Both branches go on to state 0 with no key, so the prompt or scan always follows.
        handleBluetoothState(0, eKeyImage, null, isDialog);
    }

    /**
     * Stops the refresh animation; in the dialog it also hides the status bar
     */
    public final void stopRefreshAnimation(ImageView eKeyImage, boolean isDialog) {
        // Stop the progress bar if rotation exists
        if (rotateAnimator != null) {
            // The home view goes back to rotation 0 and the still refresh icon, while in the
            // dialog only the status bar is hidden. In every case the view becomes clickable again
            // and the animator is dropped, so the next start builds a fresh one.
            rotateAnimator.pause();
            if (!isDialog) {
                eKeyImage.clearAnimation();
                eKeyImage.setRotation(0f);
                eKeyImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.refreshn));
            } else {
                HomeEKeyDialogFragment dialog = homeDialog;
                dialog.statusLayout.setBackgroundResource(R.color.Transparent);
                dialog.statusText.setVisibility(View.GONE);
            }
        }
        eKeyImage.setClickable(true);
        rotateAnimator = null;
    }

    /**
     * Checks the Bluetooth mode again and refreshes the eKey view or the open dialog
     */
    public final void refreshOnResume() {
        // Clearing permissionRequested lets checkPermissions ask again.
        permissionRequested = false;
        bluetoothEnableMode = app.getSharedPreferences("MyPrefsFile", 0)
                .getInt("eKey_BluetoothEnableMode", 0);
        boolean enabled = BluetoothAdapter.getDefaultAdapter().isEnabled();
        // Only mode 0 with Bluetooth off is stopped here. Mode 1 with Bluetooth off falls through
        // to the refresh below.
        if (bluetoothEnableMode == 0 && !enabled) {
            showBluetoothSettingDialog();
        } else if (!dialogShown) {
            // In app mode 0 the home view gets both the server request and the animated scan; in
            // other modes it gets only the server request.
            if (appMode == 0) {
                refreshWithLoading(eKeyImage);
            } else {
                refreshKeyStatus(eKeyImage);
            }
        } else {
            startRefreshAnimation(eKeyImage, true);
        }
    }
}
