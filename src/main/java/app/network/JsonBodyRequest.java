/*
 * Sends a string body, encoded as UTF-8 and labelled as JSON, and parses the response bytes into a
 * JSONObject that is handed to a stored listener. The listener is guarded by a lock: b() clears it
 * after the superclass step, and c() reads it, so any result arriving after b() is dropped.
 * Charset and JSON failures do not throw; they come back as an i_2 wrapped in an o_2.
 */
package app.network;

import E0.o_2;

import F0.g_2;

import L1.i_2;
import L1.k_2;
import L1.m_2;
import L1.n_2;
import L1.r_2;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBodyRequest extends k_2 {

    public n_2 listener;
    public final String body;
    public final Object lock = new Object();

    public JsonBodyRequest(String url, JSONObject jsonObject, n_2 callback, m_2 errorListener) {
        // Passes 1 as the superclass int. jsonObject must not be null here, because toString() is
        // called on it.
        this(1, url, jsonObject.toString(), callback, errorListener);
    }

    @Override
    public final void b() {
        super.b();
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void c(Object obj) {
        n_2 callback;
        synchronized (this.lock) {
            // Only the read happens under the lock. The callback runs outside it, so a slow
            // listener cannot hold up b().
            callback = this.listener;
        }
        if (callback != null) {
            callback.i(obj);
        }
    }

    @Override
    public final byte[] e() {
        String str = this.body;
        byte[] bArr = null;
        // A null body, which the last constructor allows, yields null bytes rather than an empty
        // array.
        if (str != null) {
            try {
                bArr = str.getBytes("utf-8");
            } catch (UnsupportedEncodingException unused) {
                Log.wtf("Volley", r_2.a("Unsupported Encoding while trying to get the bytes of %s using %s", str, "utf-8"));
                return null;
            }
        }
        return bArr;
    }

    @Override
    public final String f() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final byte[] h() {
        return e();
    }

    @Override
    public final o_2 n(g_2 networkResponse) {
        try {
            Map map = (Map) networkResponse.d;
            // The bytes in field c are decoded with the charset c_2.v returns for "utf-8" and the
            // map in field d, then parsed. Invalid JSON ends in the second catch.
            return new o_2(new JSONObject(new String((byte[]) networkResponse.c, com.facebook.imagepipeline.nativecode.c_2.v("utf-8", map))), com.facebook.imagepipeline.nativecode.c_2.u(networkResponse));
        } catch (UnsupportedEncodingException e) {
            return new o_2(new i_2(e));
        } catch (JSONException e2) {
            return new o_2(new i_2(e2));
        }
    }

    public JsonBodyRequest(int i, String str, String str2, n_2 callback, m_2 errorListener) {
        super(i, str, errorListener);
        this.listener = callback;
        this.body = str2;
    }

    // The int only selects this overload; a null object gives a request without a body.
    public JsonBodyRequest(String url, JSONObject jsonObject, n_2 callback, m_2 errorListener, int i) {
        this(1, url, jsonObject != null ? jsonObject.toString() : null, callback, errorListener);
    }
}
