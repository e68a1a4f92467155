/*
 * Each test resets the DatabaseManager singleton and starts a fresh local server. It asks that
 * server for a real Login reply and feeds the reply to SyncTask type 0. It then reads the stored
 * results back through AccountDatabase, TeacherDao, MessageDatabase and the MyPrefsFile
 * preferences. handleLoginResponse fills in level and teacherInfoId on the LoginApi. Those two
 * values are the keys used to find the account, the teacher row, the module rights and the session
 * id.
 */
package app.appkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.database.AccountDatabase;
import app.database.DatabaseManager;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.model.LeaveRecord;
import app.model.ModuleAccessRight;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.util.MultiDispatcher;

import com.bumptech.glide.e_2;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * The login sync (SyncTask type 0) on the Login reply of the server stand-in for its first teacher:
 * the account, the teacher row, the module rights, the school flags and the session are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSyncTest {
    private Server server;
    private MyApplication app;

    @Before
    public void setUp() {
        // Both statics are cleared so that no test reuses a database instance or helper left by an
        // earlier test.
        DatabaseManager.instance = null;
        DatabaseManager.databaseHelper = null;
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // A new server per test gives each test the same fresh state, which is read later through
        // server.state and stopped in tearDown.
        server = Server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginApi loginApi(String user) throws Exception {
        // The school's base address is the local server's URL, so LoginApi talks to that server
        // under the school code DEMO01.
        ServerConfig school = new ServerConfig("DEMO01", "Harbour View Primary School", "", "P", "HK", server.url());
        // The last argument 1 is a first login from a new account record. The re-login case passes
        // 2 with a saved record instead.
        return new LoginApi(new LeaveRecord(user, "", "DEMO01", 0), school, new DatabaseManager(5), app, 1);
    }

    /** The Login reply as the server sends it (asked in plain form through the app's blocking POST). */
    private JSONObject loginReply(String user, String password) throws Exception {
        // The request carries no SessionID, because none exists before the login. The reply is
        // fetched in plain form by e_2.z's blocking POST.
        JSONObject request = new JSONObject().put("UserName", user).put("Password", password).put("LoginLog", "1");
        return e_2.z(server.url() + "eclassappapi/index.php", new JSONObject().put("eClassRequest",
                new JSONObject().put("RequestMethod", "Login").put("Request", request)));
    }

    @Test
    public void teacherLoginStoresAccountTeacherModulesFlagsAndSession() throws Exception {
        JSONObject teacher = server.state.getJSONArray("teachers").getJSONObject(0);
        LoginApi api = loginApi(teacher.getString("UserLogin"));
        JSONObject reply = loginReply(teacher.getString("UserLogin"), teacher.getString("Password"));

        // handleLoginResponse returns a status: 1 when the login succeeded, 2 for a wrong
        // password, as the second test shows.
        int status = new SyncTask(new MultiDispatcher(2, api), 0, reply).handleLoginResponse();

        assertEquals(1, status);
        // The account row keeps the login name in reason, the school code in slotName and 1 in
        // approvalCount.
        LeaveRecord account = new AccountDatabase(app).findAccount(api.level);
        assertNotNull(account);
        assertEquals(teacher.getString("UserLogin"), account.reason);
        assertEquals("DEMO01", account.slotName);
        assertEquals(1, account.approvalCount);
        // The teacher row holds UserID in count, the two names, the class name in descriptionEn,
        // and the account's level in flag, which ties the row back to its account.
        SettingsItem row = new TeacherDao(app).findTeacher(api.teacherInfoId);
        assertEquals(teacher.getInt("UserID"), row.count);
        assertEquals(teacher.getString("EnglishName"), row.nameEn);
        assertEquals(teacher.getString("ChineseName"), row.nameZh);
        assertEquals(api.level, row.flag);
        assertEquals(teacher.getString("ClassName"), row.descriptionEn);
        Map<String, Integer> rights = rights(app, api.teacherInfoId);
        // The first teacher has every module.
        assertEquals(Integer.valueOf(1), rights.get("groupMessage"));
        assertEquals(Integer.valueOf(1), rights.get("eKey"));
        assertEquals(Integer.valueOf(1), rights.get("staffAtt"));
        assertEquals("2099-12-31", new MessageDatabase(app, 5).getSchoolFlag("DEMO01", "IPEJStopDate"));
        // The stored session id must be one the server actually issued, so it has to be a key of
        // the server's _sessions object.
        String session = app.getSharedPreferences("MyPrefsFile", 0).getString("SessionID" + api.level, "");
        assertTrue(server.state.getJSONObject("_sessions").has(session));
    }

    @Test
    public void wrongPasswordGivesStatus2AndStoresNoAccount() throws Exception {
        LoginApi api = loginApi("tchan");
        int status = new SyncTask(new MultiDispatcher(2, api), 0, loginReply("tchan", "wrong")).handleLoginResponse();
        assertEquals(2, status);
        // A failed login stores nothing, so even the TRUE listing of accounts is empty.
        assertEquals(0, new AccountDatabase(app).listAccounts(Boolean.TRUE).size());
    }

    private static Map<String, Integer> rights(MyApplication app, int teacherId) {
        Map<String, Integer> rights = new HashMap<>();
        // Maps each module name to its recordStatus for one teacher's rights, read through
        // MessageDatabase(app, 4).
        for (Object o : new MessageDatabase(app, 4).getModuleAccessRights(teacherId)) {
            rights.put(((ModuleAccessRight) o).moduleName, ((ModuleAccessRight) o).recordStatus);
        }
        return rights;
    }

    @Test
    public void reloginUpdatesTheAccountAndAnotherTeachersLoginRetiresIt() throws Exception {
        LoginApi first = loginApi("tchan");
        new SyncTask(new MultiDispatcher(2, first), 0, loginReply("tchan", "pass1234")).handleLoginResponse();
        // The number of rights after the first login is kept, so that the re-login can be checked
        // for duplicated rows.
        int modules = new MessageDatabase(app, 4).getModuleAccessRights(first.teacherInfoId).size();

        // The saved account signs in again (mode 2, as LoadingActivity does): same rows, nothing doubled.
        LeaveRecord saved = new AccountDatabase(app).findAccount(first.level);
        ServerConfig school = new ServerConfig("DEMO01", "Harbour View Primary School", "", "P", "HK", server.url());
        LoginApi again = new LoginApi(saved, school, new DatabaseManager(5), app, 2);
        // The re-login must keep the same level and teacherInfoId and one account, and the rights
        // count must stay the same. This shows that rows are updated, not appended.
        assertEquals(1, (int) new SyncTask(new MultiDispatcher(2, again), 0, loginReply("tchan", "pass1234")).handleLoginResponse());
        assertEquals(first.level, again.level);
        assertEquals(first.teacherInfoId, again.teacherInfoId);
        assertEquals(1, new AccountDatabase(app).listAccounts(Boolean.TRUE).size());
        assertEquals(modules, new MessageDatabase(app, 4).getModuleAccessRights(first.teacherInfoId).size());

        // Another teacher on this device: the first account is marked 5 and hidden, and its rights are the second's own.
        LoginApi other = loginApi("mlee");
        assertEquals(1, (int) new SyncTask(new MultiDispatcher(2, other), 0, loginReply("mlee", "abcd5678")).handleLoginResponse());
        // approvalCount moves from 1 to 5 for the first account. The FALSE listing then leaves
        // that account out and shows only the new teacher.
        assertEquals(5, new AccountDatabase(app).findAccount(first.level).approvalCount);
        ArrayList shown = new AccountDatabase(app).listAccounts(Boolean.FALSE);
        assertEquals(1, shown.size());
        assertEquals("mlee", ((LeaveRecord) shown.get(0)).reason);
        Map<String, Integer> rights = rights(app, other.teacherInfoId);
        assertEquals(Integer.valueOf(1), rights.get("groupMessage"));
        // Rights are stored per teacherInfoId: the second teacher lacks eKey, while the first
        // teacher's eKey right stays 1.
        assertEquals(Integer.valueOf(0), rights.get("eKey"));
        assertEquals(Integer.valueOf(1), rights(app, first.teacherInfoId).get("eKey"));
    }

    @Test
    public void versionCheckComparesDottedNumbers() {
        // compareVersions compares dot-separated parts as numbers, so 1.10 is above 1.9. A missing
        // part counts as zero, so 1.74.0 equals 1.74 and 1.74 is below 1.74.1. A trailing "b" is
        // ignored, so 2.0b equals 2.0.
        assertTrue(AppKeyCallback.compareVersions("1.73", "1.74") < 0);
        assertTrue(AppKeyCallback.compareVersions("1.74", "1.74.1") < 0);
        assertTrue(AppKeyCallback.compareVersions("1.10", "1.9") > 0);
        assertEquals(0, AppKeyCallback.compareVersions("1.74.0", "1.74"));
        assertEquals(0, AppKeyCallback.compareVersions("2.0b", "2.0"));
    }
}
