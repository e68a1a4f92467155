/*
 * Covers the ZenroDex subject picker in two ways. One test taps the first subject from the
 * server's state and expects a ZenrodexActivity whose web view loads that subject's page. The
 * other points the app at a closed local port, waits for the network-problem dialog, restores the
 * address and retries through the dialog's positive button. Both compare GetZenroDexSubjectList
 * request counts before and after, to prove a new request reached the server.
 */
package app.zenrodex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;
import com.ralravik.eclassteacher.zenrodex.ZenrodexActivity;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The ZenroDex subject picker and the subject's full-screen page; with the school server out of reach the picker offers a retry. */
public class ZenroDexTest extends AppTest {
    MainActivity main;
    JSONObject subject;

    @Before
    public void login() throws Exception {
        main = loginAndOpenMain();
        // The first subject in the server's state is the one both tests look for on screen.
        subject = state.getJSONArray("zenroDexSubjects").getJSONObject(0);
    }

    @Test
    public void subjectTileOpensItsPage() throws Exception {
        int loads = received("GetZenroDexSubjectList").size();
        assertTrue(openDrawerItem(main, R.id.nav_ZenroDex) instanceof ZenroDexSubjectFragment);
        settle(1000);
        assertTrue(received("GetZenroDexSubjectList").size() > loads);
        String text = screenText(main);
        // The tile shows either the English or the Chinese name, depending on the UI language, so
        // the test taps whichever one appears.
        String name = text.contains(subject.getString("SubjectNameEn")) ? subject.getString("SubjectNameEn") : subject.getString("SubjectNameCh");
        assertTrue(text, tapText(main, name));
        Activity page = follow(main);
        assertTrue(String.valueOf(page), page instanceof ZenrodexActivity);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertNotNull(screenText(page), web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("web/zenrodex.php?SubjectID=1"));
    }

    @Test
    public void unreachableServerOffersRetry() throws Exception {
        settle(1000);
        String live = System.getProperty("eclass.server");
        int closed;
        // Binding port 0 lets the system pick a free port; closing the socket when the try ends
        // leaves a port on which connections are refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = s.getLocalPort();
        }
        String en = subject.getString("SubjectNameEn"), ch = subject.getString("SubjectNameCh");
        int loads = received("GetZenroDexSubjectList").size();
        try {
            System.setProperty("eclass.server", "127.0.0.1:" + closed); // the network is gone
            assertTrue(openDrawerItem(main, R.id.nav_ZenroDex) instanceof ZenroDexSubjectFragment);
            // Waiting up to 10 s for a showing dialog and for the network-problem text together
            // keeps an unrelated dialog from passing the check.
            assertTrue("no retry offered", settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && screenText(main).contains(main.getString(R.string.network_problem_message)), 10000));
            assertFalse(screenText(main).contains(en) || screenText(main).contains(ch));

            // The address is restored before the tap so that the retry reaches the live server;
            // the finally block restores it again if an assertion fails first.
            System.setProperty("eclass.server", live);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue("the retry loaded no subjects: " + screenText(main), settleUntil(() -> screenText(main).contains(en)
                    || screenText(main).contains(ch), 10000));
            assertTrue(received("GetZenroDexSubjectList").size() > loads);
        } finally {
            System.setProperty("eclass.server", live);
        }
    }
}
