package app.callback;

import app.signin.SignInListener;

/**
 * Told when a device registration could not reach the school server. retry is true on the first
 * failure only, so the receiver may start one more attempt with the error attached.
 * onCallbackReceived gets a registration's plain result code.
 */
public interface NetworkCallback extends SignInListener {
    void onNetworkResult(int code, String error, boolean retry);

    // A Google sign-in result (TaggedHolder) comes to the same method.
    default void onSignInResult(int code, String email, boolean success) {
        onNetworkResult(code, email, success);
    }

    // So does the end of its sign-out, with the request code of TaggedHolder.signIn.
    default void onSignedOut(int requestCode) {
        onCallbackReceived(requestCode);
    }

    void onCallbackReceived(int code);
}
