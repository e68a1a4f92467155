package app.network;

// Stand-in for Volley's Response.Listener under the name MultiDispatcher implements (one class: L1.n_2):
// the response reaches onJsonResponse.
public interface Callback extends L1.n_2 {
    void onJsonResponse(Object response);

    @Override
    default void onResponse(Object response) {
        onJsonResponse(response);
    }
}
