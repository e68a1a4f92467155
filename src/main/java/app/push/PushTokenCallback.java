/*
 * Handles both outcomes of a request: e() comes from m_2 and i() from n_2. A failure starts a
 * thread running SwitchRunnable with 9. A response is decoded by ApiClient with the application's
 * AES key, and then its Result.Status is read. Only "ACK" clears the update flag for api.leaveType
 * in MyPrefsFile. Any other status, including a missing one, starts SwitchRunnable with 8.
 */
package app.push;

import L1.m_2;
import L1.n_2;
import L1.o_2;

import android.content.Context;

import app.api.ApiClient;
import app.model.LeaveRecord;
import app.task.SwitchRunnable;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.pushservices.huawei.HuaweiPushService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushTokenCallback implements n_2, m_2 {
    public final LeaveRecord api;
    public final Context context;
    public final String userId;

    public PushTokenCallback(Context context, LeaveRecord api, String str) {
        this.context = context;
        this.api = api;
        this.userId = str;
    }

    @Override
    public final void e(o_2 errorCause) {
        new Thread(new SwitchRunnable(9, this)).start();
    }

    @Override
    public final void i(Object obj) {
        String string;
        JSONObject jSONObject = (JSONObject) obj;
        ApiClient apiClient = new ApiClient();
        apiClient.setAesKey(MyApplication.instance.getAesKey());
        JSONObject send = apiClient.decode(jSONObject);
        try {
            string = send.getJSONObject("Result").getString("Status");
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing Result or Status becomes an empty string, which takes the non-ACK path
            // below.
            string = "";
        }
        if (string.equals("ACK")) {
            String unused = HuaweiPushService.pushToken;
            // apply() writes the flag asynchronously. The key ends with leaveType, so each type
            // keeps its own flag.
            this.context.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("HWAWEI_TOKEN_REQUIRE_UPDATE_" + this.api.leaveType, false).apply();
            return;
        }
        new Thread(new SwitchRunnable(8, this)).start();
    }
}
