/*
 * Opens the eHomework list from the drawer and checks the URLs its WebViews load. It then gives a
 * tel: link to the list page's WebViewClient and checks that a dial intent was started. Both tests
 * read WebView state through Robolectric shadows instead of rendering pages.
 */
package app.homework2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Test;

/** eHomework: the drawer item opens the homework list page; its "add" item opens the new-homework page. */
public class HomeworkListFragmentTest extends AppTest {
    @Test
    public void opensListAndNewHomeworkPages() throws Exception {
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_eHW);
        assertTrue("the drawer item opened " + shown, shown instanceof HomeworkListFragment);
        // Only the path and the lang prefix are checked, so any parLang value passes.
        String url = shadowOf(((HomeworkListFragment) shown).webView).getLastLoadedUrl();
        System.out.println("== page " + url + "\n" + screenText(main));
        assertTrue(url, url != null && url.contains("web/homework_list.php?lang=en&parLang="));

        // The add item swaps in the new-homework fragment, which is then read afresh from the main
        // screen.
        clickMenuItem(main, R.id.menu_add);
        Fragment form = shownFragment(main);
        assertTrue("the add item opened " + form, form instanceof HomeworkNewFragment);
        String newUrl = shadowOf(((HomeworkNewFragment) form).webView).getLastLoadedUrl();
        System.out.println("== new " + newUrl);
        assertTrue(newUrl, newUrl != null && newUrl.contains("web/homework_new.php?lang=en&parLang="));
    }

    @Test
    public void phoneLinkDialsItsNumber() throws Exception {
        MainActivity main = loginAndOpenMain();
        HomeworkListFragment list = (HomeworkListFragment) openDrawerItem(main, R.id.nav_eHW);
        // shouldOverrideUrlLoading is called directly with a tel: URL, as a link tapped in the
        // page would be.
        shadowOf(list.webView).getWebViewClient().shouldOverrideUrlLoading(list.webView, "tel:21234567");
        Intent next, dial = null;
        // Drains every activity the main screen started and keeps the last ACTION_DIAL one, so
        // other activities started earlier cannot hide it.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (Intent.ACTION_DIAL.equals(next.getAction())) {
                dial = next;
            }
        }
        // The dial intent must carry the exact tel: URI, not just the digits.
        assertTrue(String.valueOf(dial), dial != null && "tel:21234567".equals(dial.getDataString()));
    }
}
