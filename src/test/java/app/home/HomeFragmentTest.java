/*
 * Logs in through the shared test base and checks the home dashboard against the server's state:
 * the teacher and school names, today's arrival time and the newest item of each module. It also
 * checks that pull-to-refresh brings in a push message added to the state, and that a circular row
 * loads its sign page. Each test reads the shared state object and inspects the requests the
 * server recorded under each method name.
 */
package app.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The home dashboard MainActivity shows first after login. */
public class HomeFragmentTest extends AppTest {
    MainActivity main;

    /**
     * Runs before each test, so every test starts on a freshly logged-in main screen; the
     * one-second settle gives the first dashboard load time to finish before the screen text is
     * read.
     */
    @Before
    public void login() throws Exception {
        main = loginAndOpenMain();
        settle(1000);
    }

    @Test
    public void homeShowsTeacherTodayAndLatestOfEachModule() throws Exception {
        assertTrue(shownFragment(main) instanceof HomeFragment);
        JSONObject teacher = state.getJSONArray("teachers").getJSONObject(0);
        String text = screenText(main);
        // Either form of the name is accepted, so the check holds whichever display language the
        // dashboard uses.
        assertTrue(text, text.contains(teacher.getString("ChineseName")) || text.contains(teacher.getString("EnglishName")));
        assertTrue(text, text.contains(state.getJSONObject("school").getString("NameCh")) || text.contains(state.getJSONObject("school").getString("NameEn")));
        assertTrue(text, text.contains("07:52")); // today's arrival time
        assertTrue(text, text.contains("Staff meeting")); // push message
        assertTrue(text, text.contains("Sports Day results")); // school news
        assertTrue(text, text.contains("Staff duty roster")); // circular
        assertFalse("a message the server deleted stays listed", text.contains("Old notice"));
        // The dashboard must have fetched its data through at least one GetMultipleRequestResult
        // call.
        assertFalse(received("GetMultipleRequestResult").isEmpty());
    }

    @Test
    public void pullToRefreshBringsNewPushMessage() throws Exception {
        // Copying the first push message through its JSON text gives the new message every field
        // of a real one and leaves the original entry unchanged; only the id, title, time and pin
        // flag differ.
        JSONObject message = new JSONObject(state.getJSONArray("pushMessages").getJSONObject(0).toString());
        message.put("referenceId", 7099).put("title", "Lunch duty swap").put("notifyDateTime", "{now}").put("Pinned", "0");
        state.getJSONArray("pushMessages").put(message);
        // The count taken before the refresh lets the last assertion prove that the refresh made a
        // new call, rather than counting the one made at login.
        int before = received("GetMultipleRequestResult").size();
        pullToRefresh(main.findViewById(R.id.swipeRefreshLayout));
        // settleUntil polls the screen text for up to ten seconds, because the refreshed list
        // arrives asynchronously.
        assertTrue(settleUntil(() -> screenText(main).contains("Lunch duty swap"), 10000));
        assertTrue(received("GetMultipleRequestResult").size() > before);
    }

    @Test
    public void circularRowOpensSignPage() throws Exception {
        assertTrue(screenText(main), tapText(main, "Staff duty roster"));
        settle(1000);
        // The last URL loaded under the window's decor view is the page the tap opened; an empty
        // list means that no page was loaded at all.
        java.util.List<String> urls = loadedPages(main.getWindow().getDecorView());
        assertTrue(urls.toString(), !urls.isEmpty() && urls.get(urls.size() - 1).contains("web/ecircular_sign.php?CircularID=401"));
    }
}
