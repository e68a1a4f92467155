package com.ralravik.eclassteacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

/** F15: changing the password from the drawer. */
public class ChangePasswordTest extends AppTest {

    @Test
    public void changePassword() throws Exception {
        JSONObject teacher = state.getJSONArray("teachers").getJSONObject(0);
        String old = teacher.getString("Password");
        MainActivity main = loginAndOpenMain();
        openDrawerItem(main, R.id.nav_changePassword);
        Activity screen = follow(main);
        assertTrue("the drawer item opened " + screen, screen instanceof AccountChangePasswordActivity);
        AccountChangePasswordActivity form = (AccountChangePasswordActivity) screen;
        try {
            // Too short for the school's rule (8): refused on the device.
            form.oldPasswordInput.setText(old);
            form.newPasswordInput.setText("Ab1");
            form.confirmPasswordInput.setText("Ab1");
            shadowOf(form).clickMenuItem(2131362397);
            settle(500);
            assertEquals("The new password is too short.", String.valueOf(form.newPasswordLayout.getError()));
            assertEquals(0, received("UserChangePassword").size());

            form.newPasswordInput.setText("NewPass99");
            form.confirmPasswordInput.setText("NewPass99");
            shadowOf(form).clickMenuItem(2131362397);
            assertTrue("no result shown", settleUntil(() -> screenText(form).contains("Your password has been changed."), 10000));
            JSONObject request = received("UserChangePassword").get(0).getJSONObject("Request");
            assertEquals(old, request.getString("OldPassword"));
            assertEquals("NewPass99", request.getString("NewPassword"));
            assertEquals("NewPass99", teacher.getString("Password"));
        } finally {
            teacher.put("Password", old);
        }
    }
}
