/*
 * Thin static wrappers over the platform back-invocation API.
 */
package app.compat;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.B_2;

public abstract class BackInvokeCompat {
    /**
     * A plain cast, so an object that is not a callback throws ClassCastException.
     */
    public static OnBackInvokedCallback toBackCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, B_2 callback) {
        // Overlay priority lets this callback run ahead of callbacks registered at default
        // priority.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
