/*
 * Tests the eNoticeS list, its sign page and its type filter on a tall screen. open() logs in,
 * opens the drawer item and keeps the NoticeTabsFragment. The helpers read the list through the
 * pager adapter's current fragment and match titles in either English or Chinese, so the checks
 * pass in either app language. The filter test opens the dialog twice and checks that it kept the
 * first choice.
 */
package app.notice2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The eNoticeS list and its sign page; the type filter (school setting eNoticeAppWebviewV2) and the list's empty state. */
@Config(qualifiers = "w360dp-h2000dp")
public class NoticeSTest extends AppTest {
    MainActivity main;
    NoticeTabsFragment tabs;

    @Before
    public void open() throws Exception {
        main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_eNoticeS);
        assertTrue(shown instanceof NoticeTabsFragment);
        tabs = (NoticeTabsFragment) shown;
        settle(1000);
    }

    /**
     * Returns the English title when the screen shows it and otherwise the Chinese one, so a tap
     * finds whichever form is on screen.
     */
    String title(String en, String ch) {
        String text = screenText(main);
        return text.contains(en) ? en : ch;
    }

    /** Whether the page shown (the pager's current list) shows the notice. */
    boolean shows(String en, String ch) {
        // pagerAdapter.data is taken as the current NoticeListFragment, so only that page's text
        // is searched, not the whole screen.
        String text = textOf(((NoticeListFragment) tabs.pagerAdapter.data).getView());
        return text.contains(en) || text.contains(ch);
    }

    NoticeFilterDialog openFilter() throws Exception {
        // The menu item is given by its raw resource id. added returns the dialog of this class
        // added to the activity, or null when there is none.
        clickMenuItem(main, 2131362207);
        NoticeFilterDialog dialog = added(main, NoticeFilterDialog.class);
        assertNotNull("no filter dialog", dialog);
        return dialog;
    }

    @Test
    public void listShowsNoticesFromServer() throws Exception {
        String text = screenText(main);
        assertTrue(text, text.contains("Parents' Day") || text.contains("家長日"));
        assertTrue(text, text.contains("N2024-12"));
        assertFalse(received("GeteNoticeSForApp").isEmpty());
    }

    @Test
    public void rowOpensSignPage() throws Exception {
        WebView web = pageOpenedBy(main, title("Parents' Day", "家長日"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("web/enotice_sign.php?NoticeID=301") && url.contains("parLang="));
    }

    @Test
    public void typeFilterHidesNoticesAndEmptyListShowsItsFooter() throws Exception {
        assertTrue(textOf(tabs.getView()), shows("School picnic", "旅行日") && shows("Parents' Day", "家長日"));
        // The empty-state view is looked up once in the list's footer and then checked after each
        // filter change, since the same footer stays attached.
        View empty = ((NoticeListFragment) tabs.pagerAdapter.data).footerView.findViewById(2131362199);

        NoticeFilterDialog filter = openFilter();
        filter.switchStarred.setChecked(false); // student letters
        // The same raw-id button applies the dialog's choice and closes it.
        filter.getView().findViewById(2131362000).performClick();
        settle(1000);
        assertFalse(textOf(tabs.getView()), shows("School picnic", "旅行日"));
        assertTrue(textOf(tabs.getView()), shows("Parents' Day", "家長日"));
        assertEquals(View.GONE, empty.getVisibility());

        filter = openFilter();
        // Reopening shows whether the dialog kept the earlier unchecked switch.
        assertFalse("the dialog forgot the choice", filter.switchStarred.isChecked());
        filter.switchUnread.setChecked(false); // parent letters
        filter.getView().findViewById(2131362000).performClick();
        settle(1000);
        assertFalse(textOf(tabs.getView()), shows("Parents' Day", "家長日"));
        // With both types off the list is empty, and only then does the footer's empty view become
        // visible.
        assertEquals("an empty list shows no empty state", View.VISIBLE, empty.getVisibility());
    }
}
