package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.common.BaseClient;
import app.locationsettings.SettingsRequest;
import app.result.StatusResult;

import com.google.android.gms.common.api.Status;

// Stand-in for Play services' location client. No Play services app exists here: its service is a local
// binder that answers the location settings check (63) at once through the caller's callbacks binder,
// with every setting satisfied.
public class LocationClient extends BaseClient {
    public static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    private final ServiceProxy service = new ServiceProxy(new SettingsService(), DESCRIPTOR);

    public LocationClient() {
        // Reports connected from construction, with no binding to any remote service.
        connected = true;
    }

    @Override
    public IInterface getService() {
        return service;
    }

    static final class SettingsService extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 63) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (data.readInt() != 0) {
                // The request is read only to move past it in the parcel; none of its settings is
                // checked.
                SettingsRequest.CREATOR.createFromParcel(data);
            }
            IBinder callbacks = data.readStrongBinder();
            Parcel result = Parcel.obtain();
            try {
                result.writeInterfaceToken("com.google.android.gms.location.internal.ISettingsCallbacks");
                result.writeInt(1);
                new StatusResult(Status.f).writeToParcel(result, 0);
                callbacks.transact(1, result, null, IBinder.FLAG_ONEWAY);
            } finally {
                result.recycle();
            }
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
