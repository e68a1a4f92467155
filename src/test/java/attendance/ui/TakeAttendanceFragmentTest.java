/*
 * Edits the first teacher's settings in the server's state before logging in, then opens take
 * attendance from the drawer and reads the last URL its fragment's web view loaded.
 */
package attendance.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Take attendance, at a school without the early-leave module: the drawer item opens the school's attendance page. */
public class TakeAttendanceFragmentTest extends AppTest {
    @Test
    public void opensTheAttendancePage() throws Exception {
        // Nulling earlyLeaveUrl makes a school without the early-leave module, so only the
        // attendance page is expected.
        state.getJSONArray("teachers").getJSONObject(0).put("_settings", new JSONObject().put("earlyLeaveUrl", JSONObject.NULL));
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_takeAttendance);
        assertTrue("the drawer item opened " + shown, shown instanceof TakeAttendanceFragment);
        String url = shadowOf(((TakeAttendanceFragment) shown).webView).getLastLoadedUrl();
        System.out.println("== page " + url + "\n" + screenText(main));
        // The null check comes first, so a missing load fails with the URL message rather than a
        // NullPointerException.
        assertTrue(url, url != null && url.contains("web/take_attendance.php?lang=en"));
    }

    @Test
    public void noAttendancePageWithoutItsAddress() throws Exception {
        // With takeAttendanceUrl also null, the fragment must still open, but its web view must
        // have loaded nothing.
        state.getJSONArray("teachers").getJSONObject(0).put("_settings", new JSONObject().put("earlyLeaveUrl", JSONObject.NULL).put("takeAttendanceUrl", JSONObject.NULL));
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_takeAttendance);
        assertTrue("the drawer item opened " + shown, shown instanceof TakeAttendanceFragment);
        assertNull(shadowOf(((TakeAttendanceFragment) shown).webView).getLastLoadedUrl());
    }
}
