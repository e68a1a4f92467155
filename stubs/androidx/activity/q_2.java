// Stand-in for androidx.activity.EdgeToEdge (minified q_2): a(activity) = enable(activity), drawing behind transparent system bars.
package androidx.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

public final class q_2 {
    private q_2() {
    }

    /** EdgeToEdge.enable(activity) */
    public static void a(Activity activity) {
        Window window = activity.getWindow();
        window.setDecorFitsSystemWindows(false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
