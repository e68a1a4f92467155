package app.callera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** CalleRa lessons: the drawer item opens the lesson web app and fetches the user's subjects and classrooms for it. */
@Config(shadows = CalleRaFragmentTest.PostingWebView.class)
public class CalleRaFragmentTest extends AppTest {
    /** The host's WebView keeps no URL for postUrl; a device's WebView shows the posted page's URL as its own. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            loadUrl(url);
        }
    }

    @Test
    public void opensLessonsWithSubjectsAndClassrooms() throws Exception {
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_CalleRa);
        assertTrue("the drawer item opened " + shown, shown instanceof CalleRaFragment);
        String url = shadowOf(((CalleRaFragment) shown).webView).getLastLoadedUrl();
        assertTrue(url, url != null && url.contains("callera/content/login.php"));
        assertTrue(settleUntil(() -> !received("AppGetClassroom").isEmpty() && !received("GetSubjectListForApp").isEmpty(), 5000));
        settle(500);
        System.out.println("== callera " + received("AppGetClassroom").get(0) + "\n" + screenText(main));
        assertEquals(1, received("AppGetClassroom").get(0).getJSONObject("Request").getInt("CalleRaOnly"));
    }
}
