package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.ApiClient;
import app.appkey.LoginApi;
import app.appkey.ProgressListener;
import app.database.DatabaseManager;
import app.model.LeaveRecord;
import app.model.ServerConfig;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.security.PublicKey;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login key exchange through the app's own code: DatabaseManager kind 5 makes the RSA pair,
 * LoginApi sends its public key, the server wraps its AES key with it (EncryptedAESKey),
 * AppKeyFetchTask opens it with DatabaseManager.decryptRsa and stores it, and the Login request then
 * travels AES-encrypted by ApiClient.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyExchangeTest {

    @Before
    public void setUp() {
        DatabaseManager.instance = null;
        DatabaseManager.databaseHelper = null;
    }

    @Test
    public void appOpensTheServersKeyAndBothSidesReadEachOther() throws Exception {
        Codec codec = new Codec();
        DatabaseManager keyStore = new DatabaseManager(5);
        // The reply travels as JSON text, where "/" may come escaped as "\/".
        String wrapped = codec.wrapKey((PublicKey) keyStore.primary).replace("/", "\\/");
        String aesKey = keyStore.decryptRsa(wrapped);
        assertEquals(codec.aesKey, aesKey);

        ApiClient client = new ApiClient(aesKey);
        JSONObject envelope = new JSONObject().put("eClassRequest", new JSONObject()
                .put("RequestMethod", "GetUserRelatedEkey").put("SessionID", "S-1")
                .put("Request", new JSONObject().put("UserID", 1001)));
        JSONObject body = client.encryptRequest(envelope.toString());
        assertFalse(body.toString().contains("GetUserRelatedEkey"));
        JSONObject received = codec.decrypt(body.getString(ApiClient.ENCRYPTED_KEY));
        assertEquals(1001, received.getJSONObject("eClassRequest").getJSONObject("Request").getInt("UserID"));
        JSONObject reply = new JSONObject().put("ReturnResult", "Y").put("Result", new JSONObject().put("Status", "ACK"));
        JSONObject opened = client.decode(new JSONObject().put(ApiClient.ENCRYPTED_KEY, codec.encrypt(reply.toString())));
        assertEquals("ACK", opened.getJSONObject("Result").getString("Status"));
    }

    /** Logs in through LoginApi against the running server; returns {account id, status}. */
    private static int[] login(Server server, MyApplication app, String user, String password) throws Exception {
        ServerConfig school = new ServerConfig("DEMO01", "Harbour View Primary School", "", "P", "HK", server.url());
        LoginApi api = new LoginApi(new LeaveRecord(user, password, "DEMO01", 0), school, new DatabaseManager(5), app, 1);
        int[] outcome = {0, 0};
        api.listener = new ProgressListener() {
            @Override
            public void onChanged(int accountId, int status) {
                outcome[0] = accountId;
                outcome[1] = status;
            }

            @Override
            public void onRangeChanged(int accountId, int teacherId, int status) {
                outcome[0] = accountId;
                outcome[1] = status;
            }
        };
        api.registerDevice(false, false);
        long end = System.currentTimeMillis() + 30000;
        while (outcome[1] == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return outcome;
    }

    @Test
    public void loginExchangesTheKeyThenSignsInWithTheEncryptedLogin() throws Exception {
        Server server = Server.start();
        try {
            MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
            int[] outcome = login(server, app, "tchan", "pass1234");

            assertEquals("status", 1, outcome[1]);
            List<JSONObject> keyRequests = server.received("GetAESKey");
            assertEquals(1, keyRequests.size());
            // The server read the Login only by opening it with the key it handed out.
            List<JSONObject> logins = server.received("Login");
            assertEquals(1, logins.size());
            assertEquals("tchan", logins.get(0).getJSONObject("Request").getString("UserName"));
            assertEquals(server.codec.aesKey, app.aesKey);
            // The key is also kept in the database for the next start.
            app.aesKey = null;
            assertEquals(server.codec.aesKey, app.getAesKey());

            int[] wrong = login(server, app, "tchan", "wrong");
            assertEquals("status of a wrong password", 2, wrong[1]);
        } finally {
            server.stop();
        }
    }
}
