package L1;

// Stand-in for Volley's Request (minified L1.k_2): method, url, error listener, retry policy, tag; the queue
// (app.loader.ExtensionLoader) sends it. Minified members kept: b() cancel, c(result) deliver,
// e() body, f() body content type, h() post body, n(response) parse.

import E0.o_2;
import F0.g_2;
import http.CacheEntry;

import java.util.Collections;
import java.util.Map;

public abstract class k_2 {
    public final int method;
    public final String url;
    public final m_2 errorListener;
    public e_2 retryPolicy = new e_2(1.0f, 2500, 1);
    public Object tag;
    public CacheEntry cacheEntry;
    public volatile boolean canceled;

    public k_2(int method, String url, m_2 errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public void b() {
        canceled = true;
    }

    public abstract void c(Object response);

    public abstract o_2 n(g_2 networkResponse);

    public byte[] e() {
        return null;
    }

    public String f() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public byte[] h() {
        return e();
    }

    public Map getHeaders() {
        return Collections.emptyMap();
    }

    public void deliverError(L1.o_2 error) {
        if (errorListener != null) {
            errorListener.e(error);
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void addMarker(String marker) {
    }
}
