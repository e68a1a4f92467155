/*
 * Wraps a remote IBinder together with an interface descriptor string so the pair can be handled
 * as an IInterface, with asBinder returning the wrapped binder.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;

public final class ServiceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public ServiceProxy(IBinder iBinder, String str) {
        this.remote = iBinder;
        this.descriptor = str;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
