// Stand-in for androidx.core's ContextCompat.getColor under the name the minified build gave it.
package app.resources;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
