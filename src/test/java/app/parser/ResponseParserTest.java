/*
 * Runs the parsers in ResponseParser on replies from a local Server. The requests are built with
 * RequestFactory and posted with the app's blocking e_2.z call. Each test starts a fresh Server in
 * setUp and stops it in tearDown. The DatabaseManager statics are cleared first so that no
 * database from an earlier test is reused. Dates in the fixtures are relative to today, so day()
 * builds the expected timestamps from the current clock.
 */
package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.database.AppDatabase;
import app.database.DatabaseManager;
import app.model.LeaveRecord;
import app.model.LessonEntry;
import app.model.ParcelableLesson;
import app.model.PushMessage;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.request.RequestFactory;

import com.bumptech.glide.e_2;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * The reply parsers on the replies of the server stand-in, asked with the app's own request builders
 * (RequestFactory) through its blocking POST (e_2.z): the school list, school news and the push inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
    private Server server;

    @Before
    public void setUp() {
        // Clearing both statics removes any DatabaseManager left from an earlier test before this
        // one runs.
        DatabaseManager.instance = null;
        DatabaseManager.databaseHelper = null;
        server = Server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Posts the request JSON to the server base URL plus the path and returns the parsed reply.
     */
    private JSONObject ask(String path, JSONObject request) throws Exception {
        return e_2.z(server.url() + path, request);
    }

    /**
     * Formats today plus offset days in the default time zone, for example day(-1) gives
     * yesterday's date. The long literal makes the multiplication long, so large offsets cannot
     * overflow int.
     */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400_000L));
    }

    @Test
    public void schoolListGivesTheSchoolWithItsUrlAndAMissingFieldDropsTheList() throws Exception {
        JSONArray schools = ask("webserviceapi/", RequestFactory.getSchoolListVersionRequest(0)).getJSONArray("NewSchoolData");

        ArrayList list = ResponseParser.parseSchools(schools);

        assertEquals(1, list.size());
        ServerConfig school = (ServerConfig) list.get(0);
        assertEquals("DEMO01", school.schoolCode);
        assertEquals("Harbour View Primary School", school.englishName);
        assertEquals("海景小學", school.chineseName);
        assertEquals(server.url(), school.baseUrl);
        // Removing one required field makes parseSchools throw JSONException instead of returning
        // a shorter list.
        schools.getJSONObject(0).remove("Region");
        try {
            ResponseParser.parseSchools(schools);
            fail("a school without Region");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void announcementsKeepReadStateOnTopAndDate() throws Exception {
        SettingsItem teacher = new SettingsItem("", "", 1001, 1, "DEMO01", "", "", "", "", "", "", "");
        JSONObject reply = ask("eclassappapi/index.php", RequestFactory.getAnnouncementListRequest(teacher, null, ""));

        // The first argument, 5, is copied onto every entry as slotId, as the assertions below
        // check.
        ArrayList list = ResponseParser.parseAnnouncements(5, reply.getJSONObject("Result").getJSONArray("Announcement"));

        assertEquals(2, list.size());
        LessonEntry unread = (LessonEntry) list.get(0);
        assertEquals(201, unread.recordId);
        assertEquals(5, unread.slotId);
        // The unread and read entries carry swapped startLevel and endLevel values, 0 and 1
        // against 1 and 0.
        assertEquals(0, unread.startLevel);
        assertEquals(1, unread.endLevel);
        assertEquals(Timestamp.valueOf(day(-1) + " 12:00:00"), unread.recordDate);
        LessonEntry read = (LessonEntry) list.get(1);
        assertEquals(202, read.recordId);
        assertEquals(1, read.startLevel);
        assertEquals(0, read.endLevel);
    }

    @Test
    public void pushMessagesAreReadWithTheirFlagsAndOnlyOnce() throws Exception {
        LeaveRecord account = new LeaveRecord("tchan", "", "DEMO01", 0);
        JSONArray messages = ask("eclassappapi/index.php", RequestFactory.getPushNotificationRequest(account, "0000-00-00 00:00:00"))
                .getJSONObject("Result").getJSONArray("pushNotificationAry");
        AppDatabase store = new AppDatabase(RuntimeEnvironment.getApplication(), 4);

        // 1 and 3 become each message's appAccountId and appTeacherId. The store is consulted to
        // leave out messages already saved for that teacher.
        ArrayList list = ResponseParser.parseNotifications(1, 3, "DEMO01", messages, store);

        assertTrue(list.size() >= 2);
        PushMessage meeting = (PushMessage) list.get(0);
        assertEquals(7001, meeting.intranetReferenceId);
        assertEquals(1, meeting.appAccountId);
        assertEquals(3, meeting.appTeacherId);
        assertEquals("DEMO01", meeting.schoolCode);
        assertEquals(1, meeting.isImportant);
        assertEquals(1, meeting.isPinned);
        assertEquals(0, meeting.isStarred);
        assertEquals(2, meeting.categoryId);
        assertEquals(Timestamp.valueOf(day(-1) + " 08:00:00"), meeting.timeStamp);
        PushMessage circular = (PushMessage) list.get(1);
        assertEquals("eCircular", circular.fromModule);
        assertEquals("401", circular.moduleRecordId);
        // Once stored, the same reply gives nothing new for this teacher.
        store.savePushMessages(list);
        assertEquals(0, ResponseParser.parseNotifications(1, 3, "DEMO01", messages, store).size());
        // The same reply for teacher 4 returns every message again, so the check for stored
        // messages is made per teacher, not per reference id alone.
        assertEquals(list.size(), ResponseParser.parseNotifications(1, 4, "DEMO01", messages, store).size());
    }

    @Test
    public void photoDateIsTheDayCountedFromTheEpochWithoutTheTimeOfParsing() throws Exception {
        // DateInput is a count of seconds since the epoch: 86400 seconds is exactly one day, which
        // gives 2 January 1970.
        JSONArray photos = new JSONArray().put(new JSONObject().put("AlbumID", 41).put("FilePath", "p.png").put("OriginalFilePath", "p.png")
                .put("Description", "").put("PhotoID", 1).put("Type", "Photo").put("Title", "Race").put("DateInput", "86400"));
        HashMap albums = new HashMap();
        albums.put(41, 3);

        // The album map ties album 41 to 3. The other arguments are passed as given and are not
        // checked here.
        ArrayList list = ResponseParser.parsePhotos(5, photos, null, albums, 1, 2);

        Calendar day = Calendar.getInstance();
        // clear() zeroes every field, including the time of day, so the expected value is local
        // midnight of 2 January 1970 (month 0 is January).
        day.clear();
        day.set(1970, 0, 2);
        assertEquals(day.getTime(), ((ParcelableLesson) list.get(0)).date);
    }
}
