package app.database;

import app.account.AccountWebFragment;
import app.api.StatusException;
import app.async.Continuation;
import app.async.Task;
import app.async.TaskSource;
import app.attendance.AttendanceFragment;
import app.bits.BitUtil;
import app.bluetooth.BleCallback;
import app.bluetooth.BleConnection;
import app.cache.CacheItem;
import app.cancel.CancelListener;
import app.checks.Checks;
import app.communication.ContactHolder;
import app.core.ManifestParser;
import app.core.NetworkResponse;
import app.dash.AdaptationSet;
import app.dash.DashManifest;
import app.dash.DashManifestParser;
import app.dash.Period;
import app.dash.ProgramInformation;
import app.dash.Representation;
import app.datasource.DataSourceInputStream;
import app.dialog.ActionClickListener;
import app.dialog.ResultDialog;
import app.dispatch.ActionDispatcher;
import app.dispatch.PhotoGridAdapter;
import app.dispatch.SelectionConfig;
import app.dispatch.TargetUserAdapter;
import app.dispatch3.HttpStack;
import app.ekey.EKeyRecordFragment;
import app.ekey.MonthFragment;
import app.extractor.AttachmentClickListener;
import app.extractor.SearchResult;
import app.extractor.TimestampSeeker;
import app.files.FileEntry;
import app.fragments.NoticeWebFragment;
import app.heartbeat.HeartBeatStore;
import app.http.CacheEntry;
import app.http.ClientError;
import app.http.ErrorCause;
import app.http.ErrorListener;
import app.http.Listener;
import app.http.NetworkLog;
import app.http.NoConnectionError;
import app.http.Request;
import app.http.RequestError;
import app.http.RetryPolicy;
import app.keys.ModelKey;
import app.loader.AttendanceTask;
import app.logging.AppLogger;
import app.media.ServiceDescription;
import app.media.StreamKey;
import app.ml.CustomModel;
import app.model.EkeyRecordDay;
import app.model.SchoolInfo;
import app.model.TargetUserItem;
import app.callback.FileCleaner;
import app.modelstore.ModelUpdater;
import app.mpeg.ScrReader;
import app.network.RequestTracker;
import app.recovery.ResultListener;
import app.registry.Registry;
import app.registry.RegistryEntry;
import app.registry.RegistryKey;
import app.runnable.WrappedRunnable;
import app.rx.Callback;
import app.session.SessionToken;
import app.task.CodeRunnable;
import app.task.TaskRunnable;
import app.tasks.AppUtils;
import app.tasks.ResultRunnable;
import app.temperature.ApplyTemperatureFragment;
import app.timing.UtcTiming;
import app.util.MediaUtil;
import app.util.ParsableBytes;
import app.util.TimestampAdjuster;
import app.work.WorkResult;

import android.animation.Animator;
import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Y_2;

import com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.login.SchoolListActivity;
import com.ralravik.eclassteacher.settings.ChangeEmailPreference;
import com.bumptech.glide.e_2;
import com.facebook.soloader.s_2;
import com.facebook.soloader.y_2;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.measurement.n0_2;
import com.google.android.gms.internal.measurement.o0_2;
import com.google.android.gms.internal.measurement.r0_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serving many roles. kind picks the role, and primary and secondary hold that role's
 * collaborators. Each method casts them to the types its role was built with, so calling it on an
 * instance of another kind throws ClassCastException.
 */
public final class DatabaseManager implements ManifestParser, Callback, ErrorListener, Listener, Continuation,
        ResultListener, CancelListener, TimestampSeeker {

    public final int kind;
    public Object primary;
    public Object secondary;

    public static EClassDatabaseHelper databaseHelper;
    public static DatabaseManager instance;

    public DatabaseManager(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Throws until initializeInstance2 has run once.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    DatabaseManager.class.getSimpleName() +
                            " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Only the first call has any effect; the helper from later calls is ignored. The counter
     * starts at zero for openDatabase. When the KDF_fix flag in the SQLCipher_fix preferences is
     * false, the database is opened and closed once before migrateDatabaseKdf runs. This method
     * does not set that flag.
     */
    public static synchronized void initializeInstance2(EClassDatabaseHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager(0, false);
            instance.primary = new AtomicInteger();
            databaseHelper = helper;
            if (!MyApplication.context.getSharedPreferences("SQLCipher_fix", 0)
                    .getBoolean("KDF_fix", false)) {
                SQLiteDatabase db = databaseHelper.getWritableDatabase("AESKEY");
                db.close();
                EClassDatabaseHelper.migrateDatabaseKdf();
            }
        }
    }

    /**
     * primary holds the BluetoothGatt and secondary the BleConnection. When discovery cannot
     * start, only the caller that switches retryFlag from 1 to 0 reconnects and reports 200002.
     * Concurrent calls therefore report at most once per time the flag is set to 1.
     */
    @Override
    public void retryServiceDiscovery(Object mis) {
        Long delay = (Long) mis;
        BleConnection connection = (BleConnection) secondary;
        int state = connection.state;
        AtomicInteger retryFlag = connection.retryFlag;
        BleCallback callback = connection.callback;
        BluetoothGatt gatt = (BluetoothGatt) primary;

        if(state==2) {
            // A null gatt counts as a failed start.
            boolean isServiceDiscoverStarted = gatt !=null && gatt.discoverServices();
            AppLogger.logDuration("连接时间使用时间",System.currentTimeMillis()-connection.connectStartTime);
            AppLogger.log("Attempting to start service discovery:" +isServiceDiscoverStarted);
            if(isServiceDiscoverStarted) {
                callback.onDiscoveryStarted(true);
                return;
            }else if (!retryFlag.compareAndSet(1, 0)) {
                return;
            }
        }else {
            if (!retryFlag.compareAndSet(1, 0)) {
                return;
            }
        }
        AppLogger.log("Attempting to start service discovery: STATE_DISCONNECTED retry connect: "+ gatt.connect());
        callback.onError(200002);
        return;
    }

    @Override
    public Object fetchPlaylist(Uri uri, DataSourceInputStream dataSpec) throws IOException {
        // Builds a copy of the manifest holding only the representations named by the stream keys
        // in secondary. Periods without a selected key are dropped and later ones are shifted to
        // close the gap. A null or empty key list returns the parsed manifest unchanged.
        DashManifest manifest = (DashManifest) ((DashManifestParser) primary).parse(uri, dataSpec);
        List list = (List) secondary;

        if (list == null || list.isEmpty()) {
            return manifest;
        }

        // Keep a lookahead queue of stream keys to resolve.
        LinkedList<StreamKey> lookahead = new LinkedList<>(list);
        // After sorting, the loops below rely on keys of the same period and group being adjacent.
        // A default StreamKey is appended as an end marker so poll() always has a next key to
        // compare.
        Collections.sort(lookahead);
        lookahead.add(new StreamKey());

        ArrayList<Period> filteredPeriods = new ArrayList<>();
        long timeUsConsumed = 0; // Duration of the periods dropped so far.
        for (int i = 0; i < manifest.periods.size(); i++) {
            if (lookahead.peek().periodIndex != i) {
                // The period has no selected representations; only its duration is counted.
                long durationUs = manifest.getPeriodDurationMs(i);
                if (durationUs != -9223372036854775807L) {
                    timeUsConsumed += durationUs;
                }
                continue;
            }

            // Add the selected representations.
            Period currentPeriod = manifest.getPeriod(i);
            List<AdaptationSet> adaptationSets = currentPeriod.adaptationSets;
            StreamKey rep = lookahead.poll();
            // Holds the period index of the key being processed; the loops stop when a key with
            // another period index turns up.
            int lastAdaptationSetIdx = rep.periodIndex;

            ArrayList<AdaptationSet> filteredAdaptationSets = new ArrayList<>();
            do { // for each adaptation set in the defined period.
                int groupIndex = rep.groupIndex;
                AdaptationSet currentSet = adaptationSets.get(groupIndex);

                List<Representation> selectedRepresentations = currentSet.representations;
                ArrayList<Representation> filteredRepresentations = new ArrayList<>();

                // Each key adds the representation at its streamIndex, so duplicate keys add the
                // same representation twice. Example: keys (0,0,1), (0,0,3), (0,2,0), (2,1,0) give
                // period 0 set 0 with representations 1 and 3 plus set 2 with representation 0.
                // Period 1 is dropped and period 2 keeps set 1.
                do { // for each representation in the defined adaptation set.
                    filteredRepresentations.add(selectedRepresentations.get(rep.streamIndex));
                    rep = lookahead.poll();
                } while (rep.periodIndex == lastAdaptationSetIdx && rep.groupIndex == groupIndex);

                filteredAdaptationSets.add(
                        new AdaptationSet(
                                currentSet.id,
                                currentSet.type,
                                filteredRepresentations,
                                currentSet.accessibilityDescriptors,
                                currentSet.essentialProperties,
                                currentSet.supplementalProperties));

                if (rep.periodIndex != lastAdaptationSetIdx) { // we are now on the next period.
                    // The first key of the next period is pushed back so that period's peek finds
                    // it.
                    lookahead.addFirst(rep);
                    break;
                }
            } while (true);

            // Add the period to the list.
            long timeOffsetUs  = currentPeriod.startMs - timeUsConsumed;
            String periodId = currentPeriod.id;
            List eventStreams = currentPeriod.eventStreams;
            Period period = new Period(periodId, timeOffsetUs, filteredAdaptationSets, eventStreams);
            filteredPeriods.add(period);
        }

        var refPeriodDurationUs = manifest.durationMs;
        long newDuration;
        // The total shrinks by every dropped period, including those after the last selected key;
        // an unknown total stays unknown. Example: 40000 with 15000 dropped gives 25000.
        if (refPeriodDurationUs != -9223372036854775807L) {
            newDuration = refPeriodDurationUs - timeUsConsumed;
        } else {
            newDuration = -9223372036854775807L;
        }

        long presentationStartTimeMs = manifest.availabilityStartTimeMs;
        long minBufferTimeMs = manifest.minBufferTimeMs;
        boolean dynamic = manifest.dynamic;
        long minUpdatePeriodMs = manifest.minUpdatePeriodMs;
        long timeShiftBufferDepthMs = manifest.timeShiftBufferDepthMs;
        long suggestedPresentationDelayMs = manifest.suggestedPresentationDelayMs;
        long publishTimeMs = manifest.publishTimeMs;
        ProgramInformation programInformation = manifest.programInformation;
        UtcTiming utcTiming = manifest.utcTiming;
        ServiceDescription serviceDescription = manifest.serviceDescription;
        Uri location = manifest.location;
        return new DashManifest(presentationStartTimeMs, newDuration, minBufferTimeMs, dynamic,
                minUpdatePeriodMs, timeShiftBufferDepthMs, suggestedPresentationDelayMs, publishTimeMs,
                programInformation, utcTiming, serviceDescription, location, filteredPeriods);
    }

    /**
     * Scans up to 20000 bytes from the reader's position for packs carrying an SCR and picks where
     * to seek for timeUs. Type -1 means the first SCR found is already past the target, 0 gives a
     * byte position to use, and -2 means every SCR found is at or before the target.
     */
    @Override
    public SearchResult findSyncPosition(AttachmentClickListener attachmentClickListener, long timeUs) {
        long startOfCurrentPeriod = attachmentClickListener.position;
        int bytesToSearch = (int) Math.min(20000, attachmentClickListener.length - startOfCurrentPeriod);

        ParsableBytes packet = (ParsableBytes) secondary;
        packet.reset(bytesToSearch);
        attachmentClickListener.peekFully(packet.data, 0, bytesToSearch, false);

        int firstScrSyncCodeOffsetInPeriod = -1;
        int startOfPacketIsPossibleScrSync = -1;
        long timeFromExactScrAtOrNext = -9223372036854775807L;
        // At least four bytes are needed to test for a start code; fewer ends the scan.
        while (packet.bytesLeft() >= 4) {
            // First check for start code
            if (BitUtil.peekInt(packet.position, packet.data) != 442) {
                packet.skipBytes(1);
                continue;
            }

            // Skip the start code (4 bytes).
            packet.skipBytes(4);
            long newTime = ScrReader.readScr(packet);
            if (newTime != -9223372036854775807L) {
                long timeUs2 = ((TimestampAdjuster) primary).adjustTimestamp(newTime);
                if (timeUs2 > timeUs) {
                    // When an earlier SCR exists, the result points just after it, since the
                    // target lies between that SCR and this one.
                    return timeFromExactScrAtOrNext == -9223372036854775807L
                            ? new SearchResult(timeUs2, startOfCurrentPeriod, -1)
                            : new SearchResult(-9223372036854775807L, startOfCurrentPeriod + firstScrSyncCodeOffsetInPeriod, 0);
                } else if (timeUs2 + 100000 > timeUs) {
                    return new SearchResult(
                            -9223372036854775807L, startOfCurrentPeriod + packet.position, 0);
                }
                firstScrSyncCodeOffsetInPeriod = packet.position;
                timeFromExactScrAtOrNext = timeUs2;
            }

            // Skip to the end of the current pack.
            int pos = packet.limit;

            packEnd:
            if (packet.bytesLeft() < 10) {
                packet.setPosition(pos);
            } else {
                packet.skipBytes(9);
                // Needs ten bytes: nine are skipped, and the low three bits of the tenth give 0..7
                // stuffing bytes.
                int stuffingLength = packet.readUnsignedByte() & 0x07;
                if (packet.bytesLeft() < stuffingLength) {
                    packet.setPosition(pos);
                } else {
                    packet.skipBytes(stuffingLength);
                    if (packet.bytesLeft() >= 4) {
                        // A 443 code is followed by a two-byte length. The whole header is
                        // skipped, or the scan ends if it is truncated.
                        if (BitUtil.peekInt(packet.position, packet.data) == 443) {
                            packet.skipBytes(4);

                            int systemHeaderLength = packet.readUnsignedShort();
                            if (packet.bytesLeft() < systemHeaderLength) {
                                packet.setPosition(pos);
                                break packEnd;
                            }
                            packet.skipBytes(systemHeaderLength);
                        }

                        while (packet.bytesLeft() >= 4) {
                            int startCode = BitUtil.peekInt(packet.position, packet.data);

                            // Stops at the next pack (442), at 441, or at any value whose upper
                            // three bytes are not 0x000001. Other packets are skipped by their
                            // two-byte length, clamped to the limit.
                            if (startCode == 442 || startCode == 441 || (startCode >>> 8) != 1) {
                                break;
                            }
                            packet.skipBytes(4);

                            if (packet.bytesLeft() < 2) {
                                packet.setPosition(pos);
                                break;
                            }
                            int pesLength = packet.readUnsignedShort();
                            packet.setPosition(Math.min(packet.limit, packet.position + pesLength));
                        }
                    } else {
                        packet.setPosition(pos);
                    }
                }
            }

            // Marks where the next pack begins; a -2 result returns the last such position.
            startOfPacketIsPossibleScrSync = packet.position;
        }

        // With no SCR anywhere in the window the search gives NO_RESULT.
        if (timeFromExactScrAtOrNext != -9223372036854775807L) {
            return new SearchResult(
                    timeFromExactScrAtOrNext, startOfCurrentPeriod + startOfPacketIsPossibleScrSync, -2);
        } else {
            return SearchResult.NO_RESULT;
        }
    }

    /**
     * Points the buffer at the shared empty array so the previous data is no longer referenced.
     * requireNonNull fails fast if this instance was not built with the TimestampAdjuster
     * constructor.
     */
    @Override
    public void resetBuffer() {
        byte[] emptyData = MediaUtil.EMPTY_BYTE_ARRAY;
        ParsableBytes packet = (ParsableBytes)secondary;
        Objects.requireNonNull(packet);
        packet.resetData(emptyData.length, emptyData);
    }

    /**
     * Kind 13 hides the loading view and finishes with the school in primary; every other kind
     * broadcasts the Intent in primary.
     */
    @Override
    public void onEvent(final ErrorCause error) {
        switch (kind) {
            default:
                ((AttendanceFragment) secondary).T().sendBroadcast((Intent) primary);
                return;
            case 13:
                SchoolListActivity schoolListActivity = (SchoolListActivity) secondary;
                schoolListActivity.loadingView.setVisibility(View.GONE);
                SchoolListActivity.finishWithSchool(schoolListActivity, (SchoolInfo) primary);
                return;
        }
    }

    /**
     * Appends "key=value" for the kind 4 toString. String.valueOf renders null as "null". Example:
     * addParam(5, "id") adds "id=5".
     */
    public void addParam(Object obj, String key) {
        ArrayList<String> params = (ArrayList) primary;
        String strVal = String.valueOf(obj);
        params.add(new StringBuilder(key.length() + 1 + strVal.length())
                .append(key)
                .append("=")
                .append(strVal)
                .toString());
    }

    /**
     * Uses the lock object from the kind 24 constructor. removeEntry takes the same lock, so both
     * must keep going through it.
     */
    public void clearCache() {
        synchronized (primary) {
            ((LinkedHashMap)secondary).clear();
        }
    }

    @Override
    public void endAnimation() {
        ((Animator) this.primary).end();
        if (Log.isLoggable("FragmentManager", 2)) {
            Objects.toString((Y_2) this.secondary);
        }
    }

    /**
     * Handles a JSON response according to kind; each branch expects primary and secondary to hold
     * the types set up for that kind. JSON errors are printed and otherwise ignored.
     */
    @Override
    public void onResponse(Object obj) {
        switch(kind) {
            case 12:
                JSONObject response = (JSONObject)obj;
                AccountWebFragment accountWebFragment = (AccountWebFragment) secondary;
                JSONObject accountResult = accountWebFragment.responseDecoder.decode(response);
                accountResult.toString();
                ArrayList accountLogs = MyApplication.logList;
                try {
                    // Only URLs containing "leaveApproval" are loaded; any other result shows a
                    // message instead.
                    String signUrl = accountResult.getJSONObject("Result").getString("signUrl") + "&parLang=" + e_2.F() + "&time=" + ((String) this.primary);
                    if (signUrl.contains("leaveApproval")) {
                        accountWebFragment.webView.loadUrl(signUrl);
                        return;
                    }
                    Context context = accountWebFragment.context;
                    Toast.makeText(context, context.getText(2131886283), 0).show();
                    accountWebFragment.s_3.O();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 18:
                JSONObject deleteResponse = (JSONObject)obj;
                try {
                    if (deleteResponse.has("ReturnResult")) {
                        // A missing ReturnResult does nothing; any value other than "Y" reports a
                        // failed delete.
                        boolean deleted = deleteResponse.getString("ReturnResult").equals("Y");
                        DC2EditAlbumActivity dc2EditAlbumActivity = (DC2EditAlbumActivity) secondary;
                        if (deleted) {
                            dc2EditAlbumActivity.albumDatabase.deletePhotos((ArrayList) this.primary, dc2EditAlbumActivity.albumId);
                            // The selected photos are removed before the selection is replaced,
                            // since this loop reads the old list. The result code -1 is
                            // Activity.RESULT_OK.
                            for (int index = 0; index < dc2EditAlbumActivity.photoAdapter.selectedPhotos.size(); index++) {
                                dc2EditAlbumActivity.photos.remove(dc2EditAlbumActivity.photoAdapter.selectedPhotos.get(index));
                            }
                            PhotoGridAdapter photoGridAdapter = dc2EditAlbumActivity.photoAdapter;
                            Objects.requireNonNull(photoGridAdapter);
                            photoGridAdapter.selectedPhotos = new ArrayList<>();
                            photoGridAdapter.selectionMode = false;
                            dc2EditAlbumActivity.photoAdapter.d();
                            dc2EditAlbumActivity.onOptionsItemSelected(dc2EditAlbumActivity.menu.findItem(2131362036));
                            dc2EditAlbumActivity.bottomBar.setVisibility(View.GONE);
                            dc2EditAlbumActivity.photoAdapter.d();
                            Intent intent = new Intent();
                            intent.putExtra("tempPhotos", dc2EditAlbumActivity.photos);
                            dc2EditAlbumActivity.setResult(-1, intent);
                            dc2EditAlbumActivity.finish();
                            return;
                        }
                        DC2EditAlbumActivity.onDeleteFailed(dc2EditAlbumActivity);
                        return;
                    }
                    return;
                } catch (JSONException deleteError) {
                    deleteError.printStackTrace();
                    return;
                }
            case 21:
                JSONObject emailResponse = (JSONObject) obj;
                ChangeEmailPreference changeEmailPreference = (ChangeEmailPreference) this.secondary;
                JSONObject emailResult = changeEmailPreference.responseDecoder.decode(emailResponse);
                emailResult.toString();
                ArrayList emailLogs = MyApplication.logList;
                try {
                    // The stored email changes only on "Y"; other results leave it as is without
                    // feedback.
                    if (emailResult.getString("ReturnResult").equals("Y")) {
                        changeEmailPreference.userInfo.email = (String) this.primary;
                        changeEmailPreference.userDao.update(changeEmailPreference.userInfo);
                        return;
                    }
                    return;
                } catch (JSONException emailError) {
                    emailError.printStackTrace();
                    return;
                }
            case 25:
                JSONObject recordResponse = (JSONObject) obj;
                MonthFragment monthFragment = (MonthFragment) secondary;
                JSONObject recordResult = monthFragment.responseDecoder.decode(recordResponse);
                recordResult.toString();
                ArrayList recordLogs = MyApplication.logList;
                String timeFormat = "%02d:%02d:%02d";
                try {
                    if (recordResult.getString("ReturnResult").equals("Y")) {
                        ArrayList recordDays = new ArrayList();
                        // Parsed in the device's default time zone. Calendar.MONTH is zero-based,
                        // hence the +1: a record at 9:07:02 in March is stored as month 3 with
                        // time "09:07:02".
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        JSONArray results = recordResult.getJSONArray("Result");
                        for (int index = 0; index < results.length(); index++) {
                            JSONObject record = results.getJSONObject(index);
                            String title = record.getString("Title");
                            int unlockStatus = record.getInt("UnlockStatus");
                            Date dateTime = dateFormat.parse(record.getString("DateTime"));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(dateTime);
                            int year = calendar.get(1);
                            int month = calendar.get(2) + 1;
                            int day = calendar.get(5);
                            Object[] timeArgs = {Integer.valueOf(calendar.get(11)), Integer.valueOf(calendar.get(12)), Integer.valueOf(calendar.get(13))};
                            EkeyRecordDay recordDay = new EkeyRecordDay();
                            recordDay.year = year;
                            recordDay.month = month;
                            recordDay.day = day;
                            recordDay.time = String.format(timeFormat, timeArgs);
                            recordDay.title = title;
                            recordDay.unlockStatus = unlockStatus;
                            recordDays.add(recordDay);
                        }
                        ((AppDatabase) this.primary).saveEkeyRecords(recordDays);
                        ((EKeyRecordFragment) monthFragment.v).calendarView.refresh();
                        ArrayList<EkeyRecordDay> monthRecords = monthFragment.recordDao.getRecords(monthFragment.year, monthFragment.month);
                        monthFragment.records.clear();
                        monthFragment.records.addAll(monthRecords);
                        monthFragment.adapter.d();
                        return;
                    }
                    return;
                } catch (JSONException | ParseException recordError) {
                    recordError.printStackTrace();
                    return;
                }
            case 27:
                JSONObject noticeResponse = (JSONObject) obj;
                NoticeWebFragment noticeWebFragment = (NoticeWebFragment) secondary;
                JSONObject noticeResult = noticeWebFragment.responseDecoder.decode(noticeResponse);
                noticeResult.toString();
                ArrayList noticeLogs = MyApplication.logList;
                try {
                    noticeWebFragment.signUrl = noticeResult.getJSONObject("Result").getString("signUrl") + "&parLang=" + e_2.F() + "&time=" + ((String) this.primary);
                    // Only URLs containing "ecircular" are loaded; other results show a dialog.
                    if (noticeWebFragment.signUrl.contains("ecircular")) {
                        String signUrl = noticeWebFragment.signUrl;
                        if (signUrl != null) {
                            noticeWebFragment.webView.loadUrl(signUrl);
                            return;
                        }
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(noticeWebFragment.R());
                    builder.setMessage(2131886141);
                    builder.setPositiveButton(2131886326, new ActionClickListener(16, this));
                    builder.create().show();
                    return;
                } catch (JSONException noticeError) {
                    noticeError.printStackTrace();
                    return;
                }
            default:
                JSONObject temperatureResponse = (JSONObject) obj;
                ApplyTemperatureFragment applyTemperatureFragment = (ApplyTemperatureFragment) secondary;
                // The button and loading dialog are restored before decoding, so they recover even
                // when parsing fails.
                applyTemperatureFragment.submitButton.setEnabled(true);
                applyTemperatureFragment.loadingDialog.P0(false, false);
                JSONObject temperatureResult = applyTemperatureFragment.responseDecoder.decode(temperatureResponse);
                temperatureResponse.toString();
                ArrayList temperatureLogs = MyApplication.logList;
                try {
                    String returnResult = temperatureResult.getString("ReturnResult");
                    boolean temperatureSuccess = temperatureResult.getJSONObject("Result").getBoolean("Result");
                    ResultDialog resultDialog = new ResultDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("ReturnResult", returnResult);
                    bundle.putBoolean("isTemperatureResult", true);
                    // The RAT flags are added only when both hasRat and hasTemperature are set;
                    // primary must then hold a Boolean.
                    if (applyTemperatureFragment.hasRat) {
                        if (applyTemperatureFragment.hasTemperature) {
                            bundle.putBoolean("existRATNTemperature", true);
                            bundle.putBoolean("isRATSuccess", (Boolean) this.primary);
                        }
                    }
                    bundle.putBoolean("isTemperatureSuccess", temperatureSuccess);
                    resultDialog.I0(bundle);
                    resultDialog.actionListener = new ActionDispatcher(25, this);
                    resultDialog.S0(applyTemperatureFragment.R().k(), null);
                    return;
                } catch (JSONException temperatureError) {
                    // On a JSON error an empty ResultDialog is still shown.
                    new ResultDialog().S0(applyTemperatureFragment.R().k(), null);
                    temperatureError.printStackTrace();
                    return;
                }
        }
    }

    /**
     * Closes the connection only when the last matching openDatabase has ended. An unmatched call
     * takes the count below zero, and the next openDatabase then does not reopen.
     */
    public synchronized void endTransaction() {
        System.currentTimeMillis();
        ((AtomicInteger) this.primary).get();

        ArrayList logList = MyApplication.logList;
        if (((AtomicInteger) this.primary).decrementAndGet() == 0) {
            ((SQLiteDatabase) this.secondary).close();
        }
    }

    /**
     * Decrypts with the private key that the kind 5 constructor puts in secondary. Backslashes are
     * stripped first so escaped slashes from JSON decode as Base64. Cipher mode 2 is DECRYPT_MODE.
     */
    public String decryptRsa(String s) {
        byte[] decode = Base64.decode(s.replace("\\", ""), 0);
        byte[] decrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(2, (PrivateKey) this.secondary);
            decrypted = cipher.doFinal(decode);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return new String(decrypted);
    }

    /**
     * Returns false while the base APK file exists. Only a missing APK turns the failure into s_2,
     * with diagnostics appended and the original error as cause.
     */
    @Override
    public boolean onLibraryLoadFailed(UnsatisfiedLinkError unsatisfiedLinkError, y_2[] soSources) {
        String sourceDir = ((Context) primary).getApplicationInfo().sourceDir;
        if (new File(sourceDir).exists()) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Base apk does not exist: ");
        sb.append(sourceDir);
        sb.append(". ");
        ((AttendanceTask) secondary).appendDiagnostics(sb);
        throw new s_2(sb.toString(), unsatisfiedLinkError);
    }

    /**
     * Maps an adapter position to an entry of the user section and toggles it. In grouped mode,
     * every section before it takes one header row plus its entries, and the user section has its
     * own header.
     */
    public void updateSelection(int position, boolean isNewChecked) {
        int headerCounter = 0;
        int userListPosition;
        TargetUserAdapter adapter = (TargetUserAdapter) secondary;
        if (adapter.grouped) {
            int groupType = ((SelectionConfig) primary).groupType;
            // groupType 1 has only the user section, 3 one section before it, 5 two, and any other
            // value three. Example: groupType 3 with 4 entries in section 0 maps position 7 to 7 -
            // 1 - 4 - 1 = 1 in section 1.
            if (groupType != 1) {
                if (groupType != 3) {
                    if (groupType != 5) {
                        userListPosition = position - 1 - ((LinkedHashMap) adapter.sections.get(0)).size() - 1
                                - ((LinkedHashMap) adapter.sections.get(1)).size() - 1
                                - ((LinkedHashMap) adapter.sections.get(2)).size() - 1;
                        headerCounter = 3;
                    } else {
                        userListPosition = position - 1 - ((LinkedHashMap) adapter.sections.get(0)).size() - 1
                                - ((LinkedHashMap) adapter.sections.get(1)).size() - 1;
                        headerCounter = 2;
                    }
                } else {
                    userListPosition = position - 1 - ((LinkedHashMap) adapter.sections.get(0)).size() - 1;
                    headerCounter = 1;
                }
            } else {
                userListPosition = position - 1;
            }
        } else {
            userListPosition = position;
        }
        ArrayList keys = adapter.grouped
                ? new ArrayList(((LinkedHashMap) adapter.sections.get(headerCounter)).keySet())
                : new ArrayList(((LinkedHashMap) adapter.sections.get(0)).keySet());
        // Each key maps to a list; only its first item is toggled before the listener is told.
        TargetUserItem item = (TargetUserItem) ((ArrayList) ((LinkedHashMap) adapter.sections.get(headerCounter))
                .get(keys.get(userListPosition))).get(0);
        item.checked = isNewChecked;
        ArrayList selectionLogs = MyApplication.logList;
        adapter.selectionListener.onUserChecked(item, isNewChecked);
    }

    /**
     * A null model returns e_2.B(null) at once. Otherwise each model directory is cleaned of files
     * for the model name and gets a queued metadata task. The cleanup and download tasks are then
     * combined.
     */
    @Override
    public Task fetchModel(Object obj) throws IOException {
        CustomModel modelOptions = (CustomModel) obj;
        if (modelOptions == null) {
            return e_2.B(null);
        }
        ModelUpdater modelUpdater = (ModelUpdater) this.secondary;

        FileCleaner fileCleaner = modelUpdater.fileCleaner;
        ModelKey key = fileCleaner.keyFactory.createKey(modelOptions);
        for (File file : fileCleaner.getModelDirs()) {
            FileCleaner.cleanDirectory(file, modelOptions.name);
            FileEntry metadata = new FileEntry(file, FileCleaner.FILE_TAG);
            TaskRunnable task = new TaskRunnable(18, fileCleaner.appContext, metadata, key, false);
            ContactHolder contactHolder = fileCleaner.contactHolder;
            contactHolder.enqueue(new WrappedRunnable(2, task));
        }

        List<Task> downloadTasks = new ArrayList<>();
        downloadTasks.add(FileCleaner.cleanUp(modelUpdater.fileCleaner));
        downloadTasks.add(modelUpdater.fileCleaner.downloader.download(
                AppUtils.getModelType(modelOptions), ((Executor) this.primary)));

        return e_2.a0(downloadTasks);
    }

    /**
     * Both outcomes run on the secondary Handler's thread; code 0 passes the value, and any other
     * code passes the code itself.
     */
    public void deliverResult(WorkResult workResult) {
        int responseCode = workResult.code;
        if (responseCode == 0) {
            ((Handler) this.secondary).post(new ResultRunnable(((HeartBeatStore) this.primary), 9, workResult.value));
        } else {
            ((Handler) this.secondary).post(new CodeRunnable(responseCode, 1, ((HeartBeatStore) this.primary)));
        }
    }

    /**
     * Reference-counted: only the call that raises the count from 0 to 1 opens the database, using
     * s as the key. Later calls return the same connection and ignore s. Every call must be
     * matched by exactly one endTransaction.
     */
    public synchronized SQLiteDatabase openDatabase(String s) {
        if(((AtomicInteger) this.primary).incrementAndGet() == 1) {
            this.secondary = databaseHelper.getWritableDatabase(s);
            System.currentTimeMillis();
            ((AtomicInteger) this.primary).get();

            ArrayList logList = MyApplication.logList;
        }
        return (SQLiteDatabase)this.secondary;
    }

    /**
     * Loops until a response is returned or something throws. For timeouts, auth failures and
     * failures with no body, only attemptRetryOnException ends the loop.
     */
    public NetworkResponse executeRequest(Request request) throws ErrorCause {
        long requestStart = SystemClock.elapsedRealtime();
        while (true) {
            int rc = 0;
            byte[] responseContents = null;
            List responseHeaders = Collections.emptyList();
            RequestTracker httpResponse = null;
            try {

                // Gather headers.
                CacheEntry cacheEntry = request.cacheEntry;
                Map<String, String> headers;
                if (cacheEntry == null) {
                    headers = Collections.emptyMap();
                } else {
                    headers = new HashMap<>();
                    String eTag = cacheEntry.etag;
                    if (eTag != null) {
                        headers.put("If-None-Match", eTag);
                    }
                    long lastModified = cacheEntry.lastModified;
                    if (lastModified > 0) {
                        // HTTP dates need English day and month names in GMT, hence Locale.US and
                        // the explicit time zone. A lastModified of zero or less adds no header.
                        SimpleDateFormat httpDateFormat =
                                new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                        httpDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        headers.put("If-Modified-Since", httpDateFormat.format(new Date(lastModified)));
                    }
                }

                httpResponse = ((HttpStack) primary).performRequest(request, headers);
                rc = httpResponse.statusCode;
                responseHeaders = Collections.unmodifiableList(httpResponse.headers);
                // A 304 is answered before any body is read; the caller gets a not-modified
                // response carrying only headers and elapsed time.
                if (rc == 304) {
                    return Checks.notModifiedResponse(request,
                            SystemClock.elapsedRealtime() - requestStart, responseHeaders);
                }
                InputStream contentStream = (InputStream) httpResponse.content;
                if (contentStream == null) {
                    contentStream = null;
                }
                responseContents = (contentStream != null)
                        ? Checks.readBytes(
                        contentStream, httpResponse.contentLength, (RequestTracker) secondary)
                        : new byte[0];
                long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
                // Requests slower than 3000 ms are logged even when NetworkLog is disabled.
                if (NetworkLog.enabled || requestLifetime > 3000) {
                    NetworkLog.log("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
                            request, requestLifetime,
                            responseContents != null ? responseContents.length : "null", rc,
                            request.retryPolicy.retryCount);
                }
                // Any status outside 200..299 is rethrown as IOException so it reaches the status
                // handling below with responseContents already read.
                if (rc < 200 || rc > 299) {
                    throw new IOException();
                }
                return new NetworkResponse(rc, responseContents, false,
                        SystemClock.elapsedRealtime() - requestStart, responseHeaders);
            } catch (SocketTimeoutException e) {
                attemptRetryOnException(new DatabaseManager("socket", 10, new RequestError()), request);
                continue; // retry.
            } catch (MalformedURLException e) {
                throw new RuntimeException("Bad URL " + request.url, e);
            } catch (IOException e) {
                // No response object at all means the connection itself failed; this case is never
                // retried.
                if (httpResponse == null) {
                    throw new NoConnectionError(e);
                }
                rc = httpResponse.statusCode;
                NetworkLog.log("Unexpected response code %d for %s", rc, request.url);
                // responseContents is null only when reading the body threw, so such failures
                // retry as "network" errors. 401 and 403 retry as "auth", other 4xx throw
                // ClientError at once, and remaining codes throw RequestError.
                if (responseContents != null) {
                    NetworkResponse networkResponse = new NetworkResponse(rc, responseContents, false,
                            SystemClock.elapsedRealtime() - requestStart, responseHeaders);
                    if (rc == 401 || rc == 403) {
                        attemptRetryOnException(new DatabaseManager("auth", 10,
                                new RequestError(networkResponse)), request);
                    } else if (rc >= 400 && rc <= 499) {
                        // Don't retry other client errors.
                        throw new ClientError(networkResponse);
                    } else {
                        throw new RequestError(networkResponse);
                    }
                } else {
                    attemptRetryOnException(new DatabaseManager("network", 10, new RequestError()), request);
                }
            }
        }
    }

    /**
     * Counts one more attempt and grows the timeout before deciding, so the request's RetryPolicy
     * changes even on the final failure. The new timeout is old * backoffMultiplier + old; with
     * 2500 ms and a multiplier of 1.0 it becomes 5000, then 10000. With maxRetries 1 the first
     * failure retries and the second rethrows the carried error.
     */
    private void attemptRetryOnException(DatabaseManager retry, Request request)
            throws ErrorCause {
        // The retry argument is a pair built with the (Object, int, Object) constructor: primary
        // holds the marker prefix and secondary the error thrown on give-up.
        String logPrefix = (String) retry.primary;
        RetryPolicy retryPolicy = request.retryPolicy;
        int oldTimeout = retryPolicy.timeoutMs;
        try {
            ErrorCause error = (ErrorCause) retry.secondary;
            int attempt = ++retryPolicy.retryCount;
            retryPolicy.timeoutMs = (int) (oldTimeout * retryPolicy.backoffMultiplier) + oldTimeout;
            if (attempt > retryPolicy.maxRetries) {
                throw error;
            }
        } catch (ErrorCause giveUp) {
            request.addMarker(logPrefix + "-timeout-giveup " + "[timeout=" + oldTimeout + "]");
            throw giveUp;
        }
        request.addMarker(logPrefix + "-retry " + "[timeout=" + oldTimeout + "]");
    }

    public void removeEntry(int id) {
        synchronized (primary) {
            CacheItem removed = (CacheItem) ((LinkedHashMap) secondary).remove(Integer.valueOf(id));
        }
    }

    /**
     * Both maps are copied under their own locks and walked outside them. Callbacks that touch the
     * maps therefore cannot cause a concurrent modification or keep other threads waiting on the
     * lock. With z true every entry is failed; otherwise only entries whose value is true.
     */
    public void cancelAll(boolean z, Status status) {
        HashMap pendingResults;
        // Locking the map object matches the lock Collections.synchronizedMap uses internally, and
        // the default constructor builds these maps that way.
        synchronized ((Map) this.primary) {
            pendingResults = new HashMap((Map) this.primary);
        }
        HashMap taskSources;
        synchronized ((Map) this.secondary) {
            taskSources = new HashMap((Map) this.secondary);
        }
        for (Map.Entry entry : (Set<Map.Entry>) pendingResults.entrySet()) {
            if (z || ((Boolean) entry.getValue()).booleanValue()) {
                ((BasePendingResult) entry.getKey()).T(status);
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) taskSources.entrySet()) {
            if (z || ((Boolean) entry.getValue()).booleanValue()) {
                ((TaskSource) entry.getKey()).setError(new StatusException(status));
            }
        }
    }

    /**
     * Reads a string setting for the key in secondary. Results are cached in static maps guarded
     * by the n0_2 class lock, including absent values stored as null.
     */
    public Object getSettingValue() {
        r0_2 settingsSource = (r0_2) primary;
        String key = (String) secondary;

        ContentResolver contentResolver = ((Context) settingsSource.b).getContentResolver();
        Object version;
        synchronized (n0_2.class) {
            HashMap cache = n0_2.f;
            boolean prefixed = false;
            // The first call creates the cache and registers the content observer. Later, when
            // flag e was set, every map is cleared once; getAndSet lets only one caller see the
            // flag.
            if (cache == null) {
                n0_2.e.set(false);
                n0_2.f = new HashMap<>();
                n0_2.k = new Object();
                n0_2.l = false;
                contentResolver.registerContentObserver(n0_2.a, true, new o0_2(null, 0));
            } else if (n0_2.e.getAndSet(false)) {
                n0_2.f.clear();
                n0_2.g.clear();
                n0_2.h.clear();
                n0_2.i.clear();
                n0_2.j.clear();
                n0_2.k = new Object();
                n0_2.l = false;
            }
            // k is replaced on every reset. The value read here is compared after the query, so a
            // result fetched before a reset is not stored into the new cache.
            version = n0_2.k;
            if (n0_2.f.containsKey(key)) {
                String cached = (String) n0_2.f.get(key);
                return cached != null ? cached : null;
            }
            String[] prefixes = n0_2.m;
            for (String prefix : prefixes) {
                if (key.startsWith(prefix)) {
                    prefixed = true;
                    break;
                }
            }
            // Keys under one of the prefixes in m are loaded in bulk with a single query, and l
            // marks that load as done. After that, a prefixed key missing from the map returns
            // null without another query.
            if (prefixed) {
                if (n0_2.l && !n0_2.f.isEmpty()) {
                    return null;
                }
                String[] prefixArgs = n0_2.m;
                HashMap values = n0_2.f;
                Cursor prefixQuery = contentResolver.query(n0_2.b, null, null, prefixArgs, null);
                TreeMap loaded = new TreeMap();
                if (prefixQuery != null) {
                    try {
                        while (prefixQuery.moveToNext()) {
                            loaded.put(prefixQuery.getString(0), prefixQuery.getString(1));
                        }
                    } finally {
                        prefixQuery.close();
                    }
                }
                values.putAll(loaded);
                n0_2.l = true;
                if (n0_2.f.containsKey(key)) {
                    String value = (String) n0_2.f.get(key);
                    return value != null ? value : null;
                }
                return null;
            }
        }
        // The per-key query runs outside the lock so other lookups are not blocked on the
        // ContentResolver. A missing row is cached as null, so the key is not queried again until
        // the next reset.
        String result = null;
        Cursor query = contentResolver.query(n0_2.a, null, null, new String[]{key}, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    result = query.getString(1);
                    if (result != null && result.equals(null)) {
                        result = null;
                    }
                    synchronized (n0_2.class) {
                        if (version == n0_2.k) {
                            n0_2.f.put(key, result);
                        }
                    }
                } else {
                    synchronized (n0_2.class) {
                        if (version == n0_2.k) {
                            n0_2.f.put(key, null);
                        }
                    }
                }
            } finally {
                query.close();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        switch (this.kind){
            default:
                return super.toString();
            case 4:
                // Example: params "id=5" and "name=x" on a Target give "Target{id=5, name=x}".
                StringBuilder sb = new StringBuilder(100);
                sb.append(this.secondary.getClass().getSimpleName());
                sb.append('{');
                ArrayList params = ((ArrayList)this.primary);
                int size = params.size();
                for (int i = 0; i < size; i++) {
                    sb.append((String) params.get(i));
                    if (i < size - 1) {
                        sb.append(", ");
                    }
                }
                sb.append('}');
                return sb.toString();
        }
    }

    /**
     * Builds the instance used by findSyncPosition and resetBuffer.
     */
    public DatabaseManager(TimestampAdjuster adjuster) {
        this.kind = 29;
        this.primary = adjuster;
        this.secondary = new ParsableBytes();
    }

    /**
     * Reuses the entry for key or creates one. A new entry goes into both the map and the list, so
     * the list keeps one entry per key in creation order.
     */
    public DatabaseManager(Registry registry, RegistryKey key) {
        this.kind = 14;
        this.secondary = registry;
        RegistryEntry existing = (RegistryEntry) registry.entries.get(key);
        this.primary = existing;
        if (existing == null) {
            RegistryEntry created = new RegistryEntry(key);
            this.primary = created;
            registry.entries.put(key, created);
            registry.entryList.add(created);
        }
    }

    /**
     * Pairs the HttpStack with a RequestTracker that executeRequest passes to body reads.
     */
    public DatabaseManager(HttpStack stack) {
        this.kind = 9;
        RequestTracker pool = new RequestTracker();
        this.primary = stack;
        this.secondary = pool;
    }

    public DatabaseManager(String name, android.support.v4.media.session.b_2 session, SessionToken token) {
        this.kind = 2;
        this.secondary = name;
        this.primary = session;
    }

    public DatabaseManager(Object target) {
        this.kind = 4;
        this.secondary = target;
        this.primary = new ArrayList();
    }

    /**
     * Puts obj in primary; the four-argument constructor below takes the same two objects in the
     * opposite order.
     */
    public DatabaseManager(Object obj, int i, Object obj2) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    public DatabaseManager(Object obj, Object obj2, int i, boolean unused) {
        this.kind = i;
        this.secondary = obj;
        this.primary = obj2;
    }

    /**
     * The default kind builds the two synchronized weak-key maps used by cancelAll, so entries
     * whose keys are no longer referenced drop out. Kind 5 makes a 2048-bit RSA pair, public in
     * primary and private in secondary. Kind 24 makes the lock and map for clearCache and
     * removeEntry.
     */
    public DatabaseManager(int i) {

        this.kind = i;
        switch (this.kind) {
            default:
                this.primary = Collections.synchronizedMap(new WeakHashMap());
                this.secondary = Collections.synchronizedMap(new WeakHashMap());
                return;
            case 5:
                KeyPairGenerator keyPairGenerator = null;
                try {
                    keyPairGenerator = KeyPairGenerator.getInstance("RSA");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                keyPairGenerator.initialize(2048);
                KeyPair generateKeyPair = keyPairGenerator.genKeyPair();
                this.primary = generateKeyPair.getPublic();
                this.secondary = generateKeyPair.getPrivate();
                return;
            case 16:
                this.primary = null;
                this.secondary = new ConcurrentHashMap();
                return;
            case 24:
                this.primary = new Object();
                this.secondary = new LinkedHashMap();
                return;
        }
    }
}
