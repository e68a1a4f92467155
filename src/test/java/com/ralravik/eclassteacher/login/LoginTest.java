/*
 * Tests the password login screen against the shared fake server state. The cases are a wrong
 * password followed by the right one, a school that disables the app between starts, and a user
 * whose UserType is not T. Each test that changes state puts the value back in finally, because
 * the server answers every later test from the same state. Before each test, the @Before method
 * fills teacher with the first entry of teachers.
 */
package com.ralravik.eclassteacher.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Password login at the login screen; the logins the app refuses: a school that disabled the app, and a user who is no teacher. */
public class LoginTest extends AppTest {
    JSONObject teacher;

    @Before
    public void firstTeacher() throws Exception {
        teacher = state.getJSONArray("teachers").getJSONObject(0);
    }

    @Test
    public void wrongPasswordShowsErrorThenRightPasswordOpensMain() throws Exception {
        LoginActivity login = openLogin();

        submitLogin(login, teacher.getString("UserLogin"), "not-" + teacher.getString("Password"));
        // The wait of up to 15 seconds covers the request and its callback, and it ends as soon as
        // any toast appears.
        assertTrue("no error shown", settleUntil(() -> lastToast() != null, 15000));
        assertEquals(login.getString(R.string.error_school_name_or_login_id), lastToast());
        // No screen started and the activity not finishing together mean the failed attempt left
        // the user on the same form.
        assertNull("a wrong password opened a screen", startedScreen(login));
        assertFalse(login.isFinishing());
        assertTrue("the form stays usable", login.loginImageButton.isEnabled());

        submitLogin(login, teacher.getString("UserLogin"), teacher.getString("Password"));
        Activity main = follow(login);
        assertTrue("login opened " + main, main instanceof MainActivity);
        // The latest Login request must carry the typed login under UserName and the password
        // exactly as typed.
        JSONObject sent = received("Login").get(received("Login").size() - 1).getJSONObject("Request");
        assertEquals(teacher.getString("UserLogin"), sent.getString("UserName"));
        assertEquals(teacher.getString("Password"), sent.getString("Password"));
    }

    /** Once the school disables the app, the next start's silent re-login gets no key and lands on the login form, filled in, with the reason. */
    @Test
    public void disabledAppStopsSilentReloginAtTheLoginForm() throws Exception {
        loginAndOpenMain();
        // Login count after the first login; the restart must not add to it.
        int logins = received("Login").size();
        try {
            state.put("eClassTeacherAppEnabled", 0);
            Activity next = startApp();
            // The start can pass through another screen before login; follow moves to the one it
            // opens.
            if (!(next instanceof LoginActivity)) {
                next = follow(next);
            }
            assertTrue("the start opened " + next, next instanceof LoginActivity);
            LoginActivity login = (LoginActivity) next;
            // The refusal shows the error_same_device_already_exist message, and the user name
            // field keeps the earlier login.
            assertEquals(login.getString(R.string.error_same_device_already_exist), lastToast());
            assertEquals(teacher.getString("UserLogin"), login.usernameEdit.getText().toString());
            assertEquals("a Login was sent without a key", logins, received("Login").size());
        } finally {
            state.put("eClassTeacherAppEnabled", 1);
        }
    }

    /** A right password of a user who is not a teacher (UserType other than "T") is refused with the connection message. */
    @Test
    public void nonTeacherUserIsRefused() throws Exception {
        try {
            // Setting UserType to S in state makes the server describe this user as a non-teacher
            // while the password stays right.
            teacher.put("UserType", "S");
            LoginActivity login = openLogin();
            submitLogin(login, teacher.getString("UserLogin"), teacher.getString("Password"));
            assertTrue("no error shown", settleUntil(() -> lastToast() != null, 15000));
            // A refused non-teacher gets the generic connection error, not the wrong-login
            // message.
            assertEquals(login.getString(R.string.error_unable_to_connect), lastToast());
            // An extra wait, so that a screen started after the toast is caught too.
            settle(1000);
            Activity next = null;
            android.content.Intent started = startedScreen(login);
            // If a screen was started, it is launched so its class can be checked. No screen at
            // all leaves next null, which also passes.
            if (started != null) {
                next = launch(started);
            }
            assertFalse("a non-teacher reached " + next, next instanceof MainActivity);
            assertTrue("the form stays usable", login.loginImageButton.isEnabled());
        } finally {
            teacher.put("UserType", "T");
        }
    }
}
