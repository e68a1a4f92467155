/*
 * Drives the change-password form, opened from the main screen's drawer, against the shared
 * fixture state; each test starts from that open form and from the first teacher's stored
 * password. One test expects a too-short new password to be refused on the device with no request
 * sent, and then a valid one to be sent with the old and new passwords and written into the
 * teacher's record. Another expects a wrong current password to send exactly one request, leave
 * the record as it was and keep the form open. The third deletes the school's flags and relaunches
 * the form from the same intent.
 */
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
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Changing the password from the drawer; the server refuses a change whose current password is wrong. */
public class ChangePasswordTest extends AppTest {
    JSONObject teacher;
    String old;
    AccountChangePasswordActivity form;

    @Before
    public void openForm() throws Exception {
        // The teacher record is held as a live reference, so a password written into the fixture
        // shows up here; the @After step puts the old value back for the next test.
        teacher = state.getJSONArray("teachers").getJSONObject(0);
        old = teacher.getString("Password");
        MainActivity main = loginAndOpenMain();
        openDrawerItem(main, R.id.nav_changePassword);
        Activity screen = follow(main);
        assertTrue("the drawer item opened " + screen, screen instanceof AccountChangePasswordActivity);
        form = (AccountChangePasswordActivity) screen;
    }

    @After
    public void restorePassword() throws Exception {
        // The null check covers a setup that failed before the teacher was read, so there is
        // nothing to restore.
        if (teacher != null) teacher.put("Password", old);
    }

    @Test
    public void changePassword() throws Exception {
        // Counting the existing requests first lets the assertions look only at requests this test
        // adds, whatever earlier tests sent.
        int sent = received("UserChangePassword").size();
        // Too short for the school's rule (8): refused on the device.
        form.oldPasswordInput.setText(old);
        form.newPasswordInput.setText("Ab1");
        form.confirmPasswordInput.setText("Ab1");
        shadowOf(form).clickMenuItem(2131362397);
        settle(500);
        assertEquals("The new password is too short.", String.valueOf(form.newPasswordLayout.getError()));
        // An unchanged count shows that the short password never reached the server.
        assertEquals(sent, received("UserChangePassword").size());

        form.newPasswordInput.setText("NewPass99");
        form.confirmPasswordInput.setText("NewPass99");
        shadowOf(form).clickMenuItem(2131362397);
        assertTrue("no result shown", settleUntil(() -> screenText(form).contains("Your password has been changed."), 10000));
        // get(sent) is the first request after the count taken at the start, which is the one from
        // the valid attempt.
        JSONObject request = received("UserChangePassword").get(sent).getJSONObject("Request");
        assertEquals(old, request.getString("OldPassword"));
        assertEquals("NewPass99", request.getString("NewPassword"));
        assertEquals("NewPass99", teacher.getString("Password"));
    }

    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        int sent = received("UserChangePassword").size();
        form.oldPasswordInput.setText("not-" + old);
        form.newPasswordInput.setText("NewPass99");
        form.confirmPasswordInput.setText("NewPass99");
        shadowOf(form).clickMenuItem(2131362397);
        assertTrue("no result shown: " + screenText(form),
                settleUntil(() -> screenText(form).contains(form.getString(R.string.update_password_fail)), 10000));
        assertEquals(sent + 1, received("UserChangePassword").size());
        assertEquals(old, teacher.getString("Password"));
        assertFalse("the form closed", form.isFinishing());
    }

    @Test
    public void opensForSchoolWithoutPasswordFlags() throws Exception {
        new app.database.MessageDatabase(form.getApplicationContext(), 5).deleteSchoolFlags(form.account.slotName);
        AccountChangePasswordActivity bare = (AccountChangePasswordActivity) launch(form.getIntent());
        assertEquals(-1, bare.minPasswordLength);
        assertEquals(android.view.View.GONE, bare.lengthHint.getVisibility());
    }
}
