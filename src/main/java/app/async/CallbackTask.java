/*
 * Running this task does nothing in the background, so its only effect is to move onPostExecute
 * onto the main thread, where target is read as a WebSocketManager and its listener, a Fragment
 * that is also a ConnectionListener, receives value as the Exception.
 */
package app.async;

import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import app.groupmessage.ConnectionListener;
import app.groupmessage.WebSocketManager;

/**
 * Kind 14: hands a socket error of WebSocketManager to its listener on the main thread.
 */
public final class CallbackTask extends AsyncTask<Void, Void, Void> {
    public final Object target;
    public final int kind;
    public final Object value;

    public CallbackTask(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // The listener is read only when the task finishes, so if it has been cleared by then, the
        // error is dropped.
        Fragment fragment = (Fragment) ((WebSocketManager) target).listener;
        if (fragment != null) {
            ((ConnectionListener) fragment).onError((Exception) value);
        }
    }
}
