// Stand-in for androidx.core.content.ContextCompat, on the framework's Context (a, b are the minified names of getColor/checkSelfPermission and getDrawable).
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    /** getColor */
    public static int a(Context context, int id) {
        return getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    /** getDrawable */
    public static Drawable b(Context context, int id) {
        return getDrawable(context, id);
    }
}
