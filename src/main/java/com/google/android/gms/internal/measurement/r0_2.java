package com.google.android.gms.internal.measurement;

import L1.n_2;

import android.content.Intent;
import android.content.SharedPreferences;

import app.appkey.SyncTask;
import app.attendance.AttendanceFragment;
import app.background.BackgroundTask;
import app.communication.ReaderInfo;
import app.database.MessageDatabase;
import app.dispatch.DigitalChannelApiClient;
import app.dispatch.MediaDetailFragment;
import app.ekey.DialogListener;
import app.ekey.EKeyListFragment;
import app.model.Album;
import app.model.ParcelableLesson;
import app.model.ServerConfig;
import app.model.SimpleLesson;
import app.parser.ResponseParser;
import app.valrivo.ValriVoListFragment;

import com.ralravik.eclassteacher.login.SchoolListActivity;
import com.vians.ble.connect.inter.CommunicationObserver;

import datasource.DataSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's small listeners and holders, grouped under this name by the minifier. c is the owner and
 * b the payload; kind picks the role:
 * 3 the e-key unlock chain's error: the observers hear "unlock failed" (16) for the lock's MAC;
 * 12 GetSSOConfig reply of the school picker; 17 DigitalChannelPhotoLike reply of a DC2 photo page;
 * 22 getStaffAttendanceRecordList reply; 24 the e-key list's Bluetooth mode dialog; 0 (one-argument
 * form) the ValriVo list reply. The other kinds only carry c and b (11 a leave row, 16 a highlight
 * row's adapter, 18 the push category dropdown hand-off, 23 a report submission).
 */
public final class r0_2 implements n_2, DialogListener {
    public final int kind;
    public Object b;
    public Object c;

    public r0_2(Object owner, Object payload, int kind, boolean flag) {
        this.kind = kind;
        this.c = owner;
        this.b = payload;
    }

    public r0_2(int kind) {
        this.kind = kind;
    }

    public r0_2(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.c = owner;
        this.b = payload;
    }

    public r0_2(Object owner) {
        this.kind = 0;
        this.c = owner;
    }

    @Override
    public void onResponse(Object response) {
        switch (kind) {
            case 0:
                onValriVo((JSONObject) response);
                return;
            case 3:
                onUnlockError(response);
                return;
            case 12:
                onSsoConfig((JSONObject) response);
                return;
            case 17:
                onPhotoLike((JSONObject) response);
                return;
            case 22:
                onStaffAttendance((JSONObject) response);
                return;
        }
    }

    /** The records go to BackgroundTask 4 (stored, then the list reloads); a failed reply reloads the stored list. */
    private void onValriVo(JSONObject response) {
        ValriVoListFragment fragment = (ValriVoListFragment) c;
        JSONObject reply = fragment.requestEncoder.decode(response);
        try {
            if (reply.getString("ReturnResult").equals("Y")) {
                b = reply.getJSONObject("Result").getJSONArray("ValriVo");
                new BackgroundTask(4, this).execute(new String[0]);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.loadRecords(fragment.tabIndex);
    }

    /** Called on the main thread with the chain's error; each observer that takes code 16 is told. */
    private void onUnlockError(Object error) {
        ReaderInfo dispatcher = (ReaderInfo) c;
        String mac = ((DataSource) b).mac;
        ArrayList<WeakReference<CommunicationObserver>> observers = new ArrayList<>(dispatcher.observers);
        for (WeakReference<CommunicationObserver> ref : observers) {
            CommunicationObserver observer = ref.get();
            if (observer != null && observer.d(16)) {
                observer.e(16, mac, String.valueOf(error));
            }
        }
    }

    /**
     * The school's login options: Google as a school flag (LoginActivity shows the Google button by
     * it), LDAP and HideForgetPassword in preferences under the school code, as login keeps them.
     * The picker then returns the school whatever the reply.
     */
    private void onSsoConfig(JSONObject response) {
        SchoolListActivity activity = (SchoolListActivity) c;
        ServerConfig school = (ServerConfig) b;
        try {
            if (response.getString("ReturnResult").equals("Y")) {
                JSONObject config = response.getJSONObject("Result");
                ArrayList flags = new ArrayList();
                Iterator keys = config.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    flags.add(new SimpleLesson(school.schoolCode, key, config.getString(key)));
                }
                activity.messageDatabase.deleteSchoolFlags(school.schoolCode);
                activity.messageDatabase.insertSchoolFlags(flags);
                SharedPreferences.Editor editor = activity.getSharedPreferences("MyPrefsFile", 0).edit();
                editor.putString(school.schoolCode + "_ldapClient", config.optString("LDAP", "0"));
                editor.putString(school.schoolCode + "_hideForgetPassword", config.optString("HideForgetPassword", "0"));
                editor.apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.progressBar.setVisibility(8);
        SchoolListActivity.finishWithSchool(activity, school);
    }

    /**
     * The photo's counts are stored and shown; LikeResult 1 puts a copy of the photo in the teacher's
     * favourite album, 0 takes it out, and the page's favourite button follows.
     */
    private void onPhotoLike(JSONObject response) {
        DigitalChannelApiClient client = (DigitalChannelApiClient) c;
        ParcelableLesson photo = (ParcelableLesson) b;
        JSONObject reply = client.cipher.decode(response);
        try {
            if (!reply.getString("ReturnResult").equals("Y") || reply.getJSONObject("Result").has("Error")) {
                return;
            }
            JSONObject result = reply.getJSONObject("Result");
            JSONObject info = result.getJSONObject("PhotoInfo");
            photo.type = info.getInt("FavoriteTotal");
            photo.slot = info.getInt("CommentTotal");
            photo.startIndex = info.getInt("ViewTotal");
            MessageDatabase database = client.volley;
            database.updatePhoto(photo);
            boolean liked = result.getInt("LikeResult") == 1;
            database.ensureFavoriteAlbum(photo.count);
            Album favourites = database.getFavoriteAlbum(photo.count);
            ArrayList photoIds = new ArrayList();
            photoIds.add(photo.idB);
            database.deletePhotos(photoIds, favourites.id);
            if (liked) {
                int albumId = photo.endIndex;
                photo.endIndex = favourites.id;
                database.insertPhoto(photo);
                photo.endIndex = albumId;
            }
            MediaDetailFragment fragment = client.responseHandler;
            if (fragment != null && fragment.photo == photo) {
                fragment.setFavoriteState(liked);
                fragment.showCounts(photo.type, photo.slot);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The month records are rewritten by SyncTask 5, which then sends b (the "refresh staff
     * attendance" broadcast); a failed reply sends it at once, so the refresh ends.
     */
    private void onStaffAttendance(JSONObject response) {
        AttendanceFragment fragment = (AttendanceFragment) c;
        JSONObject reply = fragment.appConfig.decode(response);
        try {
            if (reply.getString("ReturnResult").equals("Y")) {
                JSONArray records = reply.getJSONArray("Result");
                new SyncTask(this, 5, ResponseParser.parseAttendanceRecords(AttendanceFragment.teacherId, records)).execute(new String[0]);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (fragment.E0() != null) {
            fragment.E0().sendBroadcast((Intent) b);
        }
    }

    /** Kind 24: confirming turns Bluetooth on; with "forever" ticked the mode is stored as 1 (turn on without asking). */
    @Override
    public void onConfirm(boolean forever) {
        EKeyListFragment fragment = (EKeyListFragment) c;
        if (forever) {
            ((SharedPreferences) b).edit().putInt("eKey_BluetoothEnableMode", 1).apply();
            fragment.bluetoothMode = 1;
        }
        fragment.enableBluetooth();
    }

    /** Kind 24: closing the dialog drops the scan or unlock that was waiting for Bluetooth. */
    @Override
    public void onDismiss() {
        EKeyListFragment fragment = (EKeyListFragment) c;
        fragment.enableRequested = false;
        fragment.connectRequested = false;
        fragment.pendingChoice = false;
    }
}
