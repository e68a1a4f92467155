package app.dispatch3;

import L1.m_2;
import L1.o_2;

/**
 * Error listener of a list request whose screen keeps what it shows when the request fails
 * (kind 22: the highlight list, which asks again when it resumes); the error is logged.
 */
public final class ErrorHandler implements m_2 {
    public final int kind;

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(o_2 error) {
        error.printStackTrace();
    }
}
