package app.receivers;

import android.app.Activity;

import app.futures.CompletionListener;
import app.futures.PendingTask;
import app.util.MultiDispatcher;

/**
 * The answer to MultiDispatcher.requestLocationSettings, run on the main thread. The dispatcher's
 * target (StateCallbacks) hears it: notifyChanged when the location settings are met, reset when
 * they are not, so the screen can ask again or show its location message. requestCode and
 * activity are those the request was made for.
 */
public final class SettingsResultListener implements CompletionListener {
    public final int requestCode;
    public final int kind;
    public final MultiDispatcher dispatcher;
    public final Activity activity;

    public SettingsResultListener(int requestCode, int kind, MultiDispatcher dispatcher, Activity activity) {
        this.requestCode = requestCode;
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public void onTaskComplete(PendingTask task) {
        StateCallbacks callbacks = (StateCallbacks) dispatcher.target;
        if (task.isSuccessful()) {
            callbacks.notifyChanged();
        } else {
            task.getException().printStackTrace();
            callbacks.reset();
        }
    }
}
