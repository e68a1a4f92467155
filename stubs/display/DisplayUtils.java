// Stand-in for Material's ViewUtils.dpToPx: dp times the display density.
package display;

import android.content.Context;

public final class DisplayUtils {
    public static float dpToPx(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
