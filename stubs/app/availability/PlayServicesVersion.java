package app.availability;

// Stand-in for Play services' GOOGLE_PLAY_SERVICES_VERSION_CODE.
public final class PlayServicesVersion {
    public static final int VERSION_CODE = 12451000;

    private PlayServicesVersion() {
    }
}
