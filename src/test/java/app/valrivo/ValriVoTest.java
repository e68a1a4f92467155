/*
 * Drives the medical-caring list through the shared base class: each test logs in as the server's
 * first teacher and opens the drawer item, then checks one of three things: the rows the server
 * sent, the page a row opens, or the page the add item opens.
 */
package app.valrivo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The medical-caring (ValriVo) records and a record page. */
@Config(qualifiers = "w360dp-h2000dp")
public class ValriVoTest extends AppTest {
    MainActivity main;

    @Before
    public void open() throws Exception {
        main = loginAndOpenMain();
        assertTrue(openDrawerItem(main, R.id.nav_valriVo) instanceof ValriVoListFragment);
        // The list is filled after the fragment appears, so one more second of settling lets the
        // request reach the server and the rows bind before any test reads the screen.
        settle(1000);
    }

    @Test
    public void listShowsRecordsFromServer() throws Exception {
        String text = screenText(main);
        assertTrue(text, text.contains("Wong Siu Ming(1A)"));
        assertTrue(text, text.contains("Nap"));
        assertTrue(text, text.contains("10:30"));
        // received lists the requests the server logged under this RequestMethod, so a non-empty
        // list shows that the app asked the server for the records shown.
        assertFalse(received("GetValriVoForTeacherApp").isEmpty());
    }

    @Test
    public void rowOpensRecordPage() throws Exception {
        WebView web = pageOpenedBy(main, "Wong Siu Ming(1A)");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("web/valrivo.php?RecordID=801") && url.contains("parLang="));
    }

    @Test
    public void addItemOpensAddPage() throws Exception {
        clickMenuItem(main, R.id.action_add);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no add page shown", dialog != null && dialog.isShowing());
        WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
        assertNotNull(textOf(dialog.getWindow().getDecorView()), web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The prefix check ties the add page to the running server's address, while the other two
        // checks only need the teacher and language parameters present, with any value.
        assertTrue(url, url.startsWith(server.url()) && url.contains("AppTeacherID=") && url.contains("parLang="));
    }
}
