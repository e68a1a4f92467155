/*
 * Sends a request with int 1 to the superclass and turns the response bytes into a String for an
 * AppKeyCallback. b() clears the listener under a lock, and c() reads it under the same lock, so a
 * result that arrives after b() is dropped.
 */
package app.network;

import E0.o_2;

import F0.g_2;

import L1.k_2;

import app.appkey.AppKeyCallback;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class StringBodyRequest extends k_2 {

    public AppKeyCallback listener;
    public final Object lock = new Object();

    /**
     * The second callback goes to the superclass. Only the first receives decoded strings.
     */
    public StringBodyRequest(String str, AppKeyCallback appKeyCallback, AppKeyCallback appKeyCallback2) {
        super(1, str, appKeyCallback2);
        this.listener = appKeyCallback;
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
        String str = (String) obj;
        AppKeyCallback appKeyCallback;
        synchronized (this.lock) {
            appKeyCallback = this.listener;
        }
        if (appKeyCallback != null) {
            appKeyCallback.i(str);
        }
    }

    @Override
    public final o_2 n(g_2 networkResponse) {
        String str;
        byte[] bArr = (byte[]) networkResponse.c;
        try {
            Map map = (Map) networkResponse.d;
            str = new String(bArr, com.facebook.imagepipeline.nativecode.c_2.v("ISO-8859-1", map));
        } catch (UnsupportedEncodingException unused) {
            // Falls back to the platform default charset when the chosen charset name is
            // unsupported.
            str = new String(bArr);
        }
        return new o_2(str, com.facebook.imagepipeline.nativecode.c_2.u(networkResponse));
    }
}
