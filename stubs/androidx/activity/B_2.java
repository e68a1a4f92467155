// Stand-in for the minified androidx.activity back callback (B_2) that is registered with the framework OnBackInvokedDispatcher.
package androidx.activity;

import android.window.OnBackInvokedCallback;

public interface B_2 extends OnBackInvokedCallback {
}
