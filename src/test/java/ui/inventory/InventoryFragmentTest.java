/*
 * Opens eInventory from the drawer and checks the address the InventoryFragment's web view last
 * loaded. Only the page path, lang=en and the start of the parLang parameter are fixed; the
 * language value after parLang= is not checked.
 */
package ui.inventory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Test;

/** eInventory: the drawer item opens the school's inventory page (single sign-on URL of the user's settings). */
public class InventoryFragmentTest extends AppTest {
    @Test
    public void opensTheSchoolPage() throws Exception {
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_eInventory);
        assertTrue("the drawer item opened " + shown, shown instanceof InventoryFragment);
        String url = shadowOf(((InventoryFragment) shown).webView).getLastLoadedUrl();
        // Writes the address and the screen text to the test output for inspection; the outcome
        // does not depend on it.
        System.out.println("== page " + url + "\n" + screenText(main));
        // The null test comes first, so a page that never loaded fails the assertion instead of
        // throwing NullPointerException.
        assertTrue(url, url != null && url.contains("web/inventory.php?lang=en&parLang="));
    }
}
