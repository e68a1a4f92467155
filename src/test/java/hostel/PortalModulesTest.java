/*
 * Opens three drawer items in turn on one main screen, checking each fragment's type and the page
 * its web view loaded. check() only requires the last loaded address to contain the module's page
 * path with lang=en and UserID=1001, so the host and any other parameters may vary.
 */
package hostel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import app.webview2.WebViewFragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import firedrill.FireDrillAttendanceFragment;

import icalendar.ICalendarFragment;

import org.junit.Test;

/** Hostel attendance, fire-drill attendance and iCalendar: each drawer item opens the user's page of that module. */
public class PortalModulesTest extends AppTest {
    @Test
    public void drawerItemsOpenTheirModulePages() throws Exception {
        MainActivity main = loginAndOpenMain();
        check(openDrawerItem(main, R.id.nav_hostelTakeAtt), HostelTakeAttendanceFragment.class, "web/HostelTakeAtt.php?lang=en&UserID=1001");
        check(openDrawerItem(main, R.id.nav_fireDrillEvent), FireDrillAttendanceFragment.class, "web/fireDrillEvent.php?lang=en&UserID=1001");
        check(openDrawerItem(main, R.id.nav_iCalendar), ICalendarFragment.class, "web/iCalendar.php?lang=en&UserID=1001");
    }

    static void check(Fragment shown, Class<?> type, String page) {
        // The type is checked first, so a fragment of another kind fails this assertion instead of
        // throwing ClassCastException on the cast below.
        assertTrue("the drawer item opened " + shown, type.isInstance(shown));
        String url = shadowOf(((WebViewFragment) shown).webView).getLastLoadedUrl();
        // Prints the module and address to the test output; the outcome does not depend on it.
        System.out.println("== " + type.getSimpleName() + " " + url);
        assertTrue(url, url != null && url.contains(page));
    }
}
