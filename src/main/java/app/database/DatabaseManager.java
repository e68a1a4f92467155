/*
 * Bundles several unrelated jobs into one class: each instance's final kind picks which branch of
 * each method runs, and the two untyped fields primary and secondary hold whatever state that
 * branch needs. The instance made by initializeInstance2 is a process-wide, reference-counted
 * holder of one encrypted SQLiteDatabase connection. Its counter sits in primary and the open
 * connection in secondary, so openDatabase and closeDatabase must be called in pairs. Other
 * instances act as network reply callbacks: i and e forward to onResponse and onEvent, which cast
 * secondary to the screen that made the request and apply the decoded reply to it. Kind 5 holds an
 * RSA key pair used by decryptRsa, and updateSelection and toString work on list-adapter state.
 */
package app.database;

import app.attendance.AttendanceFragment;
import app.dialog.ActionClickListener;
import app.dialog.ResultDialog;
import app.dispatch.ActionDispatcher;
import app.dispatch.PhotoGridAdapter;
import app.dispatch.TargetListAdapter;
import app.ekey.EKeyRecordFragment;
import app.ekey.MonthFragment;
import app.fragments.NoticeWebFragment;
import app.model.EkeyRecordDay;
import app.model.ServerConfig;
import app.model.TargetUserItem;
import app.temperature.ApplyTemperatureFragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;


import com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.login.SchoolListActivity;
import com.ralravik.eclassteacher.settings.ChangeEmailPreference;
import com.bumptech.glide.e_2;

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
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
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
 * Which interface method is useful depends on kind; an instance built for one kind will throw
 * ClassCastException if a method for another kind is called on it, because every branch casts
 * primary and secondary blindly.
 */
public final class DatabaseManager implements L1.n_2, L1.m_2 {

    /**
     * Fixed at construction; every switch in the class reads it, and no method changes it
     * afterwards.
     */
    public final int kind;
    /**
     * Meaning depends on kind: the open counter for the database holder, the public key for kind
     * 5, or an extra value such as a time string, an Intent, a list or a Boolean for reply
     * callbacks.
     */
    public Object primary;
    /**
     * Meaning depends on kind: the open SQLiteDatabase, the private key for kind 5, or the
     * fragment, activity or adapter that a callback updates.
     */
    public Object secondary;

    /**
     * Set only inside initializeInstance2 and read by openDatabase each time the count goes from 0
     * to 1.
     */
    public static DatabaseOpener databaseHelper;
    /**
     * Assigned once by initializeInstance2 and never cleared, so the first helper passed in stays
     * in use for the life of the process.
     */
    public static DatabaseManager instance;

    /**
     * Leaves primary and secondary null; initializeInstance2 fills primary with the counter right
     * after calling this.
     */
    public DatabaseManager(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Shares the class lock with initializeInstance2, so a caller can't see a half-built instance;
     * before that method has run, it throws instead of returning null.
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
     * Only the first call does anything; later calls, even with a different helper, change
     * nothing. The counter starts at 0, so the first openDatabase opens the connection.
     */
    public static synchronized void initializeInstance2(DatabaseOpener helper) {
        if (instance == null) {
            instance = new DatabaseManager(0, false);
            instance.primary = new AtomicInteger();
            databaseHelper = helper;
            // The migration runs only while the KDF_fix flag is false or absent; this method reads
            // that flag but never writes it.
            if (!MyApplication.instance.getSharedPreferences("SQLCipher_fix", 0)
                    .getBoolean("KDF_fix", false)) {
                // This connection is opened and closed directly, outside the counter, so the count
                // is still 0 when migrateDatabaseKdf runs and the database is not held open during
                // it.
                SQLiteDatabase db = databaseHelper.getWritableDatabase("AESKEY");
                db.close();
                DatabaseOpener.migrateDatabaseKdf();
            }
        }
    }

    /**
     * Failure path for requests; the error argument is not read. Kind 13 still finishes school
     * selection with the ServerConfig kept in primary, so the flow continues after a failed
     * request.
     */
    public void onEvent(final L1.o_2 error) {
        switch (kind) {
            // Every kind except 13 lands here and needs secondary to be an AttendanceFragment and
            // primary an Intent to broadcast.
            default:
                ((AttendanceFragment) secondary).T().sendBroadcast((Intent) primary);
                return;
            case 13:
                SchoolListActivity schoolListActivity = (SchoolListActivity) secondary;
                schoolListActivity.progressBar.setVisibility(View.GONE);
                SchoolListActivity.finishWithSchool(schoolListActivity, (ServerConfig) primary);
                return;
        }
    }

    /**
     * Success path for requests: kinds 12, 18, 21, 25 and 27 have their own branches, and every
     * other kind is handled as a temperature submission reply.
     */
    public void onResponse(Object obj) {
        switch(kind) {
            // Kind 12 expects secondary to be the WebViewFragment that asked and primary the time
            // string to append. The page loads only if the built URL contains leaveApproval;
            // otherwise a toast is shown and s_3.O() is called.
            case 12:
                JSONObject response = (JSONObject)obj;
                app.listeners.WebViewFragment accountWebFragment = (app.listeners.WebViewFragment) secondary;
                JSONObject accountResult = accountWebFragment.apiHelper.decode(response);
                accountResult.toString();
                try {
                    // For example, with Result.signUrl "p?id=7" and primary "1700", the URL
                    // becomes "p?id=7&parLang=" followed by e_2.F(), then "&time=1700".
                    String signUrl = accountResult.getJSONObject("Result").getString("signUrl") + "&parLang=" + e_2.F() + "&time=" + ((String) this.primary);
                    if (signUrl.contains("leaveApproval")) {
                        accountWebFragment.webView.loadUrl(signUrl);
                        return;
                    }
                    Context context = accountWebFragment.app;
                    Toast.makeText(context, context.getText(2131886283), 0).show();
                    accountWebFragment.s_3.O();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            // Kind 18 handles a photo delete reply: primary is the list passed to
            // albumDao.deletePhotos. Without ReturnResult nothing happens, "Y" applies the delete
            // and closes the screen, and any other value shows the confirm dialog.
            case 18:
                JSONObject deleteResponse = (JSONObject)obj;
                try {
                    if (deleteResponse.has("ReturnResult")) {
                        boolean deleted = deleteResponse.getString("ReturnResult").equals("Y");
                        DC2EditAlbumActivity dc2EditAlbumActivity = (DC2EditAlbumActivity) secondary;
                        if (deleted) {
                            dc2EditAlbumActivity.albumDao.deletePhotos((ArrayList) this.primary, dc2EditAlbumActivity.albumId);
                            // Must run before selectedPhotos is replaced a few lines down;
                            // otherwise it would walk a new empty list and remove nothing from
                            // photos.
                            for (int index = 0; index < dc2EditAlbumActivity.photoAdapter.selectedPhotos.size(); index++) {
                                dc2EditAlbumActivity.photos.remove(dc2EditAlbumActivity.photoAdapter.selectedPhotos.get(index));
                            }
                            PhotoGridAdapter photoGridAdapter = dc2EditAlbumActivity.photoAdapter;
                            Objects.requireNonNull(photoGridAdapter);
                            photoGridAdapter.selectedPhotos = new ArrayList<>();
                            photoGridAdapter.selectable = false;
                            dc2EditAlbumActivity.photoAdapter.notifyDataSetChanged();
                            // Sends the menu item through the activity's own handler, so that
                            // handler's response to it also runs here.
                            dc2EditAlbumActivity.onOptionsItemSelected(dc2EditAlbumActivity.menu.findItem(2131362036));
                            dc2EditAlbumActivity.reorderLayout.setVisibility(View.GONE);
                            dc2EditAlbumActivity.photoAdapter.notifyDataSetChanged();
                            Intent intent = new Intent();
                            intent.putExtra("tempPhotos", dc2EditAlbumActivity.photos);
                            // -1 equals Activity.RESULT_OK; the caller gets the remaining photos
                            // under tempPhotos.
                            dc2EditAlbumActivity.setResult(-1, intent);
                            dc2EditAlbumActivity.finish();
                            return;
                        }
                        DC2EditAlbumActivity.showConfirmDialog(dc2EditAlbumActivity);
                        return;
                    }
                    return;
                } catch (JSONException deleteError) {
                    deleteError.printStackTrace();
                    return;
                }
            // Kind 21: primary is the new value. On "Y" it is written to teacherInfo.descriptionZh
            // and saved with teacherHelper.update; any other result leaves both unchanged.
            case 21:
                JSONObject emailResponse = (JSONObject) obj;
                ChangeEmailPreference changeEmailPreference = (ChangeEmailPreference) this.secondary;
                JSONObject emailResult = changeEmailPreference.accountHelper.decode(emailResponse);
                emailResult.toString();
                try {
                    if (emailResult.getString("ReturnResult").equals("Y")) {
                        changeEmailPreference.teacherInfo.descriptionZh = (String) this.primary;
                        changeEmailPreference.teacherHelper.update(changeEmailPreference.teacherInfo);
                        return;
                    }
                    return;
                } catch (JSONException emailError) {
                    emailError.printStackTrace();
                    return;
                }
            // Kind 25 turns unlock records into EkeyRecordDay rows, with primary being the
            // AppDatabase that stores them.
            case 25:
                JSONObject recordResponse = (JSONObject) obj;
                MonthFragment monthFragment = (MonthFragment) secondary;
                JSONObject recordResult = monthFragment.requestQueueHelper.decode(recordResponse);
                recordResult.toString();
                String timeFormat = "%02d:%02d:%02d";
                try {
                    if (recordResult.getString("ReturnResult").equals("Y")) {
                        ArrayList recordDays = new ArrayList();
                        // Uses the default locale and time zone. A DateTime that doesn't match the
                        // pattern throws ParseException, which drops the whole batch, because
                        // nothing is saved until the loop ends.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        JSONArray results = recordResult.getJSONArray("Result");
                        for (int index = 0; index < results.length(); index++) {
                            JSONObject record = results.getJSONObject(index);
                            String title = record.getString("Title");
                            int unlockStatus = record.getInt("UnlockStatus");
                            Date dateTime = dateFormat.parse(record.getString("DateTime"));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(dateTime);
                            // Calendar field numbers: 1 is YEAR, 2 is the zero-based MONTH (hence
                            // +1, so index 0 is stored as 1), 5 is DAY_OF_MONTH, and 11, 12 and 13
                            // are hour of day, minute and second.
                            int year = calendar.get(1);
                            int month = calendar.get(2) + 1;
                            int day = calendar.get(5);
                            Object[] timeArgs = {Integer.valueOf(calendar.get(11)), Integer.valueOf(calendar.get(12)), Integer.valueOf(calendar.get(13))};
                            EkeyRecordDay recordDay = new EkeyRecordDay();
                            recordDay.year = year;
                            recordDay.month = month;
                            recordDay.date = day;
                            // Zero-pads each part; a time of 9, 5 and 3 becomes "09:05:03".
                            recordDay.time = String.format(timeFormat, timeArgs);
                            recordDay.room = title;
                            recordDay.unlockStatus = unlockStatus;
                            recordDays.add(recordDay);
                        }
                        ((AppDatabase) this.primary).saveEkeyRecords(recordDays);
                        ((EKeyRecordFragment) monthFragment.v).pagerAdapter.notifyDataSetChanged();
                        ArrayList<EkeyRecordDay> monthRecords = monthFragment.database.getEkeyRecords(monthFragment.year, monthFragment.month);
                        monthFragment.items.clear();
                        monthFragment.items.addAll(monthRecords);
                        monthFragment.adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                } catch (JSONException | ParseException recordError) {
                    recordError.printStackTrace();
                    return;
                }
            // Kind 27 builds the URL the same way as kind 12, but also keeps it in
            // noticeWebFragment.signUrl. It loads only if the URL contains ecircular; otherwise an
            // alert is shown whose button is handled by ActionClickListener with code 16 and this
            // instance.
            case 27:
                JSONObject noticeResponse = (JSONObject) obj;
                NoticeWebFragment noticeWebFragment = (NoticeWebFragment) secondary;
                JSONObject noticeResult = noticeWebFragment.apiClient.decode(noticeResponse);
                noticeResult.toString();
                try {
                    noticeWebFragment.signUrl = noticeResult.getJSONObject("Result").getString("signUrl") + "&parLang=" + e_2.F() + "&time=" + ((String) this.primary);
                    if (noticeWebFragment.signUrl.contains("ecircular")) {
                        String signUrl = noticeWebFragment.signUrl;
                        if (signUrl != null) {
                            noticeWebFragment.web.loadUrl(signUrl);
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
            // Temperature reply: the button is re-enabled and P0(false, false) is called on the
            // loading dialog before parsing, so both happen even when parsing fails.
            default:
                JSONObject temperatureResponse = (JSONObject) obj;
                ApplyTemperatureFragment applyTemperatureFragment = (ApplyTemperatureFragment) secondary;
                applyTemperatureFragment.submitButton.setEnabled(true);
                applyTemperatureFragment.loadingDialog.P0(false, false);
                JSONObject temperatureResult = applyTemperatureFragment.jsonEncoder.decode(temperatureResponse);
                temperatureResponse.toString();
                try {
                    String returnResult = temperatureResult.getString("ReturnResult");
                    boolean temperatureSuccess = temperatureResult.getJSONObject("Result").getBoolean("Result");
                    ResultDialog resultDialog = new ResultDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("ReturnResult", returnResult);
                    bundle.putBoolean("isTemperatureResult", true);
                    if (applyTemperatureFragment.hasRatTest) {
                        if (applyTemperatureFragment.hasBodyTemperature) {
                            bundle.putBoolean("existRATNTemperature", true);
                            // Only set when the fragment has both a RAT test and a body
                            // temperature; primary must then be a non-null Boolean, since unboxing
                            // null throws NullPointerException.
                            bundle.putBoolean("isRATSuccess", (Boolean) this.primary);
                        }
                    }
                    bundle.putBoolean("isTemperatureSuccess", temperatureSuccess);
                    resultDialog.I0(bundle);
                    // The dialog's result goes to an ActionDispatcher with code 25 and this
                    // instance.
                    resultDialog.result = new ActionDispatcher(25, this);
                    resultDialog.S0(applyTemperatureFragment.R().k(), null);
                    return;
                } catch (JSONException temperatureError) {
                    // On a malformed reply, a ResultDialog with no arguments is still shown, so
                    // the user gets a response.
                    new ResultDialog().S0(applyTemperatureFragment.R().k(), null);
                    temperatureError.printStackTrace();
                    return;
                }
        }
    }

    /** Volley hands the reply here. */
    @Override
    public void i(Object obj) {
        onResponse(obj);
    }

    /** Volley hands a failed request here. */
    @Override
    public void e(L1.o_2 error) {
        onEvent(error);
    }

    /**
     * Undoes one openDatabase. With two opens the count goes 2 to 1 and the connection stays open,
     * then 1 to 0 and it is closed.
     */
    public synchronized void closeDatabase() {
        System.currentTimeMillis();
        ((AtomicInteger) this.primary).get();

        if (((AtomicInteger) this.primary).decrementAndGet() == 0) {
            ((SQLiteDatabase) this.secondary).close();
        }
    }

    /**
     * Kind 5 only: secondary is the private key. Backslashes are removed first, which turns
     * JSON-escaped "\/" back into "/", and the text is then Base64-decoded with flags 0 (DEFAULT).
     */
    public String decryptRsa(String s) {
        byte[] decode = Base64.decode(s.replace("\\", ""), 0);
        byte[] decrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 2 is Cipher.DECRYPT_MODE; with the 2048-bit key from the int constructor, the
            // ciphertext must be 256 bytes.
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
        // Each listed crypto failure ends with null. Invalid Base64 throws
        // IllegalArgumentException from decode, which is not caught. The bytes are turned into
        // text with the platform default charset.
        return decrypted == null ? null : new String(decrypted);
    }

    /**
     * secondary is a TargetListAdapter. The method maps an adapter position to a section and an
     * entry, sets the entry's first TargetUserItem to the new state and tells the adapter's
     * fragment.
     */
    public void updateSelection(int position, boolean isNewChecked) {
        int headerCounter = 0;
        int userListPosition;
        TargetListAdapter adapter = (TargetListAdapter) secondary;
        if (adapter.multiSection) {
            // Each of the four sections takes one header row before its entries; the row's view type
            // (1, 3, 5, 7 for entries) tells its section. Example: sizes 2 and 3, position 5 is the
            // second entry of section 1 (5 - 1 - 2 - 1 = 1).
            headerCounter = (adapter.getItemViewType(position) - 1) / 2;
            userListPosition = position - 1;
            for (int i = 0; i < headerCounter; i++) {
                userListPosition -= ((LinkedHashMap) adapter.dataSets.get(i)).size() + 1;
            }
        } else {
            // With a single section there are no header rows, so the position is already the index
            // into section 0.
            userListPosition = position;
        }
        // Entries are ordered by the LinkedHashMap's insertion order; only element 0 of the
        // selected key's list is changed.
        ArrayList keys = new ArrayList(((LinkedHashMap) adapter.dataSets.get(headerCounter)).keySet());
        TargetUserItem item = (TargetUserItem) ((ArrayList) ((LinkedHashMap) adapter.dataSets.get(headerCounter))
                .get(keys.get(userListPosition))).get(0);
        item.selected = isNewChecked;
        adapter.fragment.setTargetSelected(item, isNewChecked);
    }

    /**
     * Reference-counted: only the call that raises the count from 0 to 1 opens the database, using
     * s as the key. Later calls return the same connection and ignore s. Every call must be
     * matched by exactly one closeDatabase.
     */
    public synchronized SQLiteDatabase openDatabase(String s) {
        if(((AtomicInteger) this.primary).incrementAndGet() == 1) {
            this.secondary = databaseHelper.getWritableDatabase(s);
            System.currentTimeMillis();
            ((AtomicInteger) this.primary).get();

        }
        return (SQLiteDatabase)this.secondary;
    }

    @Override
    public String toString() {
        // Kind 4 prints the simple class name of secondary followed by primary's strings in
        // braces, for example "Foo{a, b}"; every other kind uses Object.toString.
        switch (this.kind){
            default:
                return super.toString();
            case 4:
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
     * First argument goes to primary, second to secondary.
     */
    public DatabaseManager(Object obj, int i, Object obj2) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * Order is the reverse of the three-argument constructor: the first argument goes to
     * secondary.
     */
    public DatabaseManager(Object obj, Object obj2, int i, boolean unused) {
        this.kind = i;
        this.secondary = obj;
        this.primary = obj2;
    }

    /**
     * Builds the state each kind needs. Every other kind gets two synchronized WeakHashMaps, whose
     * entries disappear once their keys are no longer reachable elsewhere.
     */
    public DatabaseManager(int i) {

        this.kind = i;
        switch (this.kind) {
            default:
                this.primary = Collections.synchronizedMap(new WeakHashMap());
                this.secondary = Collections.synchronizedMap(new WeakHashMap());
                return;
            // Kind 5 creates a new 2048-bit RSA pair for each instance: primary is public and
            // secondary private, which decryptRsa needs.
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
            // Kind 16 leaves primary null and uses a ConcurrentHashMap, which rejects null keys
            // and values.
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
