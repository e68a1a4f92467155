package notification;

// Stand-in for Firebase's NotificationParams (called notification.RemoteBundle by the code): reads the
// notification keys ("gcm.n.*" or "gcm.notification.*") of a message bundle.
import android.os.Bundle;

public class RemoteBundle {
    public final Bundle bundle;

    public RemoteBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public static boolean isNotification(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.notification.e"));
    }

    public String getString(String key) {
        String value = bundle.getString("gcm.n." + key);
        return value != null ? value : bundle.getString("gcm.notification." + key);
    }
}
