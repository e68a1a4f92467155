package request;

import F0.g_2;
import L1.o_2;

// Stand-in for Volley's VolleyError as the merged TaggedCallback reads it: response.statusCode of the
// reply that failed, if any.
public class ErrorCause extends o_2 {
    public final Reply response;

    public ErrorCause(o_2 error) {
        super(error.networkResponse);
        initCause(error);
        response = error.networkResponse == null ? null : new Reply(error.networkResponse);
    }

    public static class Reply {
        public final int statusCode;
        public final g_2 networkResponse;

        public Reply(g_2 networkResponse) {
            this.networkResponse = networkResponse;
            this.statusCode = networkResponse.a;
        }
    }
}
