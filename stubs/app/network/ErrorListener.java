package app.network;

import L1.o_2;

// Stand-in for Volley's Response.ErrorListener under the name MultiDispatcher implements (one class:
// L1.m_2): the failed request's error reaches onMessage.
public interface ErrorListener extends L1.m_2 {
    void onMessage(ErrorCause errorCause);

    @Override
    default void onError(o_2 error) {
        onMessage(error instanceof ErrorCause ? (ErrorCause) error : new ErrorCause(error));
    }
}
