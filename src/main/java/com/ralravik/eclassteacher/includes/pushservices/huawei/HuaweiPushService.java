/*
 * Receives HMS push messages and tokens, and registers the device token with a school's server.
 * Data payloads are parsed as JSON and passed on. A new token is saved to "MyPrefsFile" and to the
 * static pushToken. uploadDeviceInfo builds a SaveUserDeviceInfo request holding the device model,
 * user login and session ID. It encrypts the request with the application's AES key and queues it
 * for the school's API, with PushTokenCallback instances as both listeners.
 */
package com.ralravik.eclassteacher.includes.pushservices.huawei;


import app.network.JsonBodyRequest;

import app.push.PushTokenCallback;

import app.media.TaggedHolder;

import app.api.ApiClient;

import app.database.AccountDatabase;

import app.model.LeaveRecord;
import app.model.ServerConfig;

import app.text.StringUtils;

import android.content.Context;
import android.os.Build;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.facebook.imagepipeline.nativecode.c_2;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiPushService extends HmsMessageService {
    /**
     * Empty until onNewToken runs in this process.
     */
    public static String pushToken = "";

    public HuaweiPushService() {
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only a non-empty data string is parsed; malformed JSON is logged and the message
        // dropped.
        if (remoteMessage.getData().length() > 0) {
            remoteMessage.getData();
            try {
                JSONObject json = new JSONObject(remoteMessage.getData());
                c_2.q(this, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (remoteMessage.getNotification() != null) {

            remoteMessage.getNotification().getBody();
        }
    }

    @Override
    public final void onNewToken(String s) {
        super.onNewToken(s);
        Context applicationContext = getApplicationContext();
        // commit() writes synchronously, so the token is stored before pushToken is updated.
        applicationContext.getSharedPreferences("MyPrefsFile", 0).edit().putString("DeviceID", s).commit();
        pushToken = s;
    }

    /**
     * 上传「华为」推送 token
     */
    public static void uploadDeviceInfo(final Context context,
                                        final LeaveRecord leaveRecord,
                                        final String token) {
        AccountDatabase accountDatabase = new AccountDatabase(context);
        JSONObject eclassRequest = new JSONObject();
        JSONObject param = new JSONObject();
        JSONObject innerParam = new JSONObject();
        JSONObject encryptedParam = new JSONObject();

        ApiClient apiClient = new ApiClient();
        // Goes through the singleton; on the first call this opens the key database on the calling
        // thread.
        apiClient.setAesKey(MyApplication.instance.getAesKey());

        try {
            innerParam.put("DeviceOS", "Huawei");
            innerParam.put("DeviceID", token);
            int sdkInt = Build.VERSION.SDK_INT;
            String device = Build.DEVICE;
            String brand = Build.BRAND;
            String manufacturer = Build.MANUFACTURER;
            String product = Build.PRODUCT;
            // Built from a fixed bracketed tag, the SDK level in brackets, then Build.MODEL; API
            // 33 gives "...[33]" followed by the model.
            String modelParam = "[T][v1.73.a.hw.25.11.24][" + sdkInt + "]" + Build.MODEL;

            innerParam.put("DeviceModel", modelParam);
            // LeaveRecord fields carry account data here: reason is the login, leaveType picks the
            // stored SessionID slot, and slotName is the school code.
            innerParam.put("UserLogin", leaveRecord.reason);

            eclassRequest.put("SessionID", MyApplication.getSessionId(leaveRecord.leaveType, context));
            eclassRequest.put("RequestMethod", "SaveUserDeviceInfo");
            eclassRequest.put("Request", innerParam);
            param.put("eClassRequest", eclassRequest);

            // 加密
            encryptedParam = apiClient.encrypt(param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ServerConfig serverConfig = accountDatabase.findSchoolByCode(leaveRecord.slotName);
        // If the school code has no matching server entry, nothing is sent.
        if (serverConfig == null) {
            return;
        }

        // The URL is the school's baseUrl with "eclassappapi/index.php" appended. Separate
        // PushTokenCallback instances serve as the two listeners.
        JsonBodyRequest registerRequest = new JsonBodyRequest(
                StringUtils.append(new StringBuilder(),
                        serverConfig.baseUrl, "eclassappapi/index.php"),
                encryptedParam,
                new PushTokenCallback(context, leaveRecord, token),
                new PushTokenCallback(context, leaveRecord, token),
                0
        );
        // These values form the retryPolicy: a 20000 ms timeout, multiplier 1 and 1 retry. They
        // are passed in the order multiplier, timeout, retries.
        int defaultTimeoutMs = 20000;
        float defaultBackoffMultiplier = 1f;
        int defaultMaxNumRetries = 1;
        registerRequest.retryPolicy = new L1.e_2(defaultBackoffMultiplier, defaultTimeoutMs, defaultMaxNumRetries);
        // Queues the request on the loader held by TaggedHolder's per-context singleton.
        TaggedHolder.getInstance(context).getLoader().add(registerRequest);
    }
}
