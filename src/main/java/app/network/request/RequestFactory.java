/*
 * Builds the JSON bodies the app sends to its eClass server. Most static builders put a Request
 * body inside an eClassRequest envelope with RequestMethod, SessionID and often a RequestID, and a
 * few pass the result through ApiClient.wrapRequest when a client is given. getMultipleRequest
 * reuses several of these builders, with null clients, to batch sub-requests into one
 * GetMultipleRequestResult call. The same class also holds tab-indicator geometry, an
 * upload-policy mapping and a door-record upsert through the static dbHelper. Each instance
 * implements many listener interfaces, and its variant picks what accept, onFailure, queryTime and
 * toString do. Builders that catch JSONException attach the envelope last, so on failure they
 * return an empty root; the others let the exception reach the caller.
 */
package app.network.request;

import connection.ConnectionListener;

import component.ComponentContainer;

import tabview.TabContentView;

import response.ResponseListener;

import progress.ProgressListener;

import lifecycle.LifecycleListener;
import app.version.VersionCheckResult;

import time.TimeUtils;

import items.DataEvent;
import items.DataItem;
import items.EmptyDataItem;
import items.ItemCallback;

import L1.o_2;

import temporal.ChronoField;
import temporal.TemporalAccessorQuery;
import temporal.TemporalSupplier;
import temporal.TemporalValue;

import callback.Callback;

import factory.ObjectFactory;

import app.heartbeat.HeartBeatStore;
import app.model.AttendanceRecord;
import app.model.LeaveRecord;
import app.model.SettingsItem;
import app.plugin.ModuleLoader;
import app.plugin.VersionSource;

import app.api.ApiClient;

import app.doorrecord.DoorRecord;
import door.DoorRecordDbHelper;

import indicator.IndicatorHelper;

import scroll.ScrollListener;

import close.ClosedListener;

import result.ResultListener;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import interpolation.InterpolationUtils;

import upload.UploadPolicy;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;
import com.facebook.soloader.C_2;
import com.facebook.soloader.w_2;
import com.facebook.soloader.x_2;
import com.facebook.soloader.y_2;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import display.DisplayUtils;

import app.logging.AppLogger;

public class RequestFactory implements L1.m_2, ConnectionListener, ResponseListener, ProgressListener, LifecycleListener, ItemCallback, Callback, TemporalSupplier, ObjectFactory, ModuleLoader, IndicatorHelper, ScrollListener, ClosedListener, ResultListener {
    /**
     * Shared SQLite helper used by saveOpenDoorRecord; it must be assigned before that method
     * runs, because calling getWritableDatabase on a null reference throws a NullPointerException.
     */
    public static DoorRecordDbHelper dbHelper;
    // Selects which of the merged behaviours this instance has.
    public final int variant;

    /**
     * The variant is fixed for the life of the instance and is read by the switch statements in
     * accept, onFailure, queryTime and toString; any value not listed in a switch takes that
     * method's default branch.
     */
    public RequestFactory(int variant) {
        this.variant = variant;
    }

    /**
     * TargetUserID comes from settingsItem.count. When apiClient is non-null, the serialized
     * envelope is handed to wrapRequest and its result is returned in place of root.
     * getMultipleRequest passes null so that it embeds the bare envelope.
     */
    public static JSONObject getCircularRequest(SettingsItem settingsItem, ApiClient apiClient, String sessionId) {
        JSONObject root = new JSONObject();
        JSONObject requestBody = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        try {
            requestBody.put("TargetUserID", settingsItem.count);
            requestBody.put("IsNewVersion", 1);
            eclassRequest.put("Request", requestBody);
            eclassRequest.put("RequestMethod", "GeteCircularForApp");
            eclassRequest.put("RequestID", "RequestID");
            eclassRequest.put("SessionID", sessionId);
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        root.toString();
        // A JSONException above still reaches this line, so with a client the wrapped form of an
        // empty root is returned.
        return apiClient != null ? apiClient.wrapRequest(root.toString()) : root;
    }

    /**
     * Unlike the builders around it, this one sets no RequestID and never wraps through an
     * ApiClient. getMultipleRequest calls it with settingsItem.count as both the current and the
     * target user.
     */
    public static JSONObject getSurveyListRequest(int currentUserId, int targetUserId, String sessionId) {
        JSONObject root = new JSONObject();
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("TargetUserID", targetUserId);
            requestBody.put("CurrentUserID", currentUserId);
            JSONObject eclassRequest = new JSONObject();
            eclassRequest.put("RequestMethod", "GetSurveyListForApp");
            eclassRequest.put("Request", requestBody);
            eclassRequest.put("SessionID", sessionId);
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        root.toString();
        return root;
    }

    /**
     * The return inside try and the one in catch hand back the same root, so a failure returns
     * root without its envelope, because eClassRequest is attached last.
     */
    public static JSONObject getUnreadMailCountRequest(SettingsItem settingsItem, String sessionId) {
        JSONObject root = new JSONObject();
        JSONObject requestBody = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        try {
            eclassRequest.put("RequestMethod", "GetiMailUnreadCount");
            eclassRequest.put("RequestID", "RequestID");
            eclassRequest.put("SessionID", sessionId);
            requestBody.put("TargetUserID", settingsItem.count);
            eclassRequest.put("Request", requestBody);
            root.put("eClassRequest", eclassRequest);
            return root;
        } catch (JSONException e) {
            e.printStackTrace();
            return root;
        }
    }

    /**
     * ParLang holds whatever e_2.F() returns when the request is built, and UserID is
     * settingsItem.count. Wrapping follows the same rule as getCircularRequest: a non-null
     * apiClient replaces root with wrapRequest of its string form.
     */
    public static JSONObject getApplyLeaveRecordsRequest(SettingsItem settingsItem, ApiClient apiClient, String sessionId) {
        JSONObject root = new JSONObject();
        JSONObject requestBody = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        try {
            requestBody.put("ParLang", e_2.F());
            requestBody.put("UserID", settingsItem.count);
            eclassRequest.put("Request", requestBody);
            eclassRequest.put("RequestMethod", "GetApplyLeaveRecords");
            eclassRequest.put("RequestID", "RequestID");
            eclassRequest.put("SessionID", sessionId);
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        root.toString();
        return apiClient != null ? apiClient.wrapRequest(root.toString()) : root;
    }

    /**
     * The RequestMethod string is also the key under which getMultipleRequest stores this
     * sub-request. The two names must stay identical if either changes.
     */
    public static JSONObject getNoticeListRequest(SettingsItem settingsItem, ApiClient apiClient, String sessionId) {
        JSONObject root = new JSONObject();
        JSONObject requestBody = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        try {
            requestBody.put("TargetUserID", settingsItem.count);
            eclassRequest.put("Request", requestBody);
            eclassRequest.put("RequestMethod", "GeteNoticeSForApp");
            eclassRequest.put("RequestID", "RequestID");
            eclassRequest.put("SessionID", sessionId);
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        root.toString();
        return apiClient != null ? apiClient.wrapRequest(root.toString()) : root;
    }

    /**
     * Carries no RequestID, so the envelope holds only RequestMethod, Request and SessionID.
     */
    public static JSONObject getUserEkeyRequest(int userId, String sessionId) {
        JSONObject root = new JSONObject();
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("UserID", userId);
            JSONObject eclassRequest = new JSONObject();
            eclassRequest.put("RequestMethod", "GetUserRelatedEkey");
            eclassRequest.put("Request", requestBody);
            eclassRequest.put("SessionID", sessionId);
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * photoId identifies the photo being liked and currentUserId the user who likes it. Both are
     * sent as plain integers inside the Request body.
     */
    public static JSONObject getDigitalChannelLikeRequest(int currentUserId, int photoId, String sessionId) {
        JSONObject root = new JSONObject();
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("PhotoID", photoId);
            requestBody.put("CurrentUserID", currentUserId);
            JSONObject eclassRequest = new JSONObject();
            eclassRequest.put("Request", requestBody);
            eclassRequest.put("SessionID", sessionId);
            eclassRequest.put("RequestMethod", "DigitalChannelPhotoLike");
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Each sub-request is keyed by its own RequestMethod name inside JsonRequestString. Attendance
     * and push-notification entries are always present; the rest depend on the flags. root
     * receives the envelope last, so any JSONException here, including those thrown by
     * getAttendanceTodayRequest or getValriVoRequest, leaves the returned object empty.
     */
    public static JSONObject getMultipleRequest(SettingsItem settingsItem, String sessionId, LeaveRecord leaveRecord, String lastRetrieveTime, boolean includeCircular, boolean includeAnnouncements, boolean includeNotices, boolean includeValriVo, boolean includeSurveys) {
        JSONObject root = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        JSONObject requestBody = new JSONObject();
        JSONObject subRequests = new JSONObject();
        try {
            // The attendance builder throws JSONException rather than catching it, so a failure
            // there jumps straight to the catch below and skips every other sub-request.
            subRequests.put("GetStaffAttendanceTodayRecord", getAttendanceTodayRequest(settingsItem.count, sessionId));
            if (includeCircular) {
                subRequests.put("GeteCircularForApp", getCircularRequest(settingsItem, null, sessionId));
            }
            if (includeAnnouncements) {
                subRequests.put("GetAnnouncementListForApp", getAnnouncementListRequest(settingsItem, null, sessionId));
            }
            if (includeNotices) {
                subRequests.put("GeteNoticeSForApp", getNoticeListRequest(settingsItem, null, sessionId));
            }
            if (includeValriVo) {
                subRequests.put("GetValriVoForTeacherApp", getValriVoRequest(settingsItem, sessionId));
            }
            if (includeSurveys) {
                // The same settingsItem.count fills both the current-user and target-user
                // parameters.
                subRequests.put("GetSurveyListForApp", getSurveyListRequest(settingsItem.count, settingsItem.count, sessionId));
            }
            // This sub-request takes its SessionID from getPushNotificationRequest's own literal
            // rather than from the sessionId passed in here.
            subRequests.put("GetLatestPushNotificationDataByTs", getPushNotificationRequest(leaveRecord, lastRetrieveTime));
            requestBody.put("JsonRequestString", subRequests);
            eclassRequest.put("RequestID", "RequestID");
            eclassRequest.put("RequestMethod", "GetMultipleRequestResult");
            eclassRequest.put("SessionID", sessionId);
            eclassRequest.put("Request", requestBody);
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        root.toString();
        return root;
    }

    /**
     * Every key in fields is copied into the body after TeacherUserID is set, so a TeacherUserID
     * entry in fields replaces the one taken from settingsItem.
     */
    public static JSONObject createLessonPlanRequest(SettingsItem settingsItem, String sessionId, JSONObject fields) {
        JSONObject root = new JSONObject();
        JSONObject requestBody = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        try {
            JSONObject body = requestBody;
            body.put("TeacherUserID", settingsItem.count);
            Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Titles are sent Base64-encoded, all other fields as they are.
                if (key.equals("LessonPlanTitle") || key.equals("VideoTitle")) {
                    // Flag 0 is Base64.DEFAULT, which inserts line breaks in long output and ends
                    // with a newline. getBytes() uses the platform default charset. A title value
                    // that is not a String throws ClassCastException, which the JSONException
                    // catch does not handle.
                    body.put(key, new String(Base64.encode(((String) fields.get(key)).getBytes(), 0)));
                } else {
                    body.put(key, fields.get(key));
                }
            }
            eclassRequest.put("Request", requestBody);
            eclassRequest.put("RequestID", "RequestID");
            eclassRequest.put("RequestMethod", "AppCreateLessonPlanWithVideoKey");
            eclassRequest.put("SessionID", sessionId);
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * UserLogin is read from leaveRecord.reason. There is no sessionId parameter: SessionID is
     * always the literal "SessionID", and an extra envelope key repeats the method name with the
     * value "1".
     */
    public static JSONObject getPushNotificationRequest(LeaveRecord leaveRecord, String lastRetrieveTime) {
        JSONObject root = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("UserLogin", leaveRecord.reason);
            requestBody.put("LastRetrieveTime", lastRetrieveTime);
            eclassRequest.put("Request", requestBody);
            eclassRequest.put("RequestID", "RequestID");
            eclassRequest.put("RequestMethod", "GetLatestPushNotificationDataByTs");
            eclassRequest.put("SessionID", "SessionID");
            eclassRequest.put("GetLatestPushNotificationDataByTs", "1");
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Every argument is copied into the body as given; unlockStatus and electricity are sent as
     * numbers, while devSn and unlockTime are sent as strings.
     */
    public static JSONObject submitUnlockStatusRequest(String sessionId, int userId, String devSn, int unlockStatus, int electricity, String unlockTime) {
        JSONObject root = new JSONObject();
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("UserID", userId);
            requestBody.put("DevSn", devSn);
            requestBody.put("UnlockStatus", unlockStatus);
            requestBody.put("Electricity", electricity);
            requestBody.put("UnlockTime", unlockTime);
            JSONObject eclassRequest = new JSONObject();
            eclassRequest.put("RequestMethod", "SubmitUnlockStatus");
            eclassRequest.put("Request", requestBody);
            eclassRequest.put("SessionID", sessionId);
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Sends UpdateEmailForDHL with the user id and the new email address in the body. There is no
     * RequestID in the envelope.
     */
    public static JSONObject updateEmailRequest(int currentUserId, String sessionId, String email) {
        JSONObject root = new JSONObject();
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("CurrentUserID", currentUserId);
            requestBody.put("Email", email);
            JSONObject eclassRequest = new JSONObject();
            eclassRequest.put("Request", requestBody);
            eclassRequest.put("SessionID", sessionId);
            eclassRequest.put("RequestMethod", "UpdateEmailForDHL");
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Returns an empty RectF for a null view. When the layout's T flag is set or the view is not a
     * TabContentView, it returns the view's full bounds. Otherwise it returns a box around the tab
     * content, centred in the view.
     */
    public static RectF getTabIndicatorBounds(TabLayout tabLayout, View view) {
        if (view == null) {
            return new RectF();
        }
        if (tabLayout.T || !(view instanceof TabContentView)) {
            return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        TabContentView tabContentView = (TabContentView) view;
        int contentWidth = tabContentView.getContentWidth();
        int contentHeight = tabContentView.getContentHeight();
        int minWidth = (int) DisplayUtils.dpToPx(24, tabContentView.getContext());
        // Example: view spanning 100..300 by 0..48, content 16 wide and 20 high, minimum 48. The
        // width is raised to 48, centre is (200, 24), and the result is left 176, top 14, right
        // 224, bottom 34.
        if (contentWidth < minWidth) {
            contentWidth = minWidth;
        }
        int centerX = (tabContentView.getLeft() + tabContentView.getRight()) / 2;
        int centerY = (tabContentView.getTop() + tabContentView.getBottom()) / 2;
        // Integer division truncates, so an odd width such as 25 gives a half of 12 and a box one
        // pixel narrower than the content.
        int halfWidth = contentWidth / 2;
        return new RectF(centerX - halfWidth, centerY - (contentHeight / 2), halfWidth + centerX, (contentHeight / 2) + centerY);
    }

    /**
     * Unlike the other builders, this returns a flat object with no eClassRequest envelope and no
     * session; the app name, OS and school group are fixed strings.
     */
    public static JSONObject getSchoolListVersionRequest(int appSchoolListVersion) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("RequestMethod", "getSchoolListVersionWithNewSchoolData");
        request.put("AppSchoolListVersion", appSchoolListVersion);
        request.put("AppName", "BizStaff");
        request.put("AppOS", "Android");
        request.put("SchoolGroup", "biz");
        return request;
    }

    private final void ignoreError(o_2 errorCause) {
    }

    private final void ignoreObject(Object obj) {
    }

    /**
     * Always returns false, whatever sequence is passed.
     */
    public boolean isBlankSequence(CharSequence charSequence) {
        return false;
    }

    /**
     * There is never a value to read; both long readers throw NoSuchElementException on every
     * call.
     */
    @Override
    public long readLong() {
        throw new NoSuchElementException();
    }

    @Override
    public long readLongOrThrow() {
        throw new NoSuchElementException();
    }

    /**
     * Ignores the container and always returns null.
     */
    @Override
    public Object create(ComponentContainer container) {
        return null;
    }

    /**
     * error is cast to Throwable only in variants 10 and 11, so those variants need a Throwable or
     * the cast throws ClassCastException. They log the message with a prefix naming the failed
     * stage. All other variants ignore the argument.
     */
    @Override
    public void accept(Object error) {
        switch (this.variant) {
            case 10:
                AppLogger.log("startConnect == " + ((Throwable) error).getMessage());
                return;
            case 11:
                AppLogger.log("writeDataDisposable == " + ((Throwable) error).getMessage());
                return;
            default:
                return;
        }
    }

    @Override
    public Object createList() {
        return new ArrayList();
    }

    @Override
    public void onFailure(o_2 errorCause) {
        switch (this.variant) {
            case 2:
                return;
            case 22:
                errorCause.printStackTrace();
                return;
            default:
                errorCause.toString();
                return;
        }
    }

    /** Volley hands a failed request here. */
    @Override
    public void e(o_2 error) {
        // Delegates to onFailure, so the instance's variant decides what happens to the error.
        onFailure(error);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public VersionCheckResult loadModule(Context context, String moduleId, VersionSource versionSource) {
        VersionCheckResult versionCheckResult = new VersionCheckResult();
        int localVersion = versionSource.getLocalVersion(context, moduleId);
        versionCheckResult.localVersion = localVersion;
        int selectedVersion = localVersion != 0 ? versionSource.selectVersion(context, moduleId, false) : versionSource.selectVersion(context, moduleId, true);
        versionCheckResult.selectedVersion = selectedVersion;
        int storedLocalVersion = versionCheckResult.localVersion;
        // 0 when neither version exists, 1 when the selected version is newer, otherwise -1.
        if (storedLocalVersion == 0 && selectedVersion == 0) {
            versionCheckResult.comparison = 0;
        } else {
            if (storedLocalVersion < selectedVersion) {
                versionCheckResult.comparison = 1;
            } else {
                versionCheckResult.comparison = -1;
            }
        }
        return versionCheckResult;
    }

    @Override
    public void onClosed() {
    }

    @Override
    public Object queryTime(TemporalAccessorQuery temporal) {
        switch (this.variant) {
            case 13:
                return (TemporalValue) temporal.query(this);
            default:
                ChronoField chronoField = ChronoField.NANO_OF_DAY;
                if (temporal.isSupported(chronoField)) {
                    return TimeUtils.fromNanoOfDay(temporal.getLong(chronoField));
                }
                return null;
        }
    }

    @Override
    public boolean loadNativeLibrary(String libraryName) {
        System.loadLibrary(libraryName);
        return true;
    }

    // Re-prepares unpacking library sources when a library failed to load from an app or external storage path.
    @Override
    public boolean handleLinkError(UnsatisfiedLinkError unsatisfiedLinkError, y_2[] sources) {
        // Only an x_2 that is not also a w_2 is handled; anything else returns false right away.
        if (!(unsatisfiedLinkError instanceof x_2) || (unsatisfiedLinkError instanceof w_2)) {
            return false;
        }
        x_2 linkError = (x_2) unsatisfiedLinkError;
        // A null message or one containing neither "/app/" nor "/mnt/" also returns false without
        // touching the sources.
        if (linkError.getMessage() == null || (!linkError.getMessage().contains("/app/") && !linkError.getMessage().contains("/mnt/"))) {
            return false;
        }
        unsatisfiedLinkError.toString();
        String libraryName = linkError.a;
        if (libraryName != null) {
            ", retrying for specific library ".concat(libraryName);
        }
        // Only sources that are c_2 instances get d(2); the first one that throws makes the method
        // return false and leaves the later sources untouched. The result is true when none fail,
        // including when no source is a c_2.
        for (y_2 source : sources) {
            if (source instanceof com.facebook.soloader.c_2) {
                C_2 unpackingSource = (com.facebook.soloader.c_2) source;
                try {
                    unpackingSource.d(2);
                } catch (Exception e) {
                    unpackingSource.getClass();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean next() {
        return false;
    }

    @Override
    public void onUpdate(HeartBeatStore heartBeatStore) {
    }

    @Override
    public void onChange(DataEvent dataEvent) {
    }

    @Override
    public void onRestore(Bundle bundle) {
    }

    @Override
    public String toString() {
        switch (this.variant) {
            case 17:
                return "EmptyConsumer";
            default:
                return super.toString();
        }
    }

    @Override
    public DataItem createDefaultItem(int id, int type) {
        return new EmptyDataItem();
    }

    /**
     * Each edge is interpolated separately: the left edge between the two tabs' left edges and the
     * right edge between their right edges, using lerp with fraction. Top and bottom are read back
     * from the drawable's current bounds, so the indicator only moves horizontally.
     */
    public void applyIndicatorBounds(TabLayout tabLayout, View startView, View endView, float fraction, Drawable drawable) {
        RectF startBounds = getTabIndicatorBounds(tabLayout, startView);
        RectF endBounds = getTabIndicatorBounds(tabLayout, endView);
        // The float bounds are truncated to int before interpolation, so fractional edges lose
        // their fraction.
        drawable.setBounds(InterpolationUtils.lerp(fraction, (int) startBounds.left, (int) endBounds.left), drawable.getBounds().top, InterpolationUtils.lerp(fraction, (int) startBounds.right, (int) endBounds.right), drawable.getBounds().bottom);
    }

    /**
     * Examples: -1 maps to GLOBAL_OFF, 0 to ALL, 1 to WIFI_ONLY and 2 to UNMETERED. Any other
     * value, such as 5 or -3, also maps to ALL.
     */
    public static UploadPolicy mapUploadPolicy(int value) {
        if (value == -1) {
            return UploadPolicy.GLOBAL_OFF;
        }
        if (value == 0) {
            return UploadPolicy.ALL;
        }
        if (value != 1) {
            return value != 2 ? UploadPolicy.ALL : UploadPolicy.UNMETERED;
        }
        return UploadPolicy.WIFI_ONLY;
    }

    /**
     * Throws JSONException to the caller instead of catching it. The notice id and module name are
     * sent as given, alongside both user ids.
     */
    public static JSONObject getNoticeUrlRequest(String sessionId, int targetUserId, int currentUserId, int intranetNoticeId, String moduleName) throws JSONException {
        JSONObject root = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        JSONObject requestBody = new JSONObject();
        requestBody.put("TargetUserID", targetUserId);
        requestBody.put("CurrentUserID", currentUserId);
        requestBody.put("IntranetNoticeID", intranetNoticeId);
        requestBody.put("ModuleName", moduleName);
        eclassRequest.put("SessionID", sessionId);
        eclassRequest.put("RequestMethod", "GetNoticeUrlForApp");
        eclassRequest.put("Request", requestBody);
        root.put("eClassRequest", eclassRequest);
        return root;
    }

    /**
     * Builds the envelope for GetStaffBodyTemperatureRecords and throws JSONException rather than
     * catching it.
     */
    public static JSONObject getBodyTemperatureRecordsRequest(int targetUserId, String sessionId) throws JSONException {
        JSONObject requestBody = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        JSONObject root = new JSONObject();
        requestBody.put("TargetUserID", targetUserId);
        eclassRequest.put("Request", requestBody);
        eclassRequest.put("SessionID", sessionId);
        eclassRequest.put("RequestMethod", "GetStaffBodyTemperatureRecords");
        eclassRequest.put("RequestID", "RequestID");
        root.put("eClassRequest", eclassRequest);
        return root;
    }

    /**
     * The identity comes from ssoIdToken, with ssoProvider fixed to "Google". There is no
     * SessionID; the envelope carries a fixed APIKey string instead, as the password login does.
     */
    public static JSONObject getGoogleLoginRequest(String ssoIdToken) {
        JSONObject root = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("UserName", "");
            requestBody.put("Password", "");
            requestBody.put("ssoIdToken", ssoIdToken);
            requestBody.put("ssoProvider", "Google");
            eclassRequest.put("RequestID", "RequestID");
            eclassRequest.put("RequestMethod", "Login");
            eclassRequest.put("APIKey", "YOUR_API_KEY");
            eclassRequest.put("Request", requestBody);
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * UserName comes from leaveRecord.reason and Password from leaveRecord.remark.
     */
    public static JSONObject getLoginRequest(LeaveRecord leaveRecord, boolean isAutoLogin, boolean isDeviceLogin) throws JSONException {
        JSONObject root = new JSONObject();
        JSONObject requestBody = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        requestBody.put("UserName", leaveRecord.reason);
        requestBody.put("Password", leaveRecord.remark);
        eclassRequest.put("RequestID", "RequestID");
        eclassRequest.put("RequestMethod", "Login");
        // isAutoLogin is tested first, so when both flags are true, LoginLog is "2" and no
        // AppDevice key is added. AppDevice is sent only with "3".
        if (isAutoLogin) {
            requestBody.put("LoginLog", "2");
        } else if (isDeviceLogin) {
            requestBody.put("LoginLog", "3");
            requestBody.put("AppDevice", "Android");
        } else {
            requestBody.put("LoginLog", "1");
        }
        eclassRequest.put("APIKey", "YOUR_API_KEY");
        eclassRequest.put("Request", requestBody);
        root.put("eClassRequest", eclassRequest);
        return root;
    }

    /**
     * Also embedded by getMultipleRequest, where a JSONException thrown here aborts the whole
     * batch.
     */
    public static JSONObject getAttendanceTodayRequest(int targetUserId, String sessionId) throws JSONException {
        JSONObject requestBody = new JSONObject();
        JSONObject root = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        requestBody.put("TargetUserID", targetUserId);
        eclassRequest.put("Request", requestBody);
        eclassRequest.put("SessionID", sessionId);
        eclassRequest.put("RequestMethod", "GetStaffAttendanceTodayRecord");
        eclassRequest.put("RequestID", "RequestID");
        root.put("eClassRequest", eclassRequest);
        return root;
    }

    /**
     * Sends settingsItem.count as IntranetUserID rather than TargetUserID, and carries no
     * RequestID.
     */
    public static JSONObject getValriVoRequest(SettingsItem settingsItem, String sessionId) throws JSONException {
        JSONObject requestBody = new JSONObject();
        requestBody.put("IntranetUserID", settingsItem.count);
        JSONObject root = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        eclassRequest.put("Request", requestBody);
        eclassRequest.put("SessionID", sessionId);
        eclassRequest.put("RequestMethod", "GetValriVoForTeacherApp");
        root.put("eClassRequest", eclassRequest);
        root.toString();
        return root;
    }

    /**
     * The date, time and temperature are taken from attendanceRecord as they are, with TeacherID
     * from settingsItem.count.
     */
    public static JSONObject submitBodyTemperatureRequest(AttendanceRecord attendanceRecord, SettingsItem settingsItem, String sessionId) {
        JSONObject root = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        JSONObject requestBody = new JSONObject();
        try {
            eclassRequest.put("RequestMethod", "SubmitStaffBodyTemperatureRecord");
            eclassRequest.put("RequestID", "RequestID");
            eclassRequest.put("SessionID", sessionId);
            requestBody.put("TeacherID", settingsItem.count);
            requestBody.put("TargetDate", attendanceRecord.date);
            requestBody.put("RecordTime", attendanceRecord.time);
            requestBody.put("TemperatureValue", attendanceRecord.temperatureValue);
            eclassRequest.put("Request", requestBody);
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        root.toString();
        return root;
    }

    public static JSONObject submitHealthCodeRequest(AttendanceRecord attendanceRecord, SettingsItem settingsItem, HashMap<Integer, String> images, String sessionId) {
        JSONObject root = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        JSONObject requestBody = new JSONObject();
        JSONArray fileIds = new JSONArray();
        JSONArray imageData = new JSONArray();
        // The map's iteration order decides the order of the two arrays. It is not fixed for a
        // HashMap, but index keeps fileID[i] and ImageData[i] from the same entry. An empty map
        // yields two empty arrays.
        Iterator<Map.Entry<Integer, String>> it = images.entrySet().iterator();
        int index = 0;
        while (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();
            int fileId = entry.getKey().intValue();
            String value = entry.getValue();
            try {
                fileIds.put(index, fileId);
                imageData.put(index, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // index advances even when a put fails, so a failed slot in either array may stay null
            // while later entries keep their positions.
            index++;
        }
        try {
            eclassRequest.put("RequestMethod", "SubmitStaffHealthCodeRecord");
            eclassRequest.put("RequestID", "RequestID");
            eclassRequest.put("SessionID", sessionId);
            requestBody.put("TeacherID", settingsItem.count);
            requestBody.put("TargetDate", attendanceRecord.date);
            requestBody.put("RecordTime", attendanceRecord.time);
            requestBody.put("RapidStatus", attendanceRecord.rapidStatus);
            requestBody.put("fileID", fileIds);
            requestBody.put("ImageData", imageData);
            eclassRequest.put("Request", requestBody);
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        root.toString();
        return root;
    }

    /**
     * Upserts a row keyed by devSn and eventTime. With no matching row it inserts; otherwise it
     * overwrites every stored column of the matching rows with the record's values.
     */
    public static void saveOpenDoorRecord(DoorRecord doorRecord) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from opendoor_record_info where devSn=? and eventTime =?", new String[]{doorRecord.devSn, doorRecord.eventTime});
        ContentValues values = new ContentValues();
        values.put("devSn", doorRecord.devSn);
        values.put("eventTime", doorRecord.eventTime);
        values.put("eventType", Integer.valueOf(doorRecord.eventType));
        values.put("terminalApplyType", Integer.valueOf(doorRecord.terminalApplyType));
        values.put("terminalOsType", Integer.valueOf(doorRecord.terminalOsType));
        values.put("uploadResult", Integer.valueOf(doorRecord.uploadResult));
        values.put("expand", doorRecord.expand);
        // When the query finds a match but moveToFirst fails, neither insert nor update runs.
        if (cursor.getCount() <= 0) {
            writableDatabase.insert("opendoor_record_info", null, values);
        } else if (cursor.moveToFirst()) {
            writableDatabase.update("opendoor_record_info", values, "devSn=? and eventTime =?", new String[]{doorRecord.devSn, doorRecord.eventTime});
        }
        cursor.close();
    }

    public static JSONObject updateLeaveApplyRequest(SettingsItem settingsItem, Boolean isFullDay, int leaveType, String startDate, String endDate, int reasonId, String remark, String targetDate, JSONArray outingSlotIds, JSONArray leaveSlotIds, JSONObject outingSlotReasons, JSONObject leaveSlotReasons, JSONObject outingSlotRemarks, JSONObject leaveSlotRemarks, HashMap<Integer, String> images, HashMap<Integer, Integer> slotImages, String sessionId) {
        JSONObject root = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        JSONObject requestBody = new JSONObject();
        JSONArray fileIds = new JSONArray();
        JSONArray imageData = new JSONArray();
        JSONObject slotFileIds = new JSONObject();
        JSONObject slotImageData = new JSONObject();
        // index counts only images that were added, so the arrays stay dense. Example: file ids 4,
        // 7 and 9, with 7 bound to a slot, give FileIDAry [4, 9] in iteration order.
        int index = 0;
        // Images not bound to a slot are sent as plain arrays.
        for (Map.Entry<Integer, String> entry : images.entrySet()) {
            int fileId = entry.getKey().intValue();
            String value = entry.getValue();
            try {
                if (!slotImages.containsValue(Integer.valueOf(fileId))) {
                    fileIds.put(index, fileId);
                    imageData.put(index, value);
                    index++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            requestBody.put("StaffID", settingsItem.count);
            requestBody.put("IsFullDay", isFullDay.booleanValue() ? 1 : 0);
            // org.json removes a key when put is given null, so a leaveType of 0 or less leaves
            // LeaveType out of the body; ReasonID below follows the same rule.
            requestBody.put("LeaveType", leaveType > 0 ? Integer.valueOf(leaveType) : null);
            requestBody.put("StartDate", startDate);
            requestBody.put("EndDate", endDate);
            requestBody.put("ReasonID", reasonId > 0 ? Integer.valueOf(reasonId) : null);
            requestBody.put("Remark", remark);
            requestBody.put("TargetDate", targetDate);
            requestBody.put("OutingSlotIDAry", outingSlotIds);
            requestBody.put("LeaveSlotIDAry", leaveSlotIds);
            requestBody.put("OutingSlotIDToReasonIDAry", outingSlotReasons);
            requestBody.put("LeaveSlotIDToReasonIDAry", leaveSlotReasons);
            requestBody.put("OutingSlotIDToRemarkAry", outingSlotRemarks);
            requestBody.put("LeaveSlotIDToRemarkAry", leaveSlotRemarks);
            // A full-day request sends the plain arrays, which hold only images not bound to a
            // slot. A per-slot request sends objects keyed by slot id, so unbound images are not
            // sent.
            if (isFullDay.booleanValue()) {
                requestBody.put("FileIDAry", fileIds);
                requestBody.put("ImageData", imageData);
            } else {
                for (Map.Entry<Integer, Integer> slotEntry : slotImages.entrySet()) {
                    int slotId = slotEntry.getKey().intValue();
                    int fileId = slotEntry.getValue().intValue();
                    // A slot whose file id has no entry in images gets null here, so that slot
                    // keeps its FileIDAry entry but has no ImageData key. Example: slot 3 pointing
                    // at file 8 with no image 8 gives FileIDAry {"3":8} and no "3" in ImageData.
                    String image = images.get(Integer.valueOf(fileId));
                    slotFileIds.put(Integer.toString(slotId), fileId);
                    slotImageData.put(Integer.toString(slotId), image);
                }
                requestBody.put("FileIDAry", slotFileIds);
                requestBody.put("ImageData", slotImageData);
            }
            eclassRequest.put("SessionID", sessionId);
            eclassRequest.put("RequestMethod", "UpdateStaffAttendanceApplyLeaveRecords");
            eclassRequest.put("Request", requestBody);
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Carries both the user id and the device serial so that the server can check the key against
     * that pair.
     */
    public static JSONObject checkEKeyValidRequest(int userId, String sessionId, String devSn) {
        JSONObject root = new JSONObject();
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("UserID", userId);
            requestBody.put("DevSn", devSn);
            JSONObject eclassRequest = new JSONObject();
            eclassRequest.put("RequestMethod", "CheckEKeyValid");
            eclassRequest.put("Request", requestBody);
            eclassRequest.put("SessionID", sessionId);
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * The user is identified by login name rather than by numeric id, and there is no RequestID.
     */
    public static JSONObject deletePushMessageRequest(String sessionId, String userLogin) {
        JSONObject root = new JSONObject();
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("UserLogin", userLogin);
            JSONObject eclassRequest = new JSONObject();
            eclassRequest.put("RequestMethod", "getUserRelatedDeletePushMessage");
            eclassRequest.put("Request", requestBody);
            eclassRequest.put("SessionID", sessionId);
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * highlightId, dates, title, description and user id are copied as given; each media id string
     * is converted to a number for MediaIDList.
     */
    public static JSONObject createHighlightRequest(int userId, int highlightId, String sessionId, String dateStart, String dateEnd, String title, String description, ArrayList<String> mediaIds) {
        JSONObject root = new JSONObject();
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("HighlightID", highlightId);
            requestBody.put("DateStart", dateStart);
            requestBody.put("DateEnd", dateEnd);
            requestBody.put("Title", title);
            requestBody.put("Description", description);
            requestBody.put("UserID", userId);
            JSONArray mediaIdList = new JSONArray();
            Iterator<String> it = mediaIds.iterator();
            while (it.hasNext()) {
                // Integer.parseInt turns "12" into 12; a non-numeric id throws
                // NumberFormatException, which the JSONException catch does not handle, so it
                // reaches the caller.
                mediaIdList.put(Integer.parseInt(it.next()));
            }
            requestBody.put("MediaIDList", mediaIdList);
            JSONObject eclassRequest = new JSONObject();
            eclassRequest.put("Request", requestBody);
            eclassRequest.put("SessionID", sessionId);
            eclassRequest.put("RequestMethod", "DigitalChannelCreateHighlightList");
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * TargetUserID and CurrentUserID are both settingsItem.count, TargetGroup is always "S", and
     * ParLang comes from e_2.F(). Wrapping happens only for a non-null apiClient, as in
     * getCircularRequest.
     */
    public static JSONObject getAnnouncementListRequest(SettingsItem settingsItem, ApiClient apiClient, String sessionId) {
        JSONObject root = new JSONObject();
        JSONObject requestBody = new JSONObject();
        JSONObject eclassRequest = new JSONObject();
        try {
            eclassRequest.put("RequestMethod", "GetAnnouncementListForApp");
            eclassRequest.put("RequestID", "RequestID");
            eclassRequest.put("SessionID", sessionId);
            requestBody.put("TargetUserID", settingsItem.count);
            requestBody.put("CurrentUserID", settingsItem.count);
            requestBody.put("TargetGroup", "S");
            requestBody.put("ParLang", e_2.F());
            eclassRequest.put("Request", requestBody);
            root.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apiClient != null ? apiClient.wrapRequest(root.toString()) : root;
    }
}
