package app.errors;

import app.logging.AppLogger;

/**
 * Volley error listener of requests whose failure the screen does not show (the e-key periods and
 * records, CalleRa's subject and classroom lists, ...): the error is only logged, with the code of
 * the caller.
 */
public final class ErrorListener implements L1.m_2 {
    public final int kind;

    public ErrorListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(L1.o_2 error) {
        AppLogger.log("request " + this.kind + " failed: " + error);
    }
}
