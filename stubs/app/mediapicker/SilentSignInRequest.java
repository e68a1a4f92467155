/*
 * A signed-in account is stored with the sign-in options in the context's ObjectHolder, under the
 * holder's lock, before its result is built; with no account nothing is stored.
 */
package app.mediapicker;

import android.content.Context;

import app.signin.SignInResult;
import app.task.ApiConnection;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

// Stand-in for Play services' silent sign-in call. No Google service is reached: the account a test
// signed in (GoogleSignInAccount.signedIn) is the result, else status 4 SIGN_IN_REQUIRED.
public class SilentSignInRequest extends BasePendingResult implements Runnable {
    public final ApiConnection connection;
    public final Context context;
    public final GoogleSignInOptions options;

    public SilentSignInRequest(ApiConnection connection, Context context, GoogleSignInOptions options) {
        this.connection = connection;
        this.context = context;
        this.options = options;
    }

    @Override
    public void run() {
        GoogleSignInAccount account = GoogleSignInAccount.signedIn;
        if (account != null) {
            ObjectHolder store = ObjectHolder.getInstance(context);
            synchronized (store) {
                store.secondary = account;
                store.savedSignInOptions = options;
            }
            V(new SignInResult(account, Status.f));
        } else {
            V(new SignInResult(null, new Status(4, null)));
        }
    }
}
