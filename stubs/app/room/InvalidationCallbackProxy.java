package app.room;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Stand-in for Room's IMultiInstanceInvalidationCallback proxy: sends the invalidated tables to remote.
public class InvalidationCallbackProxy implements IInterface {
    /**
     * Null until assigned here, whereas Room's proxy takes its binder in its constructor.
     */
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void notifyInvalidation(String[] tables) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
            data.writeStringArray(tables);
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
