package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The push notifications' channel (Android 8 and later): id "default", named by the caller, shown
 * with sound and heads-up.
 */
public final class ReceiverCompat {
    /** The framework needs no set-up before the channel is made; the API-26 guard is the caller's. */
    public static void prepareChannels() {
    }

    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel("default", name, NotificationManager.IMPORTANCE_HIGH);
    }
}
