/*
 * Holds a kind selector and a target object and, when run, performs one of many unrelated UI,
 * upload, Bluetooth and task actions on that target. Each case of run() casts target to its own
 * type, so the kind given to a constructor must match the object passed in, or a
 * ClassCastException is thrown. Several cases post this same instance again to keep going over
 * time: the chat recording timer through timerHandler every second, and the auto-scroll through
 * postOnAnimation each frame. Kind 11 is the door record uploader queued by IndexedRunnable kind
 * 2. Kinds without their own case run a task continuation.
 */
package app.task;

import app.view.ViewRegistry;

import app.measurement.AlarmComponent;
import app.measurement.BackgroundEvent;
import app.measurement.BundleUtils;
import app.measurement.ClientWrapper;
import app.measurement.GroupApiClient;
import app.measurement.JobComponent;
import app.measurement.Lifecycle;
import app.measurement.Logger;
import app.measurement.MeasurementFlags;
import app.measurement.MeasurementHost;
import app.measurement.MeasurementService;
import app.measurement.NetworkComponent;
import app.measurement.ServiceComponent;
import app.measurement.StartupComponent;
import app.measurement.TimestampStore;
import app.measurement.UploadConfig;
import app.measurement.UploadHost;
import app.measurement.UploadScheduler;

import app.dispatch.ActivityTaskRunnable;
import app.dispatch.PhotoPagerFragment;
import app.dispatch2.TaggedDelegate;

import app.appkey.AppDataManager;
import app.jobs.AttendanceTask;
import app.calendar2.TabController;
import app.callback.FileCleaner;
import app.callback.FileFilter;
import app.background.SchoolNewsListFragment;
import app.chatbox.ChatBoxFocusListener;
import app.valrivo.ValriVoListFragment;
import app.client.SessionLogger;
import app.continuation.DispatchContext;
import app.network.request.RequestFactory;
import app.doorrecord.DoorRecord;
import protocol.BleHolder;
import protocol.BleScanner;
import protocol.ScanCallback;
import protocol.UploadManager;
import app.drawer.DrawerLayoutParams;
import app.drawer.DrawerState;
import app.error.ErrorCause;
import app.executor.TaskExecutor;
import app.imageload.ImageRequest;
import app.listeners.TaggedClickListener;
import app.model.ImageUploader;
import app.model.SessionState;
import app.network.ResourceEntry;
import app.network.ResourceRequest;
import app.notice.FileNameFilter;
import app.presenter.Presenter;
import app.push.PushTokenCallback;
import app.scroll.ScrollController;
import app.scroll.ScrollState;
import app.session.SessionTimer;
import app.status.StatusEvent;
import app.tasks.CompleteListener;
import app.tasks.ContinuationTask;
import app.tasks.FailureListener;
import app.tasks.SuccessListener;
import app.tasks.Task;
import app.tasks.TaskException;
import app.tasks.Tasks;
import app.tasksource.TaskSource;
import app.threading.ThreadFlagHolder;

import com.ralravik.chatboxview.ChatBoxView;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumListFragment;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumUploadActivity;
import com.ralravik.eclassteacher.digitalchannels2.DCEditAddAlbumActivity;
import com.ralravik.eclassteacher.includes.pushservices.huawei.HuaweiPushService;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.android.gms.internal.measurement.r0_2;
import com.google.android.material.textfield.TextInputLayout;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class SwitchRunnable implements Runnable {
    // Selects which action run() performs on target.
    public final int kind;
    /**
     * Receiver of the action, cast in run() to the type the chosen kind expects.
     */
    public final Object target;

    /**
     * Used when kind and target are already paired; for example, kind 19 with an UploadScheduler
     * flushes that scheduler's worker.
     */
    public SwitchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10:
                ChatBoxView chatBoxView = (ChatBoxView) target;
                // While recording, the timer text shows elapsedTime as mm:ss, the time is advanced
                // by one step of field 13, and this runnable is posted again after 1000 ms. Once
                // recording stops, the pending post is removed, which ends the loop.
                if (chatBoxView.recording) {
                    SimpleDateFormat timerFormat = new SimpleDateFormat("mm:ss");
                    // Formatting in UTC keeps the zone offset out of the shown duration; a time 65
                    // seconds past the epoch shows as 01:05.
                    timerFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String format = timerFormat.format(chatBoxView.elapsedTime.getTime());
                    chatBoxView.timerText.setText(format);
                    chatBoxView.elapsedTime.add(13, 1);
                    chatBoxView.timerHandler.postDelayed(this, 1000);
                    return;
                }
                chatBoxView.timerHandler.removeCallbacks(this);
                return;
            case 21:
                // Kind 21 brings up the upload host. Each component is constructed, initialized
                // and stored on the host in a fixed order, and the host's configuration is copied
                // into the service before the remaining components and the scheduler are created.
                UploadHost uploadHost = (UploadHost) target;
                MeasurementService measurementService = uploadHost.measurementService;
                Lifecycle lifecycle = measurementService.lifecycle;
                MeasurementService.checkNotNull(lifecycle);
                lifecycle.init();
                StartupComponent startupComponent = new StartupComponent(uploadHost);
                startupComponent.initialize();
                uploadHost.startupComponent = startupComponent;
                UploadConfig configuration = uploadHost.configuration;
                measurementService.configuration.config = configuration;
                AlarmComponent alarmComponent = new AlarmComponent(uploadHost);
                alarmComponent.initialize();
                uploadHost.alarmComponent = alarmComponent;
                ServiceComponent serviceComponent = new ServiceComponent(uploadHost);
                serviceComponent.initialize();
                uploadHost.serviceComponent = serviceComponent;
                JobComponent jobComponent = new JobComponent(uploadHost, 1);
                jobComponent.initialize();
                uploadHost.jobComponent = jobComponent;
                NetworkComponent networkComponent = new NetworkComponent(uploadHost);
                networkComponent.initialize();
                uploadHost.networkComponent = networkComponent;
                uploadHost.scheduler = new UploadScheduler(uploadHost);
                // A mismatch between readyCount and expectedCount is only logged as a warning;
                // start-up continues regardless.
                if (uploadHost.readyCount != uploadHost.expectedCount) {
                    Logger logger = measurementService.logger;
                    MeasurementService.checkNotNull(logger);
                    Integer num = uploadHost.readyCount;
                    Integer num2 = uploadHost.expectedCount;
                    logger.warnLogger.log("Not all upload components initialized", num, num2);
                }
                // Set after every component and the scheduler are assigned, and before the
                // pipeline and the host are started.
                uploadHost.initialized = true;
                MeasurementService measurementService3 = uploadHost.measurementService;
                Lifecycle lifecycle2 = measurementService3.lifecycle;
                MeasurementService.checkNotNull(lifecycle2);
                lifecycle2.init();
                uploadHost.getPipeline().startPipeline();
                GroupApiClient groupApiClient = measurementService3.apiClient;
                MeasurementService.checkInit(groupApiClient);
                TimestampStore timestampStore = groupApiClient.timestamp;
                // Seeds the stored time with the current wall clock only when none was recorded
                // (getLastTime() returns 0); an existing value is kept.
                if (timestampStore.getLastTime() == 0) {
                    measurementService3.clock.getClass();
                    timestampStore.set(System.currentTimeMillis());
                }
                uploadHost.start();
                return;
            case 15:
                ScanCallback scanCallback = (ScanCallback) target;
                // Kind 15 stops a BLE scan: the callback is marked not running, the scanner state
                // is set to 3 and the adapter stops this callback's scan. Steps whose scanner or
                // adapter is null are skipped, but the static reset runs on every path.
                scanCallback.running = false;
                BleScanner bleScanner = scanCallback.scanner;
                if (bleScanner != null) {
                    bleScanner.state = 3;
                    BluetoothAdapter bluetoothAdapter = bleScanner.adapter;
                    if (bluetoothAdapter != null) {
                        bluetoothAdapter.stopLeScan(scanCallback);
                    }
                }
                ScanCallback.reset();
                return;
            case 18:
                ((TabController) target).selectTab(0);
                return;
            // After the simulated click, jumpDrawablesToCurrentState ends the view's drawable
            // transitions at once, so no press animation plays.
            case 4:
                ((View) ((TextInputLayout) target).c.g).performClick();
                ((View) ((TextInputLayout) target).c.g).jumpDrawablesToCurrentState();
                return;
            case 19:
                ((UploadScheduler) target).worker.flush();
                return;
            case 20:
                // Kind 20 handles the app going to the background; the measurement host is
                // initialized before its logger, settings and timers are used.
                BackgroundEvent backgroundEvent = (BackgroundEvent) target;
                r0_2 runtime = backgroundEvent.runtime;
                ((MeasurementHost) runtime.c).ensureInitialized();
                MeasurementHost measurementHost = (MeasurementHost) runtime.c;
                measurementHost.getLogger().infoLogger.info("Application going to the background");
                MeasurementService measurementService4 = (MeasurementService) measurementHost.service;
                // The stored session flag is set to true only when the sessionFlag option is
                // enabled in the configuration.
                if (measurementService4.configuration.getBoolean(null, MeasurementFlags.sessionFlag)) {
                    measurementHost.getSettings().sessionFlag.set(true);
                }
                Bundle bundle = new Bundle();
                // When measurement is disabled, the bundle stays empty and the session timer is
                // left untouched, but the event is still logged below.
                if (!measurementService4.configuration.isDisabled()) {
                    long j = backgroundEvent.timestamp;
                    SessionTimer sessionTimer = measurementHost.sessionTimer;
                    ((ClientWrapper) sessionTimer.client).connect();
                    boolean z = measurementService4.configuration.getBoolean(null, MeasurementFlags.timeFlag);
                    if (z) {
                        // The time elapsed since the last recorded timestamp goes into _et. For
                        // example, lastTimestamp 1000 and timestamp 4000 give _et 3000, and 4000
                        // becomes the new lastTimestamp.
                        long j2 = j - sessionTimer.lastTimestamp;
                        sessionTimer.lastTimestamp = j;
                        bundle.putLong("_et", j2);
                        BundleUtils.addParams(measurementHost.getAnalytics().getSessionInfo(true), bundle, true);
                    }
                    sessionTimer.start(j, false, z);
                }
                // Logged with the strings auto and _ab on both the enabled and disabled paths.
                measurementHost.getEventLogger().logEvent(backgroundEvent.eventName, bundle, "auto", "_ab");
                return;
            case 3:
                throw null;
            case 11:
                // Kind 11 uploads door records: the given record plus rows still marked
                // uploadResult 0 in opendoor_record_info.
                DoorRecord doorRecord = (DoorRecord) target;
                ArrayList arrayList = new ArrayList();
                RequestFactory requestFactory = UploadManager.requestFactory;
                // getClass() only forces a NullPointerException when requestFactory is null; the
                // database helper itself is reached statically.
                requestFactory.getClass();
                Cursor rawQuery = RequestFactory.dbHelper.getReadableDatabase().rawQuery("select * from opendoor_record_info where uploadResult=0", new String[0]);
                // With no pending rows, the cursor is closed at once and only the new record is
                // sent.
                if (rawQuery.getCount() == 0) {
                    rawQuery.close();
                } else {
                    if (rawQuery.moveToFirst()) {
                        int i5 = 0;
                        // At most 50 pending records are sent along with this one
                        while (!rawQuery.isAfterLast() && i5 < 50) {
                            i5++;
                            DoorRecord doorRecord2 = new DoorRecord();
                            doorRecord2.devSn = rawQuery.getString(rawQuery.getColumnIndex("devSn"));
                            doorRecord2.eventType = rawQuery.getInt(rawQuery.getColumnIndex("eventType"));
                            doorRecord2.terminalApplyType = rawQuery.getInt(rawQuery.getColumnIndex("terminalApplyType"));
                            doorRecord2.terminalOsType = rawQuery.getInt(rawQuery.getColumnIndex("terminalOsType"));
                            doorRecord2.eventTime = rawQuery.getString(rawQuery.getColumnIndex("eventTime"));
                            doorRecord2.uploadResult = rawQuery.getInt(rawQuery.getColumnIndex("uploadResult"));
                            doorRecord2.expand = rawQuery.getString(rawQuery.getColumnIndex("expand"));
                            arrayList.add(doorRecord2);
                            rawQuery.moveToNext();
                        }
                    }
                    rawQuery.close();
                }
                try {
                    RequestFactory requestFactory2 = UploadManager.requestFactory;
                    requestFactory2.getClass();
                    // The new record is written to the table before the request and appended last
                    // to the batch, so it is stored even if the upload throws.
                    RequestFactory.saveOpenDoorRecord(doorRecord);
                    arrayList.add(doorRecord);
                    JSONObject b = com.bumptech.glide.d_2.b(arrayList);
                    if (b != null) {
                        b.toString();
                    }
                    // Rows are deleted only when the response is a JSON object with a code key; a
                    // null response or an exception leaves every row in the table.
                    if (b != null && b.has("code")) {
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            DoorRecord doorRecord3 = (DoorRecord) it.next();
                            RequestFactory requestFactory3 = UploadManager.requestFactory;
                            String str = doorRecord3.devSn;
                            String str2 = doorRecord3.eventTime;
                            requestFactory3.getClass();
                            SQLiteDatabase writableDatabase = RequestFactory.dbHelper.getWritableDatabase();
                            // Rows are matched by devSn and eventTime, so any stored row sharing
                            // both values with a sent record is removed too; a database that is
                            // not open skips the delete.
                            if (writableDatabase.isOpen()) {
                                writableDatabase.delete("opendoor_record_info", "devSn = ? and eventTime = ?", new String[]{str, str2});
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    // Exceptions are printed and swallowed, and the run ends without deleting
                    // anything.
                    e.getLocalizedMessage();
                    e.printStackTrace();
                    return;
                }
            case 6:
                ViewPager viewPager = (ViewPager) target;
                // Kind 6 returns the pager to scroll state 0, which is ViewPager's idle state,
                // before calling r().
                viewPager.setScrollState(0);
                viewPager.r();
                return;
            case 7:
                AppDataManager appDataManager = (AppDataManager) target;
                // Kind 7 delivers every batched response. Each request with a non-null target
                // receives the entry's resource, or the entry's error when one is set; requests
                // without a target are skipped.
                for (ResourceEntry resourceEntry : (Collection<ResourceEntry>) ((HashMap) appDataManager.batchedResponses).values()) {
                    for (ResourceRequest resourceRequest : (ArrayList<ResourceRequest>) resourceEntry.requests) {
                        ImageRequest imageRequest = resourceRequest.target;
                        if (imageRequest != null) {
                            Object obj = resourceEntry.error;
                            if (obj == null) {
                                resourceRequest.resource = resourceEntry.resource;
                                imageRequest.deliver(resourceRequest, false);
                            } else {
                                imageRequest.fail((ErrorCause) obj);
                            }
                        }
                    }
                }
                ((HashMap) appDataManager.batchedResponses).clear();
                // By this point the batch has been delivered and cleared, so a later run starts
                // from an empty map and no response is delivered twice.
                appDataManager.pendingRunnable = null;
                return;
            case 17:
                ChatBoxFocusListener chatBoxFocusListener = (ChatBoxFocusListener) target;
                // Kinds 17, 13 and 25 each show the soft keyboard for whatever view
                // R().getCurrentFocus() returns for their fragment; nothing happens when no view
                // is focused.
                View currentFocus = ((ValriVoListFragment) chatBoxFocusListener.target).R().getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) ((ValriVoListFragment) chatBoxFocusListener.target).R().getSystemService("input_method")).showSoftInput(currentFocus, 0);
                    return;
                }
                return;
            case 13:
                ChatBoxFocusListener chatBoxFocusListener2 = (ChatBoxFocusListener) target;
                View currentFocus2 = ((SchoolNewsListFragment) chatBoxFocusListener2.target).R().getCurrentFocus();
                if (currentFocus2 != null) {
                    ((InputMethodManager) ((SchoolNewsListFragment) chatBoxFocusListener2.target).R().getSystemService("input_method")).showSoftInput(currentFocus2, 0);
                    return;
                }
                return;
            case 25:
                ChatBoxFocusListener chatBoxFocusListener3 = (ChatBoxFocusListener) target;
                View currentFocus3 = ((DC2AlbumListFragment) chatBoxFocusListener3.target).R().getCurrentFocus();
                if (currentFocus3 != null) {
                    ((InputMethodManager) ((DC2AlbumListFragment) chatBoxFocusListener3.target).R().getSystemService("input_method")).showSoftInput(currentFocus3, 0);
                    return;
                }
                return;
            case 28:
                // Kind 28 opens the album upload screen for this album with request code 3. The
                // new photos are passed through the static ImageUploader.pendingTasks, which is
                // set before the activity starts.
                DCEditAddAlbumActivity editAlbumActivity = (DCEditAddAlbumActivity) target;
                Intent intent = new Intent(editAlbumActivity, DC2AlbumUploadActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("AppAccountID", editAlbumActivity.accountId);
                bundle2.putInt("AppTeacherID", editAlbumActivity.teacherId);
                bundle2.putInt("AlbumID", editAlbumActivity.albumId);
                bundle2.putInt("AppAlbumID", editAlbumActivity.appAlbumId);
                bundle2.putBoolean("isCreateMode", editAlbumActivity.createMode);
                ImageUploader.pendingTasks = editAlbumActivity.newPhotos;
                intent.putExtras(bundle2);
                editAlbumActivity.startActivityForResult(intent, 3);
                return;
            // Kind 22 sets the flag only for the thread that runs this task, because the holder
            // keeps it in a ThreadLocal.
            case 22:
                ((ThreadLocal) ((ThreadFlagHolder) target).flag).set(Boolean.TRUE);
                return;
            // Kind 2 posts a StatusEvent with code 4 to the host's events.
            case 2:
                ((ServiceHost) target).events.post(new StatusEvent(4));
                return;
            case 23:
                // Kind 23 collects the first 35 characters of each file name accepted by
                // FileFilter(3), then deletes every file that FileNameFilter(4, prefixes) accepts.
                // When the first listing finds nothing, nothing is deleted.
                FileFilter fileFilter = new FileFilter(3);
                File[] listFiles = ((FileCleaner) this.target).listFiles(fileFilter);
                HashSet hashSet = new HashSet();
                int length = listFiles.length;
                int i6 = 0;
                while (i6 < length) {
                    File file = listFiles[i6];
                    Objects.toString(file);
                    hashSet.add(file.getName().substring(0, 35));
                    i6++;
                }
                if (!hashSet.isEmpty()) {
                    File[] listFiles2 = ((FileCleaner) this.target).listFiles(new FileNameFilter(4, hashSet));
                    int length2 = listFiles2.length;
                    int i10 = 0;
                    while (i10 < length2) {
                        File file2 = listFiles2[i10];
                        Objects.toString(file2);
                        file2.delete();
                        i10++;
                    }
                    return;
                }
                return;
            case 27:
                PhotoPagerFragment photoPagerFragment = (PhotoPagerFragment) target;
                // Kind 27 reports the pager's current item to the page-change listener directly,
                // so its page-selected handling runs without a swipe.
                photoPagerFragment.pageChangeListener.onPageSelected(photoPagerFragment.viewPager.getCurrentItem());
                return;
            case 26:
                ((ActivityTaskRunnable) target).fragment.deleteLocalCopies();
                return;
            case 8:
                try {
                    // Kinds 8 and 9 block the running thread for 2 seconds before uploading device
                    // info; an interrupt only cuts the wait short, and the upload still happens.
                    Thread.sleep(2000L);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                PushTokenCallback pushTokenCallback = (PushTokenCallback) target;
                HuaweiPushService.uploadDeviceInfo(pushTokenCallback.context, pushTokenCallback.api, pushTokenCallback.userId);
                return;
            case 9:
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e3) {
                    e3.printStackTrace();
                }
                PushTokenCallback pushTokenCallback2 = (PushTokenCallback) target;
                HuaweiPushService.uploadDeviceInfo(pushTokenCallback2.context, pushTokenCallback2.api, pushTokenCallback2.userId);
                return;
            case 5:
                ((Presenter) target).load();
                return;
            // Kind 12 only dereferences scanner; getClass() throws NullPointerException when
            // scanner is null and has no other effect.
            case 12:
                ((BleScanner) ((BleHolder) target).scanner).getClass();
                return;
            case 14:
                ScrollController scrollController = (ScrollController) target;
                // Kind 14 drives auto-scroll one frame at a time: each run scrolls the list and
                // posts itself again with postOnAnimation until animating is cleared.
                if (scrollController.animating) {
                    ScrollState scrollState = scrollController.state;
                    // The first frame after a start request resets the timing: start and last time
                    // are set to now, end time to -1 and velocity to 0.5.
                    if (scrollController.needsStart) {
                        scrollController.needsStart = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scrollState.startTime = currentAnimationTimeMillis;
                        scrollState.endTime = -1L;
                        scrollState.lastTime = currentAnimationTimeMillis;
                        scrollState.velocity = 0.5f;
                    }
                    // Continues while no end time is set (endTime <= 0) or the current time is
                    // still within duration after endTime; otherwise the animation stops.
                    if (scrollState.endTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scrollState.endTime + scrollState.duration) {
                        if (!scrollController.canScroll()) {
                            scrollController.animating = false;
                            return;
                        }
                        // Sends one ACTION_CANCEL (action 3) to the view so it drops any touch
                        // gesture in progress before the list moves.
                        if (scrollController.needsCancel) {
                            scrollController.needsCancel = false;
                            View view = scrollController.view;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            view.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // A lastTime of 0 means the timing state was never started, so no delta
                        // can be measured.
                        if (scrollState.lastTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        float interpolate = scrollState.interpolate(currentAnimationTimeMillis2);
                        long j3 = currentAnimationTimeMillis2 - scrollState.lastTime;
                        scrollState.lastTime = currentAnimationTimeMillis2;
                        // The distance is the milliseconds since the last frame times (4i - 4i²)
                        // times scale, where i is the interpolated value, truncated to int. For
                        // example, 16 ms, i 0.5 and scale 2 give 16 × 1.0 × 2 = 32 pixels, while i
                        // of 0 or 1 gives no movement.
                        scrollController.listView.scrollListBy((int) (j3 * (interpolate * 4.0f + -4.0f * interpolate * interpolate) * scrollState.scale));
                        WeakHashMap weakHashMap = ViewRegistry.viewMap;
                        scrollController.view.postOnAnimation(this);
                        return;
                    }
                    scrollController.animating = false;
                    return;
                }
                return;
            case 16:
                MainActivity mainActivity = (MainActivity) ((TaggedClickListener) target).target;
                // Kind 16 finishes the main activity, clears the session singleton and then ends
                // the whole process with System.exit(0).
                mainActivity.finish();
                SessionState.INSTANCE.clear();
                System.exit(0);
                return;
            case 24:
                DrawerState drawerState = (DrawerState) target;
                // Kind 24 slides the view for the touched edge so that only edgeSize pixels of it
                // show.
                int i7 = drawerState.dragHelper.edgeSize;
                int i8 = drawerState.edge;
                boolean z2 = i8 == 3;
                DrawerLayout drawerLayout = drawerState.drawerLayout;
                View f = z2 ? drawerLayout.f(3) : drawerLayout.f(5);
                int width = f != null ? -f.getWidth() : 0;
                // For edge 3, the target left is edgeSize minus the view width; for example,
                // edgeSize 20 and width 300 give -280. For the other edge, it is the layout width
                // minus edgeSize; for example, 1080 - 20 = 1060.
                int i9 = z2 ? i7 + width : drawerLayout.getWidth() - i7;
                if (f != null) {
                    // Slides only when the view has not reached the target yet (left of it for
                    // edge 3, right of it otherwise) and drawerLayout.i(f) returns 0.
                    if (((z2 && f.getLeft() < i9) || (!z2 && f.getLeft() > i9)) && drawerLayout.i(f) == 0) {
                        DrawerLayoutParams drawerLayoutParams = (DrawerLayoutParams) f.getLayoutParams();
                        drawerState.dragHelper.smoothSlideViewTo(f, i9, f.getTop());
                        drawerLayoutParams.isPeeking = true;
                        drawerLayout.invalidate();
                        View f2 = drawerLayout.f(i8 == 3 ? 5 : 3);
                        if (f2 != null) {
                            drawerLayout.c(f2, true);
                        }
                        // The children receive the cancel event only while r is still false, and r
                        // is then set to true.
                        if (drawerLayout.r) {
                            return;
                        }
                        // Cancel touch handling in all children while the drawer peeks
                        long uptimeMillis2 = SystemClock.uptimeMillis();
                        MotionEvent obtain2 = MotionEvent.obtain(uptimeMillis2, uptimeMillis2, 3, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        int i11 = 0;
                        while (i11 < childCount) {
                            drawerLayout.getChildAt(i11).dispatchTouchEvent(obtain2);
                            i11++;
                        }
                        obtain2.recycle();
                        drawerLayout.r = true;
                        return;
                    }
                    return;
                }
                return;
            case 0:
                ((Callback) target).onStart();
                return;
            case 1:
                // Kind 1 logs that the session logger's class is disconnecting because it was
                // signed out.
                SessionLogger sessionLogger = ((Callback) ((TaggedDelegate) target).payload).target;
                sessionLogger.log(sessionLogger.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            default:
                // Any other kind runs a continuation: the callable in the continuation's context
                // produces the next Task, and any failure is stored on continuation.task.
                ContinuationTask continuation = (ContinuationTask) this.target;
                Task then;
                try {
                    then = (Task) ((Callable) ((DispatchContext) continuation.context).target).call();
                } catch (TaskException e4) {
                    // A TaskException that wraps an Exception is unwrapped, so the task fails with
                    // the original cause; other TaskExceptions are stored unchanged.
                    if (e4.getCause() instanceof Exception) {
                        ((Task) continuation.task).setFailure((Exception) e4.getCause());
                        return;
                    } else {
                        ((Task) continuation.task).setFailure(e4);
                        return;
                    }
                } catch (Exception e5) {
                    ((Task) continuation.task).setFailure(e5);
                    return;
                }
                // A null Task from the callable fails the continuation with a NullPointerException
                // instead of chaining it.
                if (then == null) {
                    continuation.setException(new NullPointerException("Continuation returned null"));
                    return;
                }
                TaskExecutor executor = Tasks.executor;
                // The continuation is registered on the new task's source three times: as success,
                // failure and completion listener. Each registration uses Tasks.executor and is
                // followed by runTask().
                ContinuationTask continuationTask = new ContinuationTask(executor, (SuccessListener) continuation);
                TaskSource taskSource = then.source;
                taskSource.addCallback(continuationTask);
                then.runTask();
                taskSource.addCallback(new ContinuationTask(executor, (FailureListener) continuation));
                then.runTask();
                taskSource.addCallback(new ContinuationTask(executor, (CompleteListener) continuation));
                then.runTask();
                return;
        }
    }

    /**
     * Builds a kind-3 task targeting the attendance task.
     */
    public SwitchRunnable(GroupedListAdapter groupedListAdapter, AttendanceTask attendanceTask) {
        this.kind = 3;
        this.target = attendanceTask;
    }

    /**
     * Argument order is target first, then kind.
     */
    public SwitchRunnable(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Builds the kind-19 task whose run() flushes the scheduler's worker.
     */
    public SwitchRunnable(UploadScheduler uploadScheduler, boolean z) {
        this.kind = 19;
        this.target = uploadScheduler;
    }
}
