package app.client;

import android.os.IBinder;

import app.binder.BaseProxy;

// Stand-in for a Play services module's service proxy (one-way calls to its remote binder).
public class ModuleService extends BaseProxy {
    public ModuleService(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
