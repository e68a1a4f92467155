package app.notice2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** I12: the eNoticeS type filter (school setting eNoticeAppWebviewV2) and the list's empty state. */
@Config(qualifiers = "w360dp-h2000dp")
public class NoticeFilterTest extends AppTest {

    /** Whether the page shown (the pager's current list) shows the notice. */
    boolean shows(NoticeTabsFragment tabs, String en, String ch) {
        String text = textOf(((NoticeListFragment) tabs.pagerAdapter.data).getView());
        return text.contains(en) || text.contains(ch);
    }

    NoticeFilterDialog openFilter(MainActivity main) throws Exception {
        clickMenuItem(main, 2131362207);
        NoticeFilterDialog dialog = added(main, NoticeFilterDialog.class);
        assertNotNull("no filter dialog", dialog);
        return dialog;
    }

    @Test
    public void typeFilterHidesNoticesAndEmptyListShowsItsFooter() throws Exception {
        MainActivity main = loginAndOpenMain();
        NoticeTabsFragment tabs = (NoticeTabsFragment) openDrawerItem(main, R.id.nav_eNoticeS);
        settle(1000);
        assertTrue(textOf(tabs.getView()), shows(tabs, "School picnic", "旅行日") && shows(tabs, "Parents' Day", "家長日"));
        View empty = ((NoticeListFragment) tabs.pagerAdapter.data).footerView.findViewById(2131362199);

        NoticeFilterDialog filter = openFilter(main);
        filter.switchStarred.setChecked(false); // student letters
        filter.getView().findViewById(2131362000).performClick();
        settle(1000);
        assertFalse(textOf(tabs.getView()), shows(tabs, "School picnic", "旅行日"));
        assertTrue(textOf(tabs.getView()), shows(tabs, "Parents' Day", "家長日"));
        assertEquals(View.GONE, empty.getVisibility());

        filter = openFilter(main);
        assertFalse("the dialog forgot the choice", filter.switchStarred.isChecked());
        filter.switchUnread.setChecked(false); // parent letters
        filter.getView().findViewById(2131362000).performClick();
        settle(1000);
        assertFalse(textOf(tabs.getView()), shows(tabs, "Parents' Day", "家長日"));
        assertEquals("an empty list shows no empty state", View.VISIBLE, empty.getVisibility());
    }
}
