package server;

// Stand-in server's side of the app's request encryption: the RSA hand-over of the AES key at login and
// the AES-wrapped eClassRequest envelopes (plain AES form and the eClassRequestEncrypted2 form).

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Codec {
    /** The AES key this server hands out at login: 32 characters of the Base64 alphabet. */
    public final String aesKey;

    Codec() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        aesKey = sb.toString();
    }

    /** The key bytes a client may build from the key text: as is, Base64-decoded, cut to 16 or 24, or hashed. */
    List<byte[]> keyForms() {
        List<byte[]> forms = new ArrayList<>();
        byte[] raw = aesKey.getBytes(StandardCharsets.UTF_8);
        forms.add(raw);
        forms.add(Base64.getDecoder().decode(aesKey));
        forms.add(java.util.Arrays.copyOf(raw, 16));
        forms.add(java.util.Arrays.copyOf(raw, 24));
        try {
            forms.add(MessageDigest.getInstance("SHA-256").digest(raw));
            forms.add(MessageDigest.getInstance("MD5").digest(raw));
        } catch (Exception ignored) {
        }
        return forms;
    }

    /** AES/ECB/PKCS5Padding of text with the key as its bytes, Base64 (the eClassRequestEncrypted2 form). */
    public String encrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JSON object a ciphertext holds, trying the key forms, ECB and CBC, and a wrapping Base64; or null. */
    JSONObject decrypt(String text) {
        String s = text.replace("\\", "").trim();
        for (int depth = 0; depth < 3 && s != null; depth++) {
            s = s.replaceAll("\\{RANDOMSTRING\\}\\d*$", "");
            byte[] data = unbase64(s);
            if (data == null) return null;
            if (data.length % 16 == 0 && data.length > 0) {
                for (byte[] key : keyForms()) {
                    JSONObject o = tryAes(data, key);
                    if (o != null) return o;
                }
            }
            String inner = new String(data, StandardCharsets.UTF_8).trim();
            if (inner.startsWith("{")) {
                try {
                    return new JSONObject(inner);
                } catch (Exception ignored) {
                }
            }
            s = inner;
        }
        return null;
    }

    private static JSONObject tryAes(byte[] data, byte[] key) {
        String[][] modes = {{"AES/ECB/PKCS5Padding", ""}, {"AES/CBC/PKCS5Padding", "prefix"}, {"AES/CBC/PKCS5Padding", "zero"},
                {"AES/CBC/PKCS5Padding", "key"}, {"AES/ECB/NoPadding", ""}};
        for (String[] m : modes) {
            try {
                Cipher c = Cipher.getInstance(m[0]);
                SecretKeySpec spec = new SecretKeySpec(key, "AES");
                byte[] body = data;
                if (m[1].isEmpty()) {
                    c.init(Cipher.DECRYPT_MODE, spec);
                } else if (m[1].equals("prefix")) {
                    if (data.length < 32) continue;
                    c.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(data, 0, 16));
                    body = java.util.Arrays.copyOfRange(data, 16, data.length);
                } else {
                    byte[] iv = m[1].equals("zero") ? new byte[16] : java.util.Arrays.copyOf(key, 16);
                    c.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(iv));
                }
                String plain = new String(c.doFinal(body), StandardCharsets.UTF_8).trim().replace("\u0000", "");
                if (plain.startsWith("{")) return new JSONObject(plain);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    static byte[] unbase64(String s) {
        String t = s.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        while (t.length() % 4 != 0) t += "=";
        try {
            return Base64.getDecoder().decode(t);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The first RSA public key (X.509, Base64 or PEM) found in any string of the JSON, or null. */
    static PublicKey findPublicKey(Object json) {
        if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                PublicKey k = findPublicKey(o.opt(it.next()));
                if (k != null) return k;
            }
        } else if (json instanceof JSONArray) {
            JSONArray a = (JSONArray) json;
            for (int i = 0; i < a.length(); i++) {
                PublicKey k = findPublicKey(a.opt(i));
                if (k != null) return k;
            }
        } else if (json instanceof String && ((String) json).length() > 200) {
            String s = ((String) json).replaceAll("-----[A-Z ]+-----", "").replace("\\n", "").replace("\\", "");
            byte[] der = unbase64(s);
            if (der == null) return null;
            try {
                PublicKey k = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
                return k instanceof RSAPublicKey ? k : null;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** RSA/ECB/PKCS1Padding of the AES key with the app's public key, Base64. */
    String wrapKey(PublicKey key) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(c.doFinal(aesKey.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
