package app.notice2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** I12, I13: the eNoticeS list and its sign page. */
@Config(qualifiers = "w360dp-h2000dp")
public class NoticeSTest extends AppTest {
    MainActivity main;

    @Before
    public void open() throws Exception {
        main = loginAndOpenMain();
        assertTrue(openDrawerItem(main, R.id.nav_eNoticeS) instanceof NoticeTabsFragment);
        settle(1000);
    }

    String title(String en, String ch) {
        String text = screenText(main);
        return text.contains(en) ? en : ch;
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
        assertTrue(screenText(main), tapText(main, title("Parents' Day", "家長日")));
        WebView web = find(main.getWindow().getDecorView(), WebView.class);
        assertNotNull(screenText(main), web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("web/enotice_sign.php?NoticeID=301") && url.contains("parLang="));
    }
}
