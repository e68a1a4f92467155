package app.availability;

// Stand-in for Play services' GooglePlayServicesUtilLight statics: baseVersion is the version the
// library was built against.
public final class PlayServicesUtil {
    public static final int baseVersion = PlayServicesVersion.VERSION_CODE;

    private PlayServicesUtil() {
    }
}
