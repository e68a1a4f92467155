package app.homework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Test;

/** eHomework import: the drawer item opens the import page of the user's settings. */
public class HomeworkImportFragmentTest extends AppTest {
    @Test
    public void opensTheSchoolPage() throws Exception {
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_eHWImport);
        assertTrue("the drawer item opened " + shown, shown instanceof HomeworkImportFragment);
        String url = shadowOf(((HomeworkImportFragment) shown).webView).getLastLoadedUrl();
        System.out.println("== page " + url + "\n" + screenText(main));
        assertTrue(url, url != null && url.contains("web/hw_import.php?lang=en&parLang="));
    }
}
