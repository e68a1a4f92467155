package app.parcels;

// Stand-in for Play services' parcel helper (zzc) statics: state is its class-init marker.
public final class ParcelState {
    public static int state;

    private ParcelState() {
    }
}
