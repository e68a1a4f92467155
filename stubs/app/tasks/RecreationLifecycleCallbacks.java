// Stand-in for androidx.core's ActivityRecreator.LifecycleCheckCallbacks: follows the activity being
// recreated; when it is destroyed without having started again, its stop is sent to the activity thread.
package app.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class RecreationLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object currentlyRecreatingToken;
    public Activity activity;
    public final int recordedHashCode;
    public boolean started;
    public boolean destroyed;
    public boolean stopQueued;

    public RecreationLifecycleCallbacks(Activity activity) {
        this.activity = activity;
        this.recordedHashCode = activity.hashCode();
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
        if (activity == a) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
        Object token = currentlyRecreatingToken;
        // androidx marks the stop queued and clears the token only after the stop has been posted.
        // This stub marks it before trying, and it clears the token on every pause.
        if (destroyed && !stopQueued && !started && token != null && a.hashCode() == recordedHashCode) {
            stopQueued = true;
            try {
                Object thread = ActivityRecreation.mainThreadField.get(a);
                ActivityRecreation.mainHandler.postAtFrontOfQueue(() -> {
                    try {
                        if (ActivityRecreation.performStopLegacyMethod != null) {
                            ActivityRecreation.performStopLegacyMethod.invoke(thread, token, false, "AppCompat recreation");
                        } else {
                            ActivityRecreation.performStopMethod.invoke(thread, token, false);
                        }
                    } catch (Throwable ignored) {
                    }
                });
            } catch (Throwable ignored) {
            }
        }
        currentlyRecreatingToken = null;
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (activity == a) {
            activity = null;
            destroyed = true;
        }
    }
}
