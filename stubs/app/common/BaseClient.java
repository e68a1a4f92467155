package app.common;

import android.os.IInterface;

// Stand-in for Play services' BaseGmsClient: whether it is connected, and the service interface it
// talks to.
public abstract class BaseClient {
    public boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public abstract IInterface getService();
}
