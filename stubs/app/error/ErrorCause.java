package app.error;

import L1.o_2;

// Stand-in for Volley's VolleyError under the name the batched image responses carry (one class:
// request.ErrorCause).
public class ErrorCause extends request.ErrorCause {
    public ErrorCause(o_2 error) {
        super(error);
    }
}
