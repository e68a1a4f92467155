package L1;

// Stand-in for Volley's Response.Listener (minified L1.n_2): i(result) = onResponse; the app implements
// it under both names, so each form hands on to the other.
public interface n_2 {
    default void i(Object response) {
        onResponse(response);
    }

    default void onResponse(Object response) {
        i(response);
    }
}
