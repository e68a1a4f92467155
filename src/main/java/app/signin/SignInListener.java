package app.signin;

/**
 * Told the outcome of a Google sign-in: code 0 with the account's e-mail on success, or the
 * failure's status code with an empty e-mail. onSignedOut gets the request code handed to
 * TaggedHolder.signIn once its sign-out has completed.
 */
public interface SignInListener {
    void onSignInResult(int code, String email, boolean success);

    void onSignedOut(int requestCode);
}
