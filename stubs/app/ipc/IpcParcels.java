package app.ipc;

// Stand-in for Play services' location parcel helper (zzc) statics: state is its class-init marker.
public final class IpcParcels {
    public static int state;

    private IpcParcels() {
    }
}
