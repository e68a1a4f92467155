// Stand-in for androidx.core's ViewCompat.getRootWindowInsets (under the name the code calls): the
// insets last sent to the view's window, or null while the view is not attached.
package app.view;

import android.view.View;
import android.view.WindowInsets;

public final class UserInfo {
    private UserInfo() {
    }

    public static WindowInsetsWrapper readRootInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : new WindowInsetsWrapper(insets);
    }
}
