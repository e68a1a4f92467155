/*
 * Logs in, opens the eSurvey drawer item and checks that a tabbed home page lists the title of the
 * first survey in the shared state. It then taps that survey's row and checks that the visible web
 * page loaded that survey's URL. The AppTest helpers do the work: settle and settleUntil let the
 * app run, received returns the requests the server got by action name, and state holds the data
 * it answers from.
 */
package app.main.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The eSurvey tabs from the drawer, and a survey's page. */
public class ESurveyTest extends AppTest {

    @Test
    public void surveyListAndPage() throws Exception {
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_eSurvey);
        assertTrue("the drawer item showed " + shown, shown instanceof TabbedHomeFragment);
        assertTrue(received("GetSurveyListForApp").size() > 0);
        JSONObject survey = state.getJSONArray("surveys").getJSONObject(0);
        String title = survey.getString("Title");
        assertTrue("the list does not show " + title, settleUntil(() -> screenText(main).contains(title), 10000));

        View row = null;
        for (View v : allViews(main.getWindow().getDecorView())) {
            // The first visible text view whose text equals the title is taken, and the loop
            // breaks after it even when no clickable ancestor is found.
            if (v instanceof TextView && title.contentEquals(((TextView) v).getText()) && v.isShown()) {
                // The title's own text view need not carry the click listener, so this climbs the
                // parents until one does. It ends at null when no ancestor up to the root has one,
                // and the assertion below reports that case.
                for (row = v; row != null && !row.hasOnClickListeners(); ) {
                    row = row.getParent() instanceof View ? (View) row.getParent() : null;
                }
                break;
            }
        }
        assertTrue("no row to tap for " + title, row != null);
        row.performClick();
        settle(1500);
        WebView page = null;
        // The loop keeps the last shown WebView in traversal order, not the first.
        for (View v : allViews(main.getWindow().getDecorView())) {
            if (v instanceof WebView && v.isShown()) {
                page = (WebView) v;
            }
        }
        assertTrue("no survey page", page != null);
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL must start with the server base, the survey page path and the first survey's ID,
        // and must contain parLang= somewhere; the language value itself is not checked.
        assertTrue(url, url != null && url.startsWith(server.url() + "web/esurvey.php?SurveyID=" + survey.getInt("SurveyID")) && url.contains("parLang="));
    }
}
