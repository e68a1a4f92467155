package app.zenrodex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;
import com.ralravik.eclassteacher.zenrodex.ZenrodexActivity;

import org.json.JSONObject;
import org.junit.Test;

/** I39, I40: the ZenroDex subject picker and the subject's full-screen page. */
public class ZenroDexTest extends AppTest {
    @Test
    public void subjectTileOpensItsPage() throws Exception {
        MainActivity main = loginAndOpenMain();
        assertTrue(openDrawerItem(main, R.id.nav_ZenroDex) instanceof ZenroDexSubjectFragment);
        settle(1000);
        assertFalse(received("GetZenroDexSubjectList").isEmpty());
        JSONObject subject = state.getJSONArray("zenroDexSubjects").getJSONObject(0);
        String text = screenText(main);
        String name = text.contains(subject.getString("SubjectNameEn")) ? subject.getString("SubjectNameEn") : subject.getString("SubjectNameCh");
        assertTrue(text, tapText(main, name));
        Activity page = follow(main);
        assertTrue(String.valueOf(page), page instanceof ZenrodexActivity);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertNotNull(screenText(page), web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("web/zenrodex.php?SubjectID=1"));
    }
}
