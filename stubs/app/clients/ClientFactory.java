package app.clients;

import android.content.Context;

import app.signin.SignInClient;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

// Stand-in for Play services' GoogleSignIn.getClient (also called K6.c_2.j and
// app.auth.SignInClientFactory.create by the code).
public final class ClientFactory {
    public static SignInClient create(Context context, GoogleSignInOptions options) {
        return new SignInClient(context, options);
    }
}
