package app.doorcontext;

import android.content.Context;

import app.util.MultiDispatcher;

// Stand-in for the Intelligoo/DoorMaster SDK's context holder: the application context that
// MyApplication hands to the SDK's AppContextInter (MultiDispatcher's target).
public final class AppContext {
    private AppContext() {
    }

    public static Context getContext() {
        return MultiDispatcher.getInstance().getAppContext();
    }
}
