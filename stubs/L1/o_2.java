package L1;

// Stand-in for Volley's VolleyError (minified L1.o_2); networkResponse is the reply that failed, if any.
import F0.g_2;

public class o_2 extends Exception {
    public final g_2 networkResponse;

    public o_2() {
        networkResponse = null;
    }

    public o_2(String message) {
        super(message);
        networkResponse = null;
    }

    public o_2(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public o_2(g_2 networkResponse) {
        super(networkResponse == null ? null : "HTTP " + networkResponse.a);
        this.networkResponse = networkResponse;
    }
}
