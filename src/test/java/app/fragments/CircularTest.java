/*
 * Exercises the eCircular list reached from the drawer's eNotice item. The list shows the server's
 * circulars under three tabs, a row opens the sign page in a WebView, and reaching the sign
 * completion URL closes that page and requests the list again. Each test starts from the state the
 * @Before method leaves: logged in, the drawer item open on a SearchTabsFragment, and a second of
 * settling.
 */
package app.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The eCircular list (drawer eNotice) and its sign page. */
@Config(qualifiers = "w360dp-h2000dp")
public class CircularTest extends AppTest {
    MainActivity main;

    @Before
    public void open() throws Exception {
        main = loginAndOpenMain();
        assertTrue(openDrawerItem(main, R.id.nav_eNotice) instanceof SearchTabsFragment);
        // The wait lets the list request be answered and the rows render before any test reads the
        // screen.
        settle(1000);
    }

    @Test
    public void listShowsCircularsFromServer() throws Exception {
        String text = screenText(main);
        assertTrue(text, text.contains("Staff duty roster"));
        assertTrue(text, text.contains("C2024-05"));
        // the tabs: all circulars, those waiting for a signature (PageStatus 1), the signed ones (2)
        assertTrue(text, text.contains("All") && text.contains("For signature") && text.contains("Signed"));
        assertFalse(received("GeteCircularForApp").isEmpty());
    }

    @Test
    public void rowOpensSignPage() throws Exception {
        WebView web = pageOpenedBy(main, "Staff duty roster");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("web/ecircular_sign.php?CircularID=401") && url.contains("parLang="));
    }

    @Test
    public void signedPageClosesAndListReloads() throws Exception {
        WebView web = pageOpenedBy(main, "Staff duty roster");
        // Counts the list requests made so far, so the later check proves a fresh request and not
        // just the first load.
        int asked = received("GeteCircularForApp").size();
        // the sign page, once signed, goes on to its completion page
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "web/ecircular_sign_eclassApp_complete.php?CircularID=401");
        settle(1500);
        assertTrue(String.valueOf(shownFragment(main)), shownFragment(main) instanceof SearchTabsFragment);
        assertTrue(received("GeteCircularForApp").size() > asked);
    }
}
