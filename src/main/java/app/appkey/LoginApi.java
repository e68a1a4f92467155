package app.appkey;

import android.content.Context;
import android.util.Base64;

import app.api.ApiClient;

import app.callback.NetworkCallback;
import app.callbacks.LoginCallback;
import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.AppSettings;
import app.database.DatabaseManager;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.heartbeat.HeartBeatStore;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.network.JsonBodyRequest;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.security.PublicKey;

import L1.e_2;

import org.json.JSONException;
import org.json.JSONObject;

import app.media.TaggedHolder;

/**
 * Registers one account with its school server. registerDevice sends the RSA public key of
 * keyStore; the reply carries the school's AES key (AppKeyPresenter, AppKeyFetchTask), with which
 * the Login request goes out (TaggedCallback 2); SyncTask type 0 stores what the login returns and
 * the version check (VersionCheckListener) ends in onLoginFinished, which tells the listener.
 * mode 1 inserts a new account row, mode 2 updates the saved one.
 */
public final class LoginApi {
    public final LeaveRecord loginParams;
    public final ServerConfig schoolInfo;
    public final DatabaseManager keyStore;
    public final MyApplication application;
    /** The application again, as the post-login step (SyncTask 0) reads it. */
    public final MyApplication context;
    public final int mode;
    /** The AppAccountID of the account; a new account (mode 1) gets it once its row is inserted. */
    public int level;
    public int teacherInfoId = -1;
    /** 0 logs in with user name and password, 1 with the Google id token in tokenParams. */
    public int loginMethod;
    public String tokenParams;
    public String aesKey;
    public final ApiClient apiClient;
    public final AccountDatabase announcementDao;
    public final AppDatabase settingsDao;
    public final AppSettings userFlagStore;
    public final MessageDatabase schoolFlagStore;
    public final TeacherDao teacherStore;
    public Object listener;
    public int retryCount;
    public String lastError = "";

    public LoginApi(LeaveRecord account, ServerConfig school, DatabaseManager keyStore, MyApplication application, int mode) {
        this.loginParams = account;
        this.schoolInfo = school;
        this.keyStore = keyStore;
        this.application = application;
        this.context = application;
        this.mode = mode;
        this.level = account.leaveType;
        // A type 1 record (SSOLoginType) logs in with the Google id token instead of a password.
        this.loginMethod = account.status == 1 ? 1 : 0;
        this.tokenParams = account.remark;
        this.apiClient = new ApiClient(null);
        this.announcementDao = new AccountDatabase(application);
        this.settingsDao = new AppDatabase(application, 0);
        this.userFlagStore = new AppSettings(application);
        this.schoolFlagStore = new MessageDatabase(application, 5);
        this.teacherStore = new TeacherDao(application);
    }

    public static ApiClient getRequestBuilder(LoginApi api) {
        return api.apiClient;
    }

    public static LeaveRecord getSession(LoginApi api) {
        return api.loginParams;
    }

    public static ServerConfig getUserInfo(LoginApi api) {
        return api.schoolInfo;
    }

    public static TeacherDao getCacheStore(LoginApi api) {
        return api.teacherStore;
    }

    public static int getUnreadCount(LoginApi api) {
        return api.teacherInfoId;
    }

    public static MyApplication getApp(LoginApi api) {
        return api.application;
    }

    public static void setAccountId(LoginApi api, int accountId) {
        api.level = accountId;
        api.loginParams.leaveType = accountId;
    }

    /**
     * Sends the public key of keyStore; autoLogin and deviceLogin pick the LoginLog of the Login
     * request that follows (2 automatic, 3 device, else 1).
     */
    public final void registerDevice(boolean autoLogin, boolean deviceLogin) {
        // The sign-in screens hand a Google login its fresh ID token in lastError (their onTokenResult /
        // onNetworkResult); that token is what the Google login sends.
        if (loginMethod == 1 && lastError != null && !lastError.isEmpty()) {
            tokenParams = lastError;
        }
        JSONObject body = new JSONObject();
        try {
            JSONObject request = new JSONObject();
            request.put("PublicKey", Base64.encodeToString(((PublicKey) keyStore.primary).getEncoded(), Base64.NO_WRAP));
            JSONObject eClassRequest = new JSONObject();
            eClassRequest.put("RequestMethod", "GetAESKey");
            eClassRequest.put("APIKey", "YOUR_API_KEY");
            eClassRequest.put("RequestID", "RequestID");
            eClassRequest.put("Request", request);
            body.put("eClassRequest", eClassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonBodyRequest keyRequest = new JsonBodyRequest(schoolInfo.baseUrl + "eclassappapi/index.php", body,
                new AppKeyPresenter(this, autoLogin, deviceLogin), new HeartBeatStore(2, this), 0);
        keyRequest.retryPolicy = new e_2(1.0F, 20000, 1);
        TaggedHolder.getInstance(application).getLoader().add(keyRequest);
    }

    /**
     * A registration that failed before the login answered. The first failure of a listener that
     * can retry is offered a retry with the error attached; otherwise the failure is final.
     */
    public final void onKeyRetrievalFailure(int accountId, int code) {
        if (code == 3 && retryCount == 0 && loginMethod == 0 && listener instanceof NetworkCallback) {
            ((NetworkCallback) listener).onNetworkResult(code, lastError, true);
        } else if (code == 3 && retryCount == 0 && loginMethod == 1 && listener instanceof LoginCallback) {
            ((LoginCallback) listener).onTokenResult(code, lastError, true);
        } else {
            onLoginFinished(accountId, code);
        }
    }

    /**
     * Status 1 is a teacher logged in: the listener gets the account, its teacher row and the
     * status. Any other status (2 wrong login, 3 no connection, 4 same device / app disabled,
     * 7 not a teacher) is reported through onChanged.
     */
    public final void onLoginFinished(int accountId, int status) {
        ProgressListener progressListener = (ProgressListener) listener;
        if (progressListener == null) {
            return;
        }
        if (status == 1) {
            progressListener.onRangeChanged(accountId, teacherInfoId, status);
        } else {
            progressListener.onChanged(accountId, status);
        }
    }

    /**
     * Tells the school server that this device no longer serves the account (status 5 replaced by
     * another login, 6 logged out); once it confirms, MultiPurposeHandler removes the account's
     * local data.
     */
    public static void requestDeleteAccount(LeaveRecord account, MyApplication app) {
        AccountDatabase accountDatabase = new AccountDatabase(app);
        ServerConfig school = accountDatabase.findSchoolByCode(account.slotName);
        if (school == null) {
            return;
        }
        ApiClient apiClient = new ApiClient(app.getAesKey());
        JSONObject body;
        try {
            JSONObject request = new JSONObject();
            request.put("UserLogin", account.reason);
            request.put("DeviceID", app.getSharedPreferences("MyPrefsFile", 0).getString("DeviceID", ""));
            JSONObject eClassRequest = new JSONObject();
            eClassRequest.put("RequestMethod", "UnregisterDevice");
            eClassRequest.put("SessionID", MyApplication.getSessionId(account.leaveType, app));
            eClassRequest.put("Request", request);
            body = new JSONObject().put("eClassRequest", eClassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        JsonBodyRequest request = new JsonBodyRequest(school.baseUrl + "eclassappapi/index.php",
                apiClient.encryptRequest(body.toString()),
                new MultiPurposeHandler(apiClient, account, new AppDatabase(app, 0), new MessageDatabase(app), app, accountDatabase), null, 0);
        request.retryPolicy = new e_2(1.0F, 20000, 1);
        TaggedHolder.getInstance(app).getLoader().add(request);
    }

    /** Logout: the account (already stored with status 6) is unregistered from this device. */
    public static void clearSession(LeaveRecord account, MyApplication app) throws JSONException {
        requestDeleteAccount(account, app);
    }
}
