package z4;

import android.content.Context;
import android.content.Intent;

import app.receivers.Logger;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

// Stand-in for Play services' sign-in intent helper (minified z4.j_2; LoadingActivity's
// app.mediapicker.SignInLogging.logger is its logger a): a(context, options) = the sign-in activity's
// intent. No Google sign-in activity exists on this host; a test answers request 5 with a result
// carrying "googleSignInAccount" / "googleSignInStatus".
public final class j_2 {
    public static final Logger a = new Logger("GoogleSignInCommon");

    public static Intent a(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setPackage(context.getPackageName());
        intent.putExtra("config", options.g);
        return intent;
    }
}
