package app.callbacks;

import android.view.View;

import app.appkey.ProgressListener;
import app.signin.SignInListener;

/**
 * The login screen's side of a registration: besides the result of ProgressListener it hears of a
 * failed Google token login (shouldRetry on the first failure only), of the dialog states that ask
 * for a new registration, and of its buttons.
 */
public interface LoginCallback extends ProgressListener, View.OnClickListener, SignInListener {
    void onTokenResult(int retryCount, String errorType, boolean shouldRetry);

    // A Google sign-in result (TaggedHolder) comes to the same method.
    default void onSignInResult(int code, String email, boolean success) {
        onTokenResult(code, email, success);
    }

    // So does the end of its sign-out, with the request code of TaggedHolder.signIn.
    default void onSignedOut(int requestCode) {
        onStateChanged(requestCode);
    }

    void onStateChanged(int state);
}
