package app.measurement;

import android.os.Bundle;

// Stand-in for Play services measurement's bundle helper: copies the session values into the params,
// replacing existing keys only when asked.
public final class BundleUtils {
    private BundleUtils() {
    }

    public static void addParams(Bundle values, Bundle params, boolean replace) {
        if (values == null) {
            return;
        }
        Bundle copy = new Bundle(values);
        if (!replace) {
            for (String key : params.keySet()) {
                copy.remove(key);
            }
        }
        params.putAll(copy);
    }
}
