package app.homework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Test;

/** eHomework import: the drawer item opens the import page; "add homework" opens the new-item page of the user's settings. */
public class HomeworkImportFragmentTest extends AppTest {
    @Test
    public void opensImportAndAddPages() throws Exception {
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_eHWImport);
        assertTrue("the drawer item opened " + shown, shown instanceof HomeworkImportFragment);
        String url = shadowOf(((HomeworkImportFragment) shown).webView).getLastLoadedUrl();
        System.out.println("== page " + url + "\n" + screenText(main));
        assertTrue(url, url != null && url.contains("web/hw_import.php?lang=en&parLang="));

        clickMenuItem(main, R.id.menu_addhomework);
        Fragment item = shownFragment(main);
        assertTrue("the add item opened " + item, item instanceof HomeworkItemFragment);
        String itemUrl = shadowOf(((HomeworkItemFragment) item).webView).getLastLoadedUrl();
        System.out.println("== item page " + itemUrl);
        assertTrue(itemUrl, itemUrl != null && itemUrl.contains("web/hw_import_new.php?lang=en&parLang="));
    }
}
