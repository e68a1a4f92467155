package W5;

import android.content.Context;

// Stand-in for Crashlytics' CommonUtils (minified W5.f_2): k = getResourcesIdentifier.
public final class f_2 {
    public static int k(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
