package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.util.Base64;

import app.api.ApiClient;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The login key exchange as the app does it (LoginApi sends its RSA public key, the server answers
 * with EncryptedAESKey, DatabaseManager.decryptRsa opens it), then every request and reply AES-wrapped
 * with that key by ApiClient on the app's side and by the server stand-in's Codec on the other.
 * DatabaseManager and LoginApi are not in the build yet (they reach MyApplication), so their two steps
 * are written here with the same algorithms: a 2048-bit RSA pair, the public key X.509 in Base64
 * without line breaks, RSA/ECB/PKCS1Padding after stripping backslashes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyExchangeTest {

    private static String exchange(Codec codec, KeyPair pair) throws Exception {
        JSONObject request = new JSONObject()
                .put("PublicKey", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
        JSONObject login = new JSONObject().put("eClassRequest",
                new JSONObject().put("RequestMethod", "Login").put("Request", request));
        PublicKey found = Codec.findPublicKey(login);
        assertNotNull("the server finds the app's public key in the login request", found);
        // The reply travels as JSON text, where "/" may come escaped as "\/".
        String encryptedAesKey = codec.wrapKey(found).replace("/", "\\/");

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] plain = cipher.doFinal(Base64.decode(encryptedAesKey.replace("\\", ""), Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static KeyPair rsaPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.genKeyPair();
    }

    @Test
    public void appRecoversTheServersAesKey() throws Exception {
        Codec codec = new Codec();
        assertEquals(codec.aesKey, exchange(codec, rsaPair()));
    }

    @Test
    public void requestsAndRepliesPassBetweenAppAndServerWithTheExchangedKey() throws Exception {
        Codec codec = new Codec();
        ApiClient client = new ApiClient(exchange(codec, rsaPair()));

        JSONObject envelope = new JSONObject().put("eClassRequest", new JSONObject()
                .put("RequestMethod", "GetUserRelatedEkey")
                .put("SessionID", "S-1")
                .put("Request", new JSONObject().put("UserID", 1203)));
        JSONObject body = client.encryptRequest(envelope.toString());
        assertFalse(body.toString().contains("GetUserRelatedEkey"));
        String cipherText = body.getString(ApiClient.ENCRYPTED_KEY);
        JSONObject received = codec.decrypt(cipherText);
        assertNotNull("the server opens the app's request", received);
        assertEquals(1203, received.getJSONObject("eClassRequest").getJSONObject("Request").getInt("UserID"));

        JSONObject reply = new JSONObject().put("ReturnResult", "Y").put("Result", new JSONObject().put("Status", "ACK"));
        JSONObject wire = new JSONObject().put(ApiClient.ENCRYPTED_KEY, codec.encrypt(reply.toString()));
        JSONObject opened = client.decode(wire);
        assertEquals("Y", opened.getString("ReturnResult"));
        assertEquals("ACK", opened.getJSONObject("Result").getString("Status"));
    }

    @Test
    public void aDifferentKeyPairCannotOpenTheKey() throws Exception {
        Codec codec = new Codec();
        KeyPair appPair = rsaPair();
        String wrapped = codec.wrapKey(appPair.getPublic());
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, rsaPair().getPrivate());
        try {
            String opened = new String(cipher.doFinal(Base64.decode(wrapped, Base64.DEFAULT)), StandardCharsets.UTF_8);
            assertFalse(opened.equals(codec.aesKey));
        } catch (javax.crypto.BadPaddingException expected) {
            // the usual outcome: the padding does not check out under another private key
        }
    }
}
