package request;

import L1.o_2;

// Stand-in for Volley's Response.ErrorListener under the name the merged TaggedCallback implements (one
// class: L1.m_2): the failed request's error reaches onFailure.
public interface ErrorListener extends L1.m_2 {
    void onFailure(ErrorCause errorCause);

    @Override
    default void onError(o_2 error) {
        onFailure(error instanceof ErrorCause ? (ErrorCause) error : new ErrorCause(error));
    }
}
