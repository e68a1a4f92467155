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
import org.junit.Test;

/** F6: password login at the login screen. */
public class LoginTest extends AppTest {

    @Test
    public void wrongPasswordShowsErrorThenRightPasswordOpensMain() throws Exception {
        JSONObject teacher = state.getJSONArray("teachers").getJSONObject(0);
        LoginActivity login = openLogin();

        submitLogin(login, teacher.getString("UserLogin"), "not-" + teacher.getString("Password"));
        assertTrue("no error shown", settleUntil(() -> lastToast() != null, 15000));
        assertEquals(login.getString(R.string.error_school_name_or_login_id), lastToast());
        assertNull("a wrong password opened a screen", startedScreen(login));
        assertFalse(login.isFinishing());
        assertTrue("the form stays usable", login.loginImageButton.isEnabled());

        submitLogin(login, teacher.getString("UserLogin"), teacher.getString("Password"));
        Activity main = follow(login);
        assertTrue("login opened " + main, main instanceof MainActivity);
        JSONObject sent = received("Login").get(received("Login").size() - 1).getJSONObject("Request");
        assertEquals(teacher.getString("UserLogin"), sent.getString("UserName"));
        assertEquals(teacher.getString("Password"), sent.getString("Password"));
    }
}
