// Stand-in for the two runnables androidx.core's ActivityRecreator posts around a recreation: kind 0 hands
// the activity's token to the callbacks, kind 1 unregisters the callbacks from the application.
package app.tasks;

import android.app.Application;

public class RecreationCleanupRunnable implements Runnable {
    public final int kind;
    public final Application application;
    public final RecreationLifecycleCallbacks callbacks;
    public final Object token;

    public RecreationCleanupRunnable(RecreationLifecycleCallbacks callbacks, int kind, Object token) {
        this.kind = kind;
        this.application = null;
        this.callbacks = callbacks;
        this.token = token;
    }

    public RecreationCleanupRunnable(Application application, RecreationLifecycleCallbacks callbacks, int kind, boolean unused) {
        this.kind = kind;
        this.application = application;
        this.callbacks = callbacks;
        this.token = null;
    }

    @Override
    public void run() {
        if (kind == 0) {
            callbacks.currentlyRecreatingToken = token;
        } else {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
