package app.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** I1: the home dashboard MainActivity shows first after login. */
public class HomeFragmentTest extends AppTest {
    MainActivity main;

    public static void dump(android.view.View v, String ind) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
            + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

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
        assertTrue(text, text.contains(teacher.getString("ChineseName")) || text.contains(teacher.getString("EnglishName")));
        assertTrue(text, text.contains(state.getJSONObject("school").getString("NameCh")) || text.contains(state.getJSONObject("school").getString("NameEn")));
        assertTrue(text, text.contains("07:52")); // today's arrival time
        assertTrue(text, text.contains("Staff meeting")); // push message
        assertTrue(text, text.contains("Sports Day results")); // school news
        assertTrue(text, text.contains("Staff duty roster")); // circular
        assertFalse("a message the server deleted stays listed", text.contains("Old notice"));
        assertFalse(received("GetMultipleRequestResult").isEmpty());
    }

    @Test
    public void pullToRefreshBringsNewPushMessage() throws Exception {
        JSONObject message = new JSONObject(state.getJSONArray("pushMessages").getJSONObject(0).toString());
        message.put("referenceId", 7099).put("title", "Lunch duty swap").put("notifyDateTime", "{now}").put("Pinned", "0");
        state.getJSONArray("pushMessages").put(message);
        int before = received("GetMultipleRequestResult").size();
        pullToRefresh(main.findViewById(R.id.swipeRefreshLayout));
        assertTrue(settleUntil(() -> screenText(main).contains("Lunch duty swap"), 10000));
        assertTrue(received("GetMultipleRequestResult").size() > before);
    }
}
