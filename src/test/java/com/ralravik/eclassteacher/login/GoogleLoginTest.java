/*
 * Runs a Google sign-in through the login screen using faked picker results, then restarts the app
 * and expects a second Login with the same ssoIdToken and no user action. The school's Google flag
 * in the shared state must be on for the button to appear. The static GoogleSignInAccount.signedIn
 * stands for the account the device is signed in with. Both are reset in finally. Login requests
 * are compared by index: the button login is the last entry recorded at that point, and the silent
 * one must be the single extra entry after it.
 */
package com.ralravik.eclassteacher.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.main.MainActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Google SSO login, by the login screen's Google button and silently at the next start. */
public class GoogleLoginTest extends AppTest {

    @Test
    public void googleButtonLogsInAndNextStartSignsInSilently() throws Exception {
        JSONObject flags = state.getJSONObject("schoolFlags");
        JSONObject teacher = state.getJSONArray("teachers").getJSONObject(0);
        // The third argument is the current time in epoch seconds plus 3600, one hour ahead.
        GoogleSignInAccount account = new GoogleSignInAccount(teacher.getString("UserEmail"), teacher.getString("_ssoIdToken"),
                System.currentTimeMillis() / 1000 + 3600);
        try {
            flags.put("Google", "1");
            LoginActivity login = openLogin();
            pickSchool(login);
            assertEquals("the school's Google flag shows the button", View.VISIBLE, login.googleSignInLayout.getVisibility());

            login.googleSignInButton.performClick();
            settle(300);
            ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
            // The picker must have been started with request code 5; the result below is delivered
            // back under that same request.
            assertEquals(5, picker.requestCode);
            // the account picker: the user picks the Google account the device is signed in with
            GoogleSignInAccount.signedIn = account;
            shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
            settle(500);
            Activity main = follow(login);
            assertTrue("Google login opened " + main + ": " + lastToast(), main instanceof MainActivity);
            List<JSONObject> logins = received("Login");
            JSONObject sent = logins.get(logins.size() - 1).getJSONObject("Request");
            assertEquals(teacher.getString("_ssoIdToken"), sent.getString("ssoIdToken"));
            assertEquals("Google", sent.getString("ssoProvider"));

            Activity next = startApp();
            // The start may stop at another screen first; follow moves on to whatever that screen
            // launches.
            if (!(next instanceof MainActivity)) {
                next = follow(next);
            }
            assertTrue("the next start opened " + next, next instanceof MainActivity);
            // Exactly one Login more than after the button login proves that the restart signed in
            // by itself, once.
            assertEquals(logins.size() + 1, received("Login").size());
            assertEquals(teacher.getString("_ssoIdToken"), received("Login").get(logins.size()).getJSONObject("Request").getString("ssoIdToken"));
        } finally {
            flags.put("Google", "0");
            GoogleSignInAccount.signedIn = null;
        }
    }
}
