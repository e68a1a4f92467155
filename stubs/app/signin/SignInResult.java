package app.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

// Stand-in for Play services' GoogleSignInResult (also called y4.c_2 by the code): a status, b account.
public class SignInResult {
    public final Status a;
    public final GoogleSignInAccount b;

    public SignInResult(GoogleSignInAccount account, Status status) {
        this.b = account;
        this.a = status;
    }
}
