/*
 * Checks that each of the two legal links on the login screen opens its own page. It finds the
 * text view in the login window that holds LegalLinkSpan objects, then clicks the first span and
 * later the second. For each page it checks the activity type, the visible title, the address its
 * WebView loaded and a flag left in "MyPrefsFile". back() between the clicks returns to the same
 * login screen, so both clicks start from one place.
 */
package com.ralravik.eclassteacher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.listeners2.LegalLinkSpan;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.login.LoginActivity;

import org.junit.Test;

/** The terms of use and privacy policy pages, opened from the login screen's links. */
public class LegalPagesTest extends AppTest {

    @Test
    public void loginLinksOpenTermsAndPrivacy() throws Exception {
        LoginActivity login = openLogin();
        LegalLinkSpan[] links = null;
        TextView legal = null;
        // The loop does not stop at the first match. If several text views held LegalLinkSpan
        // objects, the last one visited wins, and links and legal both come from that view.
        for (View v : allViews(login.getWindow().getDecorView())) {
            if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
                Spanned text = (Spanned) ((TextView) v).getText();
                LegalLinkSpan[] found = text.getSpans(0, text.length(), LegalLinkSpan.class);
                if (found.length > 0) {
                    links = found;
                    legal = (TextView) v;
                }
            }
        }
        // Exactly two spans are required. Index 0 is then treated as the terms link and index 1 as
        // the privacy link, following the order getSpans returns them in.
        assertTrue("the login screen shows no legal links", links != null && links.length == 2);

        links[0].onClick(legal);
        Activity terms = follow(login);
        assertTrue("the terms link opened " + terms, terms instanceof TermsOfUseActivity);
        assertTrue(screenText(terms), screenText(terms).contains("Terms of Use"));
        // The page is judged by the address the WebView last loaded, read through Robolectric's
        // shadow. Only the part up to parLang= is fixed, so any language value passes.
        String url = shadowOf(find(terms.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.school-app.example/terms_of_use/index.php?AppType=teacherApp&parLang="));
        // Opening the page must store true under this key. false is the default, so a key that was
        // never written fails here.
        assertTrue(terms.getSharedPreferences("MyPrefsFile", 0).getBoolean("termsLastUpdateCheck", false));
        // The privacy click below uses the same legal view, so the login activity must be the one
        // on top again.
        assertEquals(login, back());

        links[1].onClick(legal);
        Activity privacy = follow(login);
        assertTrue("the privacy link opened " + privacy, privacy instanceof PrivacyPolicyActivity);
        assertTrue(screenText(privacy), screenText(privacy).contains("Privacy Policy"));
        url = shadowOf(find(privacy.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.school-portal.example/privacy_policy/index.php?AppType=teacherApp&parLang="));
        assertTrue(privacy.getSharedPreferences("MyPrefsFile", 0).getBoolean("privacyLastUpdateCheck", false));
    }
}
