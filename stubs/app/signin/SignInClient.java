package app.signin;

import android.content.Context;

import app.mediapicker.ObjectHolder;
import app.task.ApiConnection;

import com.google.android.gms.tasks.Task;

// Stand-in for Play services' GoogleSignInClient (also called y4.a_2 by the code): context, options,
// getMode() = which sign-in implementation (1..4; this host has none of Google's, so 1 NO_IMPL),
// signOut() forgets the stored account.
public class SignInClient {
    public static final ResultConverter resultConverter = new ResultConverter();
    public final ApiConnection apiConnection = new ApiConnection();
    public final Context context;
    public final Object options;

    public SignInClient(Context context, Object options) {
        this.context = context;
        this.options = options;
    }

    public int getMode() {
        return 1;
    }

    public Task signOut() {
        ObjectHolder store = ObjectHolder.getInstance(context);
        synchronized (store) {
            store.secondary = null;
            store.savedSignInOptions = null;
        }
        Task task = new Task();
        task.i(null);
        return task;
    }
}
