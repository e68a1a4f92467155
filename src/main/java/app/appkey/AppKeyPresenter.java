/*
 * Serves as the callback for the app-key request, handing each response to a new AppKeyFetchTask.
 * It is also a subscribable that tells each new listener its current state. The two constructors
 * store different things in listeners, a weak-keyed set or the LoginApi, so each instance can fill
 * only one of these roles.
 */
package app.appkey;

import L1.n_2;

import lifecycle.ResponseHandler;
import lifecycle.Subscribable;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONObject;

public final class AppKeyPresenter implements n_2, Subscribable {
    public final Object listeners;
    public boolean loading;
    public boolean failed;

    public AppKeyPresenter() {
        this.listeners = Collections.newSetFromMap(new WeakHashMap<>());
    }

    public AppKeyPresenter(LoginApi loginApi, boolean loading, boolean failed) {
        this.listeners = loginApi;
        this.loading = loading;
        this.failed = failed;
    }

    @Override // http.Callback
    public final void onResponse(Object obj) {
        new AppKeyFetchTask(this, (JSONObject) obj).execute(new Void[0]);
    }

    @Override // lifecycle.Subscribable
    public final void addListener(ResponseHandler responseHandler) {
        ((Set) this.listeners).add(responseHandler);
        // failed takes precedence, so a failed instance calls onDestroy even while loading is
        // true.
        if (this.failed) {
            responseHandler.onDestroy();
        } else if (this.loading) {
            responseHandler.onStart();
        } else {
            responseHandler.onStop();
        }
    }

    @Override // lifecycle.Subscribable
    public final void removeListener(ResponseHandler responseHandler) {
        ((Set) this.listeners).remove(responseHandler);
    }
}
