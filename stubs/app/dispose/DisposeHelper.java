/*
 * Skips RxJava's atomic swap to DISPOSED.
 */
package app.dispose;

import app.observers.ActionObserver;

// Stand-in for RxJava's DisposableHelper.dispose.
public final class DisposeHelper {
    private DisposeHelper() {
    }

    public static void dispose(ActionObserver observer) {
        if (observer != null) {
            observer.dispose();
        }
    }
}
