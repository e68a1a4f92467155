/*
 * Signs in, then hands a push message straight to each push service, as the platform would, and
 * checks the result through Robolectric's notification manager and the drawer's unread counter.
 * payload builds the body that both services receive: a title, the content, API version 2 and an
 * ExtraJson string that names the fixture school and maps the first teacher's user id to their
 * login. The HMS test delivers the same reference id twice and expects a notification and a
 * counter that rises by exactly one. The FCM test flattens the same payload into a Bundle before
 * delivery.
 */
package com.ralravik.eclassteacher.includes.pushservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.pushservices.fcm.MyFirebaseMessagingService;
import com.ralravik.eclassteacher.includes.pushservices.huawei.HuaweiPushService;
import com.ralravik.eclassteacher.main.MainActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** FCM and HMS push: a message handed to the push service while the teacher is signed in. */
public class PushTest extends AppTest {

    static JSONObject payload(int reference, String title) throws Exception {
        JSONObject teacher = state.getJSONArray("teachers").getJSONObject(0);
        JSONObject extra = new JSONObject().put("SchoolCode", state.getJSONObject("school").getString("SchoolCode"))
                .put("UserMapping", new JSONObject().put(String.valueOf(teacher.getInt("UserID")), teacher.getString("UserLogin")))
                .put("IntranetReferenceID", reference).put("FromModule", "");
        return new JSONObject().put("MessageTitle", title).put("MessageContent", "Please come to the hall.")
                .put("ApiVersion", "2").put("ExtraJson", extra.toString());
    }

    static String pushBadge(MainActivity main) {
        View counter = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_pushmsg).getActionView();
        // With no counter view on the menu item the badge reads as empty, which the callers treat
        // as zero.
        return counter == null ? "" : ((TextView) counter.findViewById(R.id.textView_Count)).getText().toString();
    }

    static boolean notified(Context context, String title) {
        List<Notification> all = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification n : all) {
            // A match on the title extra or anywhere in the extras' text counts, so a title kept
            // under another key still matches.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    || String.valueOf(n.extras).contains(title)) {
                return true;
            }
        }
        return false;
    }

    /** An HMS push is stored once, shown as a notification and counted on the drawer. */
    @Test
    public void hmsPushNotifiesAndCounts() throws Exception {
        MainActivity main = loginAndOpenMain();
        settle(2000);
        // The count is taken before the pushes, so the check is relative to any messages the
        // fixture already held.
        int before = Integer.parseInt(pushBadge(main).isEmpty() ? "0" : pushBadge(main));
        HuaweiPushService service = Robolectric.buildService(HuaweiPushService.class).create().get();
        service.onMessageReceived(new com.huawei.hms.push.RemoteMessage(payload(9101, "Fire drill").toString(), null));
        // The second delivery repeats reference 9101, so a rise of exactly one shows that the
        // duplicate was not counted again.
        service.onMessageReceived(new com.huawei.hms.push.RemoteMessage(payload(9101, "Fire drill").toString(), null));
        settle(1000);
        assertTrue("no notification", notified(main, "Fire drill"));
        assertEquals(String.valueOf(before + 1), pushBadge(main));
    }

    /** An FCM push for the signed-in teacher shows a notification. */
    @Test
    public void fcmPushNotifies() throws Exception {
        MainActivity main = loginAndOpenMain();
        settle(1000);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        JSONObject p = payload(9102, "Parents evening");
        // Each top-level field becomes a string entry in the Bundle; ExtraJson is already a
        // string, so it passes through unchanged.
        for (java.util.Iterator<String> k = p.keys(); k.hasNext(); ) {
            String key = k.next();
            data.putString(key, p.getString(key));
        }
        service.c(new com.google.firebase.messaging.RemoteMessage(data));
        settle(1000);
        assertTrue("no notification", notified(main, "Parents evening"));
    }
}
