package app.measurement;

// Stand-in for Play services measurement's feature flags read at background time: name and default.
public final class MeasurementFlags {
    public static final Flag sessionFlag = new Flag("measurement.session_stitching_token_enabled", false);
    public static final Flag timeFlag = new Flag("measurement.engagement_time_main_thread", true);

    private MeasurementFlags() {
    }

    public static class Flag {
        public final String name;
        public final boolean defaultValue;

        public Flag(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }
}
