/*
 * Each test first logs in and opens the school news list through @Before, then checks one thing.
 * The tests cover the list's rows and its request, the announcement page a row opens, a download
 * that no app can view, and the menu item that opens the news form. They run on a 360 by 2000 dp
 * screen.
 */
package app.background;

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

/** The school news list and a news page. */
@Config(qualifiers = "w360dp-h2000dp")
public class SchoolNewsTest extends AppTest {
    MainActivity main;

    @Before
    public void open() throws Exception {
        main = loginAndOpenMain();
        assertTrue(openDrawerItem(main, R.id.nav_schoolNews) instanceof SchoolNewsListFragment);
        // Gives the list request time to return before any test reads the screen.
        settle(1000);
    }

    @Test
    public void listShowsNewsFromServer() throws Exception {
        String text = screenText(main);
        assertTrue(text, text.contains("Sports Day results"));
        assertTrue(text, text.contains("Library week"));
        assertFalse(received("GetAnnouncementListForApp").isEmpty());
    }

    @Test
    public void rowOpensNewsPage() throws Exception {
        WebView web = pageOpenedBy(main, "Library week");
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL must carry announcement id 202 and a parLang parameter.
        assertTrue(url, url.contains("web/view_announcement.php?AnnouncementID=202") && url.contains("parLang="));
    }

    @Test
    public void downloadNoAppCanViewLeavesThePageOpen() throws Exception {
        WebView web = pageOpenedBy(main, "Library week");
        // With checkActivities(true), Robolectric throws ActivityNotFoundException from
        // startActivity whenever no activity resolves the intent. The download handler's attempt
        // to open a viewer therefore fails.
        shadowOf(main.getApplication()).checkActivities(true); // no app on this phone views a blob link
        // Calls the page's download listener directly with a blob URL under the test server, a PDF
        // type and a length of 10.
        shadowOf(web).getDownloadListener().onDownloadStart("blob:" + server.url() + "file/1", "", "", "application/pdf", 10);
        settle(300);
        // The failed viewer launch must not close the page.
        assertTrue(web.isAttachedToWindow());
    }

    @Test
    public void addItemOpensNewsForm() throws Exception {
        clickMenuItem(main, R.id.id_005b);
        java.util.List<String> urls = loadedPages(main.getWindow().getDecorView());
        // The newest loaded page is the one the menu item opened.
        String url = urls.isEmpty() ? null : urls.get(urls.size() - 1);
        // The expected form URL is the stored setting with {base} replaced by the test server's
        // address. The opened URL must be that string followed by &parLang=.
        String form = state.getJSONObject("userSettings").getString("addSchoolNewsUrl").replace("{base}", server.url());
        assertTrue(url, url != null && url.startsWith(form + "&parLang="));
    }
}
