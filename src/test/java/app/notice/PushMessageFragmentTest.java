/*
 * Tests the push-message inbox on a tall screen. Each test logs in and opens the inbox in open(),
 * so every test starts with main and inbox set. Tests find rows by title through row(), act on
 * buttons or navigation, and check three things: the requests the server received, the server
 * state, or the app's own push_message table. Leaving the inbox, here by opening the home drawer
 * item, is the step that sends read receipts.
 */
package app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.database.AppDatabase;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The push-message inbox. */
@Config(qualifiers = "w360dp-h2000dp")
public class PushMessageFragmentTest extends AppTest {
    /**
     * The activity and the inbox fragment opened by open(), shared by every test in this class.
     */
    MainActivity main;
    Fragment inbox;

    @Before
    public void open() throws Exception {
        main = loginAndOpenMain();
        inbox = openDrawerItem(main, R.id.nav_pushmsg);
        settle(1000);
    }

    /** The row (list child) showing this title. */
    View row(String title) {
        // Only current children are searched, which are the rows laid out on screen. A message
        // scrolled out of view gives null, and the tall screen qualifier keeps the few test
        // messages within view.
        android.widget.ListView list = main.findViewById(R.id.listView_0340);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (View v : allViews(list.getChildAt(i))) {
                if (v instanceof TextView && title.contentEquals(((TextView) v).getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Test
    public void inboxListsMessagesFromServer() throws Exception {
        assertTrue(String.valueOf(inbox), inbox instanceof PushMessageFragment);
        String text = screenText(main);
        assertTrue(text, text.contains("Staff meeting"));
        assertTrue(text, text.contains("Staff meeting this Friday at 4pm in the hall."));
        assertTrue(text, text.contains("New circular"));
        // The server state holds a withdrawn message, and the inbox must not show its body text.
        assertFalse("a message the server withdrew shows its content", text.contains("This message was withdrawn."));
        assertFalse(received("GetLatestPushNotificationDataByTs").isEmpty());
    }

    @Test
    public void starredMessageIsSavedAndListedUnderStarred() throws Exception {
        View row = row("New circular");
        assertNotNull(screenText(main), row);
        row.findViewById(R.id.starButton).performClick();
        settle(1000);
        // The first setMessageStarred request must name message 7002, the one titled New circular.
        assertEquals(7002, received("setMessageStarred").get(0).getJSONObject("Request").getInt("NotifyMessageID"));
        // Index 1 of the state's messages is the one the server marks starred after that request.
        JSONObject message = state.getJSONArray("pushMessages").getJSONObject(1);
        assertEquals("1", message.getString("Starred"));
        // the starred tab lists the starred message alone
        assertTrue(screenText(main), tapText(main, main.getString(R.string.push_tab_starred)));
        String starred = screenText(main);
        assertTrue(starred, starred.contains("New circular") && !starred.contains("Staff meeting"));
    }

    @Test
    public void leavingInboxSendsReadReceipts() throws Exception {
        // Navigating away from the inbox is what triggers the read-status update.
        openDrawerItem(main, R.id.nav_home);
        settle(1000);
        assertFalse(received("UpdatePushMessageReadStatus").isEmpty());
        // The server records the read receipt as _read on its copy of the message.
        assertEquals(1, state.getJSONArray("pushMessages").getJSONObject(1).optInt("_read"));
    }

    @Test
    public void moduleButtonOpensTheCircular() throws Exception {
        View row = row("New circular");
        assertNotNull(screenText(main), row);
        row.findViewById(R.id.moduleButton).performClick();
        settle(1500);
        List<String> urls = loadedPages(main.getWindow().getDecorView());
        String url = urls.isEmpty() ? null : urls.get(urls.size() - 1);
        assertTrue(url, url != null && url.contains("web/ecircular_sign.php?CircularID=401"));
    }

    @Test
    public void leavingInboxKeepsOtherAccountsMessagesUnread() throws Exception {
        PushMessageFragment fragment = (PushMessageFragment) inbox;
        AppDatabase dao = fragment.pushMessageDao;
        // Adding 1 to the logged-in teacher's id gives an id that always differs from it, so the
        // inserted row belongs to another account.
        int otherTeacher = fragment.teacherInfo.id + 1;
        // The database has to be opened with its password before db can be used. It is released
        // again before navigating so that the app can open it itself.
        dao.openDatabase(dao.password);
        // MessageID 0 gives a key the query below can find again after the inbox has marked its
        // own messages read.
        dao.db.execSQL("INSERT INTO push_message (MessageID, AppTeacherID, IntranetReferenceID, Title, Content, TimeStamp, isRead, isReadStatusSent, isDeleted)"
                + " VALUES (0, ?, 1, 'Other', 'Other', '2020-01-01 00:00:00', 0, 0, 0)", new Object[]{otherTeacher});
        AppDatabase.releaseDb();
        openDrawerItem(main, R.id.nav_home);
        settle(1000);
        dao.openDatabase(dao.password);
        Cursor cursor = dao.db.rawQuery("SELECT isRead FROM push_message WHERE MessageID = 0", null);
        assertTrue(cursor.moveToFirst());
        int isRead = cursor.getInt(0);
        cursor.close();
        AppDatabase.releaseDb();
        assertEquals("another account's message was marked read", 0, isRead);
    }

    @Test
    public void refreshWithNoStoredRetrieveTimeStillAsksTheServer() throws Exception {
        PushMessageFragment page = (PushMessageFragment) inbox;
        int before = received("GetLatestPushNotificationDataByTs").size();
        // The retrieve time is stored under a key built from the account's reason and the school
        // code. Removing it simulates a first refresh with no stored time.
        page.prefs.edit().remove("PushMessageLatestRetrieveTime" + page.account.reason + page.schoolCode).commit();
        page.onRefresh();
        settle(1000);
        // Comparing counts from before the refresh shows that the refresh itself sent a new
        // request.
        assertTrue(received("GetLatestPushNotificationDataByTs").size() > before);
    }
}
