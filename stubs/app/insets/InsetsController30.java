// Stand-in for androidx.core's WindowInsetsControllerCompat.Impl30: the insets controller of a view's window
// on API 30 and above.
package app.insets;

import android.view.View;

public class InsetsController30 {
    public final int kind;
    public View targetView;

    public InsetsController30(int kind, View view) {
        this.kind = kind;
        this.targetView = view;
    }
}
