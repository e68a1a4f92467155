// Stand-in for Fetch2's isNetworkAvailable(Context) helper (called app.device.NetworkUtils by the code).
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** isConnected under the name the queue worker calls (DispatchRunnable, as StatusCallback). */
    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }
}
