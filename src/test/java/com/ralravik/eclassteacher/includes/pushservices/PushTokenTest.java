/*
 * Drives the HMS token path from end to end. The push service receives a new token, which must
 * land in the shared preferences under DeviceID. The next login must then send it to the server in
 * a SaveUserDeviceInfo request, and once that request arrives, the per-account
 * HWAWEI_TOKEN_REQUIRE_UPDATE_ flag must turn false. The finally block resets the static
 * HuaweiPushService.pushToken so that later tests in the same JVM do not inherit the token.
 */
package com.ralravik.eclassteacher.includes.pushservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.includes.pushservices.huawei.HuaweiPushService;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The HMS push token reaches the school server with the next login. */
public class PushTokenTest extends AppTest {

    @Test
    public void newTokenIsRegisteredAtLogin() throws Exception {
        try {
            // onNewToken is called on a service instance that Robolectric builds, not through the
            // push library, so the test chooses the exact token string.
            Robolectric.buildService(HuaweiPushService.class).create().get().onNewToken("hms-token-3f9a");
            assertEquals("hms-token-3f9a", RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).getString("DeviceID", ""));
            MainActivity main = loginAndOpenMain();
            assertTrue("no device registration", settleUntil(() -> !received("SaveUserDeviceInfo").isEmpty(), 5000));
            JSONObject sent = received("SaveUserDeviceInfo").get(0).getJSONObject("Request");
            assertEquals("hms-token-3f9a", sent.getString("DeviceID"));
            assertEquals("Huawei", sent.getString("DeviceOS"));
            // The UserLogin sent must match the first teacher in the shared server state.
            assertEquals(state.getJSONArray("teachers").getJSONObject(0).getString("UserLogin"), sent.getString("UserLogin"));
            int account = main.getIntent().getIntExtra("AppAccountID", -1);
            // The flag key ends with the AppAccountID the main screen was started with. It is read
            // with a default of true, so a missing key still counts as needing an update and only
            // an explicit false passes.
            assertTrue(settleUntil(() -> !main.getSharedPreferences("MyPrefsFile", 0).getBoolean("HWAWEI_TOKEN_REQUIRE_UPDATE_" + account, true), 5000));
            assertFalse(main.getSharedPreferences("MyPrefsFile", 0).getBoolean("HWAWEI_TOKEN_REQUIRE_UPDATE_" + account, true));
        } finally {
            HuaweiPushService.pushToken = "";
        }
    }
}
