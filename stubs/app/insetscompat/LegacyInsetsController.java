// Stand-in for androidx.core's WindowInsetsControllerCompat.Impl20: the insets controller of a view's window
// below API 30.
package app.insetscompat;

import android.view.View;

public class LegacyInsetsController {
    public final int kind;
    public final View view;

    public LegacyInsetsController(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }
}
