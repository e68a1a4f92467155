package app.signin;

import app.common.Equality;

// Stand-in for Play services' result converter of GoogleSignInClient: a sign-in result becomes its
// account, or the ApiException of its status.
public class ResultConverter {
    public Object convert(SignInResult result) throws Exception {
        if (result.a.c() && result.b != null) {
            return result.b;
        }
        throw Equality.fromStatus(result.a);
    }
}
