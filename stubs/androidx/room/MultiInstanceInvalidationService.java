package androidx.room;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.ipc.InvalidationStub;
import app.room.InvalidationCallbackList;

import java.util.HashMap;

// Stand-in for Room's MultiInstanceInvalidationService: a = last client id, b = id -> database name,
// c = registered callbacks; the binder is the app's InvalidationStub.
public class MultiInstanceInvalidationService extends Service {
    public int a;
    public final HashMap<Integer, String> b = new HashMap<>();
    public final InvalidationCallbackList c = new InvalidationCallbackList(this);
    private final InvalidationStub binder = new InvalidationStub(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
