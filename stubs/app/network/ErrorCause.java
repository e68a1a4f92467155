package app.network;

import L1.o_2;

// Stand-in for Volley's VolleyError under the name MultiDispatcher's error branches take (one class:
// request.ErrorCause).
public class ErrorCause extends request.ErrorCause {
    public ErrorCause(o_2 error) {
        super(error);
    }
}
