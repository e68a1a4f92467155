package com.google.firebase.messaging;

// Stand-in for Firebase's RemoteMessage (the app also calls it messaging.RemoteMessage): b = the message
// bundle, h() = getData (the bundle's data entries), v = the notification part, filled from b on demand.
import android.os.Bundle;

import collection.MessagePayload;
import messaging.NotificationData;

public class RemoteMessage {
    public final Bundle b;
    public NotificationData v;
    private MessagePayload data;

    public RemoteMessage(Bundle bundle) {
        this.b = bundle;
    }

    public MessagePayload h() {
        if (data == null) {
            MessagePayload payload = new MessagePayload();
            for (String key : b.keySet()) {
                Object value = b.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    payload.put(key, (String) value);
                }
            }
            data = payload;
        }
        return data;
    }
}
