/*
 * Drives the login screen's forgot-password link for two values of the server's
 * forgetPasswordVersion. With version 2, a ForgetPasswordDialog takes the login ID and e-mail,
 * sends ForgetPasswordV2 and shows a note once a mail is recorded in the server state. With
 * version 1, a SchoolCodeDialog takes the login ID, sends the older password request and is
 * replaced by an EmailSentDialog that names the mail domain. Each test starts on the login screen
 * with a school picked, and the After method sets the version back to 2.
 */
package app.listeners2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.login.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The login screen's forgot-password link: the school's ForgetPasswordVersion picks the dialog. */
public class ForgetPasswordTest extends AppTest {
    LoginActivity login;
    JSONObject teacher;

    /**
     * Picks a school first, so each test starts from the same login state; the first teacher's
     * login ID and e-mail feed both dialogs.
     */
    @Before
    public void openLoginWithSchool() throws Exception {
        teacher = state.getJSONArray("teachers").getJSONObject(0);
        login = openLogin();
        pickSchool(login);
    }

    @After
    public void restoreVersion() throws Exception {
        state.put("forgetPasswordVersion", 2);
    }

    @Test
    public void version2AsksLoginAndEmailAndShowsTheMailResult() throws Exception {
        login.forgetPasswordText.performClick();
        assertTrue("no forgot-password dialog", settleUntil(() -> added(login, ForgetPasswordDialog.class) != null, 10000));
        ForgetPasswordDialog dialog = added(login, ForgetPasswordDialog.class);
        // the app's language is Chinese until the user picks another
        assertEquals(state.getJSONObject("school").getString("NameCh"), dialog.titleText.getText().toString());
        dialog.loginIdField.setText(teacher.getString("UserLogin"));
        dialog.emailField.setText(teacher.getString("UserEmail"));
        // passwordEmails may be missing before the first mail, so a missing array counts as zero;
        // the test then expects exactly one more entry.
        int mails = state.optJSONArray("passwordEmails") == null ? 0 : state.getJSONArray("passwordEmails").length();
        dialog.submitButton.performClick();
        // The note stays empty until the server's reply is shown, so its length tells the wait
        // when to stop.
        assertTrue("no reply shown", settleUntil(() -> dialog.noteText.getText().length() > 0, 10000));

        JSONObject request = received("ForgetPasswordV2").get(0);
        assertEquals(teacher.getString("UserLogin"), request.getJSONObject("Request").getString("LoginID"));
        assertEquals("no mail sent", mails + 1, state.getJSONArray("passwordEmails").length());
        // The note must be the app's localized confirmation string.
        assertEquals(login.getString(com.ralravik.eclassteacher.R.string.note_text_string_0034), dialog.noteText.getText().toString());
    }

    @Test
    public void otherVersionAsksLoginIdAndShowsTheMailDomain() throws Exception {
        // The version is set before the click, so the dialog chosen follows version 1.
        state.put("forgetPasswordVersion", 1);
        login.forgetPasswordText.performClick();
        assertTrue("no school-code dialog", settleUntil(() -> added(login, SchoolCodeDialog.class) != null, 10000));
        SchoolCodeDialog dialog = added(login, SchoolCodeDialog.class);
        dialog.inputField.setText(teacher.getString("UserLogin"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("no e-mail-sent dialog", settleUntil(() -> added(login, EmailSentDialog.class) != null, 10000));
        settle(300);

        assertEquals(teacher.getString("UserLogin"), received("ForgetPasswordForDHL").get(0).getJSONObject("Request").getString("LoginID"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        String text = textOf(shown.getWindow().getDecorView());
        // The shown dialog's text must include the school's mail domain.
        assertTrue(text, text.contains("school.example"));
        // The school-code dialog must be gone once the e-mail-sent dialog appears.
        assertNull("the school-code dialog stays", added(login, SchoolCodeDialog.class));
    }
}
