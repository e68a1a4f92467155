/*
 * Exercises three helpers of the login screen, each on a freshly opened LoginActivity. The first
 * is the username clear button, which shows only while the field has text. The second is the pair
 * of clickable spans in the terms text, which open the terms and privacy activities. The third is
 * the offer of e-keys when login is tried without a network, for which the test sets a shared
 * preference and takes the network away in the shadow ConnectivityManager before tapping login.
 */
package app.listeners2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.view.View;

import app.ekey.EKeyListFragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.login.LoginActivity;
import com.ralravik.eclassteacher.settings.PrivacyPolicyActivity;
import com.ralravik.eclassteacher.settings.TermsOfUseActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The login screen's helpers: clear buttons, the terms and privacy links, the offline e-key offer. */
public class LoginHelpersTest extends AppTest {
    LoginActivity login;

    @Before
    public void open() throws Exception {
        login = openLogin();
    }

    @Test
    public void clearButtonFollowsTypingAndEmptiesTheField() throws Exception {
        // Focus is taken first; while the focused field is empty the button stays invisible.
        login.usernameEdit.requestFocus();
        assertEquals(View.INVISIBLE, login.clearUsernameButton.getVisibility());
        login.usernameEdit.setText("tchan");
        assertEquals(View.VISIBLE, login.clearUsernameButton.getVisibility());
        // The clear button empties the field, and with no text left the button hides again.
        login.clearUsernameButton.performClick();
        settle(100);
        assertEquals("", login.usernameEdit.getText().toString());
        assertEquals(View.INVISIBLE, login.clearUsernameButton.getVisibility());
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() throws Exception {
        Spanned terms = (Spanned) login.termsText.getText();
        // The spans are read from the text itself; the first is expected to open the terms and the
        // second the privacy page, in the order getSpans returns them.
        LegalLinkSpan[] links = terms.getSpans(0, terms.length(), LegalLinkSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(login.termsText);
        Activity page = follow(login);
        assertTrue("terms link opened " + page, page instanceof TermsOfUseActivity);
        // Returns to the login screen before the second span is clicked.
        back();
        links[1].onClick(login.termsText);
        page = follow(login);
        assertTrue("privacy link opened " + page, page instanceof PrivacyPolicyActivity);
    }

    @Test
    public void offlineLoginOffersTheEKeys() throws Exception {
        // Marks in the login preferences that a forever-valid e-key is stored; apply writes to
        // disk asynchronously, but the in-memory value is visible at once.
        login.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("isContainForeverValidEKey", true).apply();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info and the default network marked inactive, the shadow
        // ConnectivityManager reports the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setDefaultNetworkActive(false);
        JSONObject teacher = state.getJSONArray("teachers").getJSONObject(0);
        pickSchool(login);
        login.usernameEdit.setText(teacher.getString("UserLogin"));
        login.passwordEdit.setText(teacher.getString("Password"));
        // The first teacher's real credentials are used, so the credentials are not what stops the
        // login.
        login.loginImageButton.performClick();
        settle(300);

        EKeyPromptDialog prompt = added(login, EKeyPromptDialog.class);
        assertNotNull("no e-key offer", prompt);
        assertTrue(prompt.z0.isShowing());
        // The e-key button must show the coordinator layout and add a visible e-key list to the
        // login screen.
        prompt.eKeyButton.performClick();
        settle(500);
        assertEquals(View.VISIBLE, login.coordinatorLayout.getVisibility());
        EKeyListFragment keys = added(login, EKeyListFragment.class);
        assertNotNull("no e-key list in the login screen", keys);
        assertTrue(keys.getView().isShown());
        assertTrue(keys.g.getBoolean("IsFromLogin"));
    }
}
