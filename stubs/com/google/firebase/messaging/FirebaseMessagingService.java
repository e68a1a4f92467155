package com.google.firebase.messaging;

// Stand-in for Firebase's FirebaseMessagingService: no Firebase connection; c(message) = onMessageReceived
// and d(token) = onNewToken run when a test hands a message or a token to the service.
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void c(RemoteMessage remoteMessage) {
    }

    public void d(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
