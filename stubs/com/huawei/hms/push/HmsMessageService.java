package com.huawei.hms.push;

// Stand-in for Huawei HMS push's HmsMessageService: no HMS connection; onMessageReceived and onNewToken run
// when a test hands a message or a token to the service.
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
