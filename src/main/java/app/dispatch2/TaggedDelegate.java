package app.dispatch2;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.P_2;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiClient;

import app.appkey.HeaderLoader;
import app.appkey.HeaderView;
import app.appkey.LoginApi;

import app.leave.AttendanceListFragment;

import app.background.ListFilter;
import app.background.NewsListFragment;
import app.background.SchoolNewsListFragment;

import bars.TransientBar;

import bytes.Checks;

import callback.CursorUtils;

import calls.PendingCall;
import calls.TimedCall;

import checks.NullChecks;

import checksum.Crc16;

import codec.ByteUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.login.LoadingActivity;
import com.ralravik.eclassteacher.login.LoginActivity;
import com.ralravik.eclassteacher.login.SchoolListActivity;
import com.ralravik.eclassteacher.main.MainActivity;

import components.InstanceContainer;
import components.InstanceFactory;

import executors.HandlerExecutor;
import executors.TaggedRunnable;

import fragments.FragmentCallback;
import fragments.HostFragment;

import functions.ItemCallback;
import functions.ItemMapper;

import insets.InsetsInfo;
import insets.InsetsListener;

import items.SourceItem;

import app.logging.AppLogger;

import measurement.LongPreference;
import measurement.MeasurementHost;
import measurement.MeasurementLog;
import measurement.MeasurementManager;
import measurement.MeasurementPrefs;
import measurement.QueueDatabase;
import measurement.UploadCallback;
import measurement.UploadStore;

import app.valrivo.ValriVoListFragment;

import message.TextMessage;

import model.Account;
import app.model.LeaveResponse;
import app.model.ServerConfig;

import network.Callback;
import network.ErrorCause;
import network.ErrorListener;
import network.Request;

import app.listeners.NoticeFragment;

import operators.SingleItemSource;

import proto.ByteChunk;
import proto.ProtoWriter;

import protocol.ResultReceiverBase;
import protocol.ScanListener;

import reactive.ItemHandler;

import request.ConfigSource;
import request.RequestOptions;
import request.RequestSpec;

import result.ResultHolder;

import app.listeners2.SchoolListAdapter;

import androidx.appcompat.widget.SearchView;

import supply.ValueSupplier;

import tasks.CompletionTask;

import transport.NetworkResult;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves many callback interfaces. The kind field picks the behaviour in methods that
 * switch on it, and payload holds the target each method casts to. A payload whose type does not
 * match what a method expects fails with ClassCastException the first time that method runs.
 */
public class TaggedDelegate implements InsetsListener, Callback, ErrorListener, ItemHandler, ItemCallback, FragmentCallback, ItemMapper, ScanListener, SearchView.OnQueryTextListener, InstanceFactory, ValueSupplier, UploadCallback, CursorUtils {

    /**
     * Volatile makes a write from one thread visible to readers on other threads.
     */
    public static volatile TaggedDelegate sInstance;

    public final int kind;
    public final Object payload;

    public TaggedDelegate(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    /**
     * The string argument is ignored. Only the manager is kept, for the upload callback.
     */
    public TaggedDelegate(MeasurementManager manager, String s) {
        this.kind = 27;
        this.payload = manager;
    }

    public TaggedDelegate() {
        this.kind = 0;
        this.payload = new HashSet<>();
    }

    /**
     * deliverResponse casts payload to HandlerExecutor, so this constructor is the one that fits
     * it.
     */
    public TaggedDelegate(Handler handler) {
        this.kind = 13;
        this.payload = new HandlerExecutor(1, handler);
    }

    private void noOp(String s) {
    }

    @Override
    public void accept(Object obj) {
        int threePasses = this.kind;
        // The argument is cast before the switch, so a non-Long argument throws even though
        // neither branch uses it.
        Long messageType = (Long) obj;
        switch (threePasses) {
            case 10: {
                PendingCall h_call = (PendingCall) this.payload;
                h_call.deliver(h_call.pendingValue);
                return;
            }
            default: {
                TimedCall h_call3 = (TimedCall) this.payload;
                // The compare-and-set lets only one caller move state from 2 to 0 and report the
                // error. If the state is not 2, nothing is reported.
                if (h_call3.state.compareAndSet(2, 0)) {
                    h_call3.owner.notifyError(200003);
                }
                return;
            }
        }
    }

    @Override
    public Object apply(Object obj) {
        SourceItem item = (SourceItem) obj;
        // A null item is rejected with a message before it is wrapped.
        NullChecks.requireNonNull(item, "item is null");
        return new SingleItemSource(item);
    }

    @Override
    public void onConfirm(int i) {
        MainActivity mainActivity = (MainActivity) this.payload;
        Account account = mainActivity.account;
        // The account is cleared and stored through the DAO before saveAccount. If saveAccount
        // throws, the stored row stays logged out, but the activity stays open.
        account.status = 5;
        account.sessionKey = "";
        account.loggedIn = 0;
        mainActivity.accountDao.updateAccount(account);
        try {
            LoginApi.saveAccount(mainActivity.account, mainActivity.appContext);
            mainActivity.startActivity(new Intent(mainActivity, LoginActivity.class));
            mainActivity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeTo(ProtoWriter writer) throws IOException {
        String text = (String) ((TextMessage) this.payload).text;
        ByteChunk bytes = ByteChunk.copyFromUtf8(text == null ? "" : text);
        // This is the encoded size of the nested message, which is only field 1. It is written as
        // the length prefix before the bytes, so a reader knows where field 6 ends. Null text is
        // written as an empty string, so field 1 is always present.
        int size = ProtoWriter.computeBytesSize(1, bytes);
        // field 6, length-delimited
        writer.writeTag(6, 2);
        writer.writeUInt32(size);
        writer.writeBytes(1, bytes);
    }

    @Override
    public void onUploadComplete(String s, int i, IOException e, byte[] bs, Map map) {
        MeasurementManager manager = (MeasurementManager) this.payload;
        // Both checks run before anything else, so a call on the wrong thread or before setup
        // fails without touching the queue or the prefs.
        manager.ensureOnWorker();
        manager.ensureReady();
        try {
            // A null body becomes empty so the success log can report its length.
            if (bs == null) {
                bs = new byte[0];
            }
            // The pending ids are taken and cleared on both paths, so the next upload starts with
            // a fresh list and never re-sends this batch's ids.
            ArrayList pendingIds = manager.pendingUploadIds;
            manager.pendingUploadIds = null;
            MeasurementHost host = manager.host;
            // Only 200 or 204 with no exception count as success. Any other code, or a transport
            // exception even with 200, takes the retry path.
            if ((i == 200 || i == 204) && e == null) {
                try {
                    MeasurementPrefs prefs = host.prefs;
                    MeasurementHost.checkPresent(prefs);
                    LongPreference lastSuccessfulUpload = prefs.lastSuccessfulUpload;
                    lastSuccessfulUpload.set(System.currentTimeMillis());
                    MeasurementPrefs prefs2 = host.prefs;
                    MeasurementHost.checkPresent(prefs2);
                    // Zero marks "no failure since the last success", so scheduling no longer
                    // backs off for an earlier failure.
                    prefs2.lastFailedUpload.set(0L);
                    manager.updateSchedule();
                    MeasurementLog log = host.log;
                    MeasurementHost.checkInitialized(log);
                    log.verbose.logArgs("Successful upload. Got network response. code, size", i, bs.length);
                    // All deletes share one transaction. If any delete throws, endTransaction runs
                    // without setTransactionSuccessful, and every delete in the batch is rolled
                    // back.
                    manager.getDatabase().beginTransaction();
                    try {
                        for (Long rowId : (ArrayList<Long>) pendingIds) {
                            try {
                                QueueDatabase database = manager.getDatabase();
                                long id = rowId;
                                database.checkThread();
                                database.checkWritable();
                                SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
                                String[] args = {String.valueOf(id)};
                                try {
                                    // Each row id must remove exactly one row. Zero rows means the
                                    // bundle is already gone, and it is treated as an error.
                                    if (sqLiteDatabase.delete("queue", "rowid=?", args) != 1) {
                                        throw new SQLiteException("Deleted fewer rows from queue than expected");
                                    }
                                } catch (SQLiteException e3) {
                                    database.getLog().error.logValue(e3, "Failed to delete a bundle in a queue table");
                                    throw e3;
                                }
                            } catch (SQLiteException e3) {
                                // rows that were already retried may be gone
                                ArrayList retryIds = manager.retryIds;
                                // A failed delete is forgiven only for ids in retryIds. Any other
                                // failure aborts the batch and reaches the handler that disables
                                // uploads.
                                if (retryIds == null || !retryIds.contains(rowId)) {
                                    throw e3;
                                }
                            }
                        }
                        manager.getDatabase().setTransactionSuccessful();
                    } finally {
                        manager.getDatabase().endTransaction();
                    }
                    // retryIds is cleared only after the commit, so a rolled-back batch keeps it
                    // for the next attempt.
                    manager.retryIds = null;
                    UploadStore store = manager.store;
                    MeasurementManager.checkComponent(store);
                    // Uploads chain straight into the next batch while more are queued and sending
                    // is allowed. Otherwise -1 clears the next upload time and the schedule is
                    // rebuilt.
                    if (store.hasPendingUploads() && manager.canUploadNow()) {
                        manager.startUpload();
                    } else {
                        manager.nextUploadTime = -1L;
                        manager.updateSchedule();
                    }
                    manager.uploadDisabledSince = 0L;
                } catch (SQLiteException e2) {
                    MeasurementLog log = host.log;
                    MeasurementHost.checkInitialized(log);
                    log.error.logValue(e2, "Database error while trying to delete uploaded bundles");
                    // Uploads are disabled from this elapsedRealtime instant. The success path
                    // resets it to 0.
                    manager.uploadDisabledSince = SystemClock.elapsedRealtime();
                    MeasurementLog log2 = host.log;
                    MeasurementHost.checkInitialized(log2);
                    log2.verbose.logValue(manager.uploadDisabledSince, "Disable upload, time");
                }
            } else {
                MeasurementLog log = host.log;
                MeasurementPrefs prefs = host.prefs;
                MeasurementHost.checkInitialized(log);
                log.verbose.logArgs("Network upload failed. Will retry later. code, error", i, e);
                MeasurementHost.checkPresent(prefs);
                LongPreference lastFailedUpload = prefs.lastFailedUpload;
                lastFailedUpload.set(System.currentTimeMillis());
                // 503 and 429 also record a server backoff time, on top of the failure time set
                // for every failed upload.
                if (i == 503 || i == 429) {
                    LongPreference lastServerBackoff = prefs.lastServerBackoff;
                    lastServerBackoff.set(System.currentTimeMillis());
                }
                manager.getDatabase().markFailed(pendingIds);
                manager.updateSchedule();
            }
        } finally {
            // Runs on success, failure and exception alike, so the uploading flag can never stay
            // stuck at true.
            manager.uploading = false;
            manager.onUploadFinished();
        }
    }

    @Override
    public void runAction(ErrorCause errorCause) {
        Object profileFragment = this.payload;
        switch (this.kind) {
            case 3: {
                LoginApi loginApi = (LoginApi) profileFragment;
                loginApi.onKeyRetrievalFailure(loginApi.level, 3);
                return;
            }
            case 19: {
                NoticeFragment noticeFragment = (NoticeFragment) profileFragment;
                NoticeFragment.refreshFromParent(noticeFragment);
                return;
            }
            case 20: {
                LoadingActivity homeMenu = (LoadingActivity) profileFragment;
                homeMenu.openLoginActivity(-1, -1);
                return;
            }
            default: {
                Context app = ((ValriVoListFragment) profileFragment).app;
                Toast.makeText(app, app.getString(R.string.getSchoolListFailed), Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    @Override
    public void onDeviceConfigured(int i, Bundle bundle) {
        int deviceConfig = i;
        Bundle resultData = bundle;
        ResultReceiverBase resultReceiverBase = (ResultReceiverBase) this.payload;
        // A missing bundle is reported as -106 with a null bundle, whatever code arrived.
        if (bundle == null) {
            resultReceiverBase.sendResult(-106, resultData);
            return;
        }
        Bundle dst = new Bundle();
        // SDK keys are renamed to this app's keys. Only keys that are present are copied, and
        // absent ones get no default.
        Set<String> keys = resultData.keySet();
        if (keys.contains("com.intelligoo.sdk.ConstantsUtils.WIEGAND")) {
            dst.putInt("CONFIGURE_DEVICE_WIEGAND", resultData.getInt("com.intelligoo.sdk.ConstantsUtils.WIEGAND"));
        }
        if (keys.contains("com.intelligoo.sdk.ConstantsUtils.OPEN_DELAY")) {
            dst.putInt("CONFIGURE_DEVICE_OPENTIMESECOND",
                    resultData.getInt("com.intelligoo.sdk.ConstantsUtils.OPEN_DELAY"));
        }
        if (keys.contains("com.intelligoo.sdk.ConstantsUtils.CONTROL")) {
            dst.putInt("CONFIGURE_DEVICE_RELAYSWITCH", resultData.getInt("com.intelligoo.sdk.ConstantsUtils.CONTROL"));
        }
        if (keys.contains("com.intelligoo.sdk.DEVICE_ELECTRICITY")) {
            dst.putInt("CONFIGURE_DEVICE_ELECTRICITY", resultData.getInt("com.intelligoo.sdk.DEVICE_ELECTRICITY"));
        }
        resultReceiverBase.sendResult(deviceConfig, dst);
    }

    public ResultHolder parseResponse() {
        ResultHolder parse = new ResultHolder(12, false);
        StringBuilder builder = new StringBuilder("parseResultData == ");
        byte[] data = (byte[]) this.payload;
        AppLogger.debug(builder.append(data == null ? "" : ByteUtils.toHexString(data)).toString());
        if (data != null) {
            int length = data.length;
            AppLogger.info("parseResultData length = " + length);
            String message;
            // Frame layout is [byte 0][header byte][body...][2-byte CRC]. With fewer than 4 bytes
            // there is no room for the header and CRC. For a 6-byte frame, the body is bytes 2 and
            // 3 and the CRC is bytes 4 and 5.
            if (length < 4) {
                message = "parseData error data length error";
            } else {
                byte headerByte = Checks.copyRange(data, 1, 2)[0];
                int end = length - 2;
                // last two bytes hold the CRC
                byte[] crc = Checks.copyRange(data, end, length);
                if (crc.length != 0) {
                    byte[] body = Checks.copyRange(data, 2, end);
                    String result;
                    // A 4-byte frame has an empty body. It is only logged, and parse.value keeps
                    // whatever the ResultHolder constructor set.
                    if (body.length > 0) {
                        if (!TextUtils.isEmpty(null)) {
                            if (body.length % 16 != 0) {
                                parse.value = new byte[0];
                                result = "parseData error encryptData length == " + body.length;
                            } else {
                                byte[] keyBytes = ByteUtils.getKeyBytes(null);
                                if (keyBytes.length % 16 != 0) {
                                    byte[] padded = new byte[(keyBytes.length / 16 + 1) * 16];
                                    Arrays.fill(padded, (byte) 0);
                                    System.arraycopy(keyBytes, 0, padded, 0, keyBytes.length);
                                    keyBytes = padded;
                                }
                                byte[] decrypted;
                                try {
                                    SecretKeySpec spec = new SecretKeySpec(keyBytes, "AES");
                                    Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                                    cipher.init(Cipher.DECRYPT_MODE, spec);
                                    decrypted = cipher.doFinal(body);
                                } catch (NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException | BadPaddingException | InvalidKeyException e) {
                                    e.printStackTrace();
                                    decrypted = null;
                                }
                                if (decrypted == null || decrypted.length <= 0) {
                                    parse.value = new byte[0];
                                    result = "parseData decrypt by token error";
                                } else {
                                    if (!TextUtils.isEmpty(null)) {
                                        ByteUtils.getKeyBytes(null);
                                        throw null;
                                    }
                                    int checksum = Crc16.calculate(decrypted) & 0xffff;
                                    if (Arrays.equals(crc, ByteBuffer.allocate(2).putShort((short) checksum).array())) {
                                        parse.value = decrypted;
                                    } else {
                                        parse.value = new byte[0];
                                    }
                                    result = "parseData complete data == " + ByteUtils.bytesToString((byte[]) parse.value);
                                }
                            }
                        } else {
                            // The CRC is kept to 16 bits and written big-endian, which ByteBuffer
                            // uses by default, before the byte compare. For example, 0xABCD must
                            // match crc bytes {0xAB, 0xCD}. On a mismatch, value becomes an empty
                            // array, so callers see zero bytes rather than null.
                            int checksum = Crc16.calculate(body) & 0xffff;
                            if (Arrays.equals(crc, ByteBuffer.allocate(2).putShort((short) checksum).array())) {
                                parse.value = body;
                            } else {
                                parse.value = new byte[0];
                            }
                            result = "parseData complete data == " + ByteUtils.bytesToString((byte[]) parse.value);
                        }
                    } else {
                        result = "parseData complete encryptData is empty";
                    }
                    AppLogger.debug(result);
                    return parse;
                }
                message = "parseData crc error";
            }
            AppLogger.debug(message);
        }
        return parse;
    }

    @Override
    public Object get() {
        return this.payload;
    }

    @Override
    public Object resolve(InstanceContainer container) {
        return (SharedComponent) this.payload;
    }

    @Override
    public void onJsonResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        Object headerView = this.payload;
        switch (this.kind) {
            case 2: {
                HeaderLoader headerLoader = (HeaderLoader) headerView;
                ApiClient apiClient = (ApiClient) headerLoader.apiClient;
                ServerConfig instance = (ServerConfig) headerLoader.serverConfig;
                JSONObject unwrapped = apiClient.unwrap(response);
                try {
                    JSONObject resultObject = unwrapped.getJSONObject("Result");
                    // Each path has every '' pair removed and is appended to baseUrl. A missing
                    // Result, BadgePath or BannerPath shows the header error instead.
                    String badgeURL = instance.baseUrl + resultObject.getString("BadgePath").replace("''", "");
                    String bannerURL = instance.baseUrl + resultObject.getString("BannerPath").replace("''", "");
                    HeaderView headerView2 = (HeaderView) headerLoader.listener;
                    headerView2.setImages(bannerURL, badgeURL);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((HeaderView) headerLoader.listener).showError();
                    return;
                }
            }
            case 17: {
                AttendanceListFragment assaultListFragment = (AttendanceListFragment) headerView;
                new JSONArray();
                try {
                    JSONArray resultArray = assaultListFragment.apiClient.unwrap(response).getJSONArray("Result");
                    ArrayList list = new ArrayList<>();
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject itemObject = resultArray.getJSONObject(i);
                        list.add(new LeaveResponse(itemObject));
                    }
                    AttendanceListFragment.updateRecords(assaultListFragment, list);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    // On a parse failure the current items are set again, so the list keeps its
                    // old content. The adapter is notified on both paths.
                    AttendanceListFragment.updateRecords(assaultListFragment, new ArrayList(assaultListFragment.leaveRecords));
                }
                assaultListFragment.leaveAdapter.notifyDataSetChanged();
                return;
            }
            default:
                try {
                    JSONObject methodResult = response.getJSONObject("MethodResult");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date updatePrivacyDate = simpleDateFormat.parse(methodResult.getString("PrivacyPolicyLastUpdate"));
                    Date updateTermDate = simpleDateFormat.parse(methodResult.getString("TermsOfUseLastUpdate"));
                    // Shows the later of the two dates. Equal dates show the privacy date, which
                    // then has the same value. A malformed date leaves the text unchanged.
                    int result = updatePrivacyDate.compareTo(updateTermDate);
                    LoginActivity loginActivity = (LoginActivity) headerView;
                    if (result > 0) {
                        loginActivity.privacyText.setText("( " + simpleDateFormat.format(updatePrivacyDate) + " )");
                    } else if (updatePrivacyDate.compareTo(updateTermDate) < 0) {
                        loginActivity.privacyText.setText("( " + simpleDateFormat.format(updateTermDate) + " )");
                    } else if (updatePrivacyDate.compareTo(updateTermDate) == 0) {
                        loginActivity.privacyText.setText("( " + simpleDateFormat.format(updatePrivacyDate) + " )");
                    }
                    return;
                } catch (JSONException e3) {
                    e3.printStackTrace();
                    return;
                } catch (ParseException e4) {
                    e4.printStackTrace();
                    return;
                }
        }
    }

    public RequestSpec newRequest() {
        Map actionToWorkInfoLiveData = ((ConfigSource) this.payload).getEntries();
        RequestOptions options = new RequestOptions();
        RequestSpec spec = new RequestSpec(actionToWorkInfoLiveData);
        spec.options = options;
        return spec;
    }

    @Override
    public boolean onQueryChange(String obj) {
        int i = this.kind;
        Object obj2 = this.payload;
        String search = obj;
        switch (i) {
            case 16: {
                SchoolNewsListFragment ensureListFragment = (SchoolNewsListFragment) obj2;
                P_2 pagerAdapter = ensureListFragment.pagerAdapter;
                ViewPager viewPager = ensureListFragment.viewPager;
                ((ListFilter) ((NewsListFragment) pagerAdapter.f(viewPager, viewPager.getCurrentItem())).adapter.filter).filter(search);
                return false;
            }
            default: {
                SchoolListAdapter schoolListAdapter = ((SchoolListActivity) obj2).schoolAdapter;
                // A new filter is built on each change, over the school list adapter.
                new ListFilter(schoolListAdapter, 2).filter(search);
                return false;
            }
        }
    }

    public void deliverResponse(Request request, NetworkResult networkResponse, CompletionTask runnable) {
        Request request3 = request;
        // delivered is set under the request's lock before the response is posted, so code that
        // reads it under the same lock sees true before delivery runs.
        synchronized (request3.lock) {
            request3.delivered = true;
        }
        request3.addMarker("post-response");
        ((HandlerExecutor) this.payload).execute(new TaggedRunnable(4, request3, networkResponse, runnable, false));
    }

    @Override
    public void onCallback(int i, String str, boolean z) {
    }

    @Override
    public InsetsInfo onApplyWindowInsets(View view, InsetsInfo windowInsets) {
        InsetsInfo insets = windowInsets;
        int insetLeft = insets.getInsetLeft();
        TransientBar snackbar = (TransientBar) this.payload;
        // Left, top and right insets are copied, but bottom is not. The same insets object is
        // returned unchanged.
        snackbar.insetLeft = insetLeft;
        snackbar.insetTop = insets.getInsetTop();
        snackbar.insetRight = insets.getInsetRight();
        snackbar.updateLayout();
        return insets;
    }

    @Override
    public void applyQuery(String str) {
        String search = str;
        switch (this.kind) {
            // Kind 16 does nothing here; its filtering happens in onQueryChange.
            case 16:
                break;
            default: {
                SchoolListAdapter listAdapter = ((SchoolListActivity) this.payload).schoolAdapter;
                new ListFilter(listAdapter, 2).filter(search);
                break;
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 7:
                // Kind 7 adds the host fragment to the text.
                return super.toString() + "{fragment=" + (HostFragment) this.payload + "}";
            default:
                return super.toString();
        }
    }
}
