/*
 * Checks how ApiClient wraps requests and unwraps replies. encryptRequest turns a request envelope
 * into a JSON body holding only ciphertext. decode restores that body to the original envelope and
 * returns a plain reply unchanged. The tests run under Robolectric with a bare Application, so no
 * app setup takes part.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {

    /**
     * Builds a Login envelope with a user name and a session id, nested the way the server expects
     * it under eClassRequest.
     */
    private static JSONObject envelope() throws Exception {
        JSONObject request = new JSONObject();
        request.put("UserName", "teacher1");
        JSONObject inner = new JSONObject();
        inner.put("RequestMethod", "Login");
        inner.put("Request", request);
        inner.put("SessionID", "S1");
        return new JSONObject().put("eClassRequest", inner);
    }

    @Test
    public void envelopeIsSentEncryptedAndComesBackWhole() throws Exception {
        ApiClient client = new ApiClient("0123456789abcdef0123456789abcdef");
        JSONObject body = client.encryptRequest(envelope().toString());

        // Neither the envelope key nor the user name may appear in the encrypted body. decode must
        // then return the nested fields intact.
        assertFalse(body.has("eClassRequest"));
        assertFalse(body.toString().contains("teacher1"));
        JSONObject back = client.decode(body);
        assertEquals("Login", back.getJSONObject("eClassRequest").getString("RequestMethod"));
        assertEquals("teacher1", back.getJSONObject("eClassRequest").getJSONObject("Request").getString("UserName"));
    }

    @Test
    public void ciphertextIsAesEcbWithTheExchangedKey() throws Exception {
        String key = "ABCDEFGHIJKLMNOPQRSTUVWXYZ012345";
        String text = new ApiClient(key).encryptRequest("{\"a\":1}").getString(ApiClient.ENCRYPTED_KEY);
        // Decrypts independently with the JDK: AES in ECB mode with PKCS5 padding, keyed by the
        // key's UTF-8 bytes, applied to the Base64 text under ENCRYPTED_KEY. This pins the wire
        // format, not just the round trip.
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        assertEquals("{\"a\":1}", new String(cipher.doFinal(java.util.Base64.getDecoder().decode(text)), "UTF-8"));
    }

    @Test
    public void plainReplyAndKeylessRequestPassAsTheyAre() throws Exception {
        JSONObject reply = new JSONObject("{\"ReturnResult\":\"Y\",\"Result\":{\"Status\":\"ACK\"}}");
        // A reply without the encrypted field comes back from decode as it is.
        assertEquals("ACK", new ApiClient("0123456789abcdef").decode(reply).getJSONObject("Result").getString("Status"));
        // With an empty key, encrypt leaves the envelope readable, so eClassRequest is still
        // there.
        assertTrue(new ApiClient("").encrypt(envelope().toString()).has("eClassRequest"));
    }
}
