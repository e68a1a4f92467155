package L1;

// Stand-in for Volley's Response.ErrorListener (minified L1.m_2): e(error) = onErrorResponse; the app
// implements it as e, onErrorResponse or onError, so each form hands on to the next.
public interface m_2 {
    default void e(o_2 error) {
        onErrorResponse(error);
    }

    default void onErrorResponse(o_2 error) {
        onError(error);
    }

    default void onError(o_2 error) {
        e(error);
    }
}
