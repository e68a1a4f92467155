package E3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.internal.measurement.r0_2;

// Stand-in for Glide's DefaultConnectivityMonitor: connected = the last known state, listener = the
// request manager's connectivity listener; checkConnected asks the ConnectivityManager.
public class NetworkMonitor {
    public boolean connected;
    public r0_2 listener;

    public NetworkMonitor(Context context, r0_2 listener) {
        this.listener = listener;
        this.connected = checkConnected(context);
    }

    public static boolean checkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
