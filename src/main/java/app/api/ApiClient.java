package app.api;

import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The school server's request codec. An eClassRequest envelope is sent AES-encrypted
 * (AES/ECB/PKCS5Padding with the key that login exchanged, see MyApplication.getAesKey), Base64,
 * as {"eClassRequestEncrypted": text}; a reply that comes back in that form is decrypted, a plain
 * reply is taken as it is. Without a key the envelope goes plain.
 */
public class ApiClient {
    /** Member of the request body (and of an encrypted reply) that holds the ciphertext. */
    public static final String ENCRYPTED_KEY = "eClassRequestEncrypted";
    /** Words a web firewall in front of the school server refuses to pass. */
    private static final String[] REJECTED_WORDS = {"select", "union", "insert", "delete", "update", "drop", "script", "exec"};

    public String aesKey;
    public SecretKeySpec keySpec;

    public ApiClient() {
    }

    public ApiClient(String aesKey) {
        setAesKey(aesKey);
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
        this.keySpec = aesKey == null || aesKey.length() == 0 ? null
                : new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES");
    }

    public void setKey(String aesKey) {
        setAesKey(aesKey);
    }

    public void updateKey(String aesKey) {
        setAesKey(aesKey);
    }

    /** AES/ECB/PKCS5Padding of the text, Base64 without line breaks. */
    public String encryptText(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text that encryptText made. */
    public String decryptText(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.decode(text.replace("\\", ""), Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The body to send for the request JSON text: encrypted when a key is set, else the JSON itself. */
    public JSONObject encrypt(String json) {
        try {
            if (keySpec == null) {
                return new JSONObject(json);
            }
            JSONObject body = new JSONObject();
            body.put(ENCRYPTED_KEY, encryptText(json));
            return body;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JSONObject encryptRequest(String json) {
        return encrypt(json);
    }

    public JSONObject encode(String json) {
        return encrypt(json);
    }

    public JSONObject wrapRequest(String json) {
        return encrypt(json);
    }

    public JSONObject encodeRequest(String json) {
        return encrypt(json);
    }

    public JSONObject encryptPayload(String json) {
        return encrypt(json);
    }

    public JSONObject toRequestBody(String json) {
        return encrypt(json);
    }

    public JSONObject buildRequest(String json) {
        return encrypt(json);
    }

    /** A link record (query text) as the encrypted body {"eClassRequestEncrypted": text}. */
    public JSONObject buildRequestJson(String record) {
        try {
            JSONObject body = new JSONObject();
            body.put(ENCRYPTED_KEY, keySpec == null ? record : encryptText(record));
            return body;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The reply as JSON: an encrypted reply ({"eClassRequestEncrypted": text}) is decrypted. */
    public JSONObject decode(JSONObject reply) {
        if (reply == null || keySpec == null || !reply.has(ENCRYPTED_KEY)) {
            return reply;
        }
        try {
            return new JSONObject(decryptText(reply.getString(ENCRYPTED_KEY)));
        } catch (JSONException e) {
            return reply;
        }
    }

    public JSONObject parseResponse(JSONObject reply) {
        return decode(reply);
    }

    public JSONObject decodeResponse(JSONObject reply) {
        return decode(reply);
    }

    public JSONObject decryptResponse(JSONObject reply) {
        return decode(reply);
    }

    public JSONObject process(JSONObject reply) {
        return decode(reply);
    }

    public JSONObject unwrap(JSONObject reply) {
        return decode(reply);
    }

    public JSONObject decrypt(JSONObject reply) {
        return decode(reply);
    }

    public JSONObject logConnectionError(JSONObject reply) {
        return decode(reply);
    }

    /** Logs a request sent in plain form. */
    public void logRequest(String json) {
        Log.d("ApiClient", json);
    }

    /** Outer Base64 of the eClassRequestEncrypted2 text. */
    public static String encodeEncrypted2(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** True when the encoded text holds a word the server's firewall refuses. */
    public static boolean isRejected(String encoded) {
        String lower = encoded.toLowerCase(Locale.US);
        for (String word : REJECTED_WORDS) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
