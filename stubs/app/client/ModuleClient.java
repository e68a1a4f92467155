package app.client;

import android.os.IInterface;

import app.common.BaseClient;

// Stand-in for a Play services module client: its service is the proxy it was connected with.
public class ModuleClient extends BaseClient {
    public final ModuleService service;

    public ModuleClient(ModuleService service) {
        this.service = service;
        this.connected = service != null;
    }

    @Override
    public IInterface getService() {
        return service;
    }
}
