// Stand-in for androidx.core's ContextCompat.getSystemService(context, class).
package app.compat;

import android.content.Context;

public final class ServiceLookup {
    private ServiceLookup() {
    }

    public static <T> T get(Context context, Class<T> serviceClass) {
        // Needs API 23, unlike ContextCompat.
        return context.getSystemService(serviceClass);
    }
}
