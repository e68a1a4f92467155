package com.ralravik.eclassteacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

/** F15: the server refuses a password change whose current password is wrong. */
public class ChangePasswordErrorsTest extends AppTest {

    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        JSONObject teacher = state.getJSONArray("teachers").getJSONObject(0);
        String old = teacher.getString("Password");
        MainActivity main = loginAndOpenMain();
        openDrawerItem(main, R.id.nav_changePassword);
        Activity screen = follow(main);
        assertTrue("the drawer item opened " + screen, screen instanceof AccountChangePasswordActivity);
        AccountChangePasswordActivity form = (AccountChangePasswordActivity) screen;
        try {
            form.oldPasswordInput.setText("not-" + old);
            form.newPasswordInput.setText("NewPass99");
            form.confirmPasswordInput.setText("NewPass99");
            shadowOf(form).clickMenuItem(2131362397);
            assertTrue("no result shown: " + screenText(form),
                    settleUntil(() -> screenText(form).contains(form.getString(R.string.update_password_fail)), 10000));
            assertEquals(1, received("UserChangePassword").size());
            assertEquals(old, teacher.getString("Password"));
            assertFalse("the form closed", form.isFinishing());
        } finally {
            teacher.put("Password", old);
        }
    }
}
