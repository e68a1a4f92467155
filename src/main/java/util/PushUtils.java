package util;

import android.content.Context;

import app.logging.AppLogger;

import com.bumptech.glide.e_2;
import com.facebook.imagepipeline.nativecode.c_2;

import org.json.JSONObject;

/**
 * Push helpers of the Firebase service, doing the same work as the Huawei path in c_2.
 */
public final class PushUtils {
    /** A group-message push is shown at once, without being stored as a push message. */
    public static boolean isDirectNotification(JSONObject payload) {
        return c_2.r(payload);
    }

    /** Shows the push's notification and sends the ReloadBadge broadcast (or the group-chat notification). */
    public static void showNotification(Context context, JSONObject payload) {
        c_2.C(context, payload);
    }

    public static String decodeText(String text) {
        return e_2.y(text);
    }

    public static void log(String message) {
        AppLogger.log(message);
    }
}
