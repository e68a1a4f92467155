package app.callback;

/**
 * Told when a device registration could not reach the school server. retry is true on the first
 * failure only, so the receiver may start one more attempt with the error attached.
 * onCallbackReceived gets a registration's plain result code.
 */
public interface NetworkCallback {
    void onNetworkResult(int code, String error, boolean retry);

    void onCallbackReceived(int code);
}
