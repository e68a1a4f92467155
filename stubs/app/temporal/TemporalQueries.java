// Stand-in for ThreeTen's TemporalQueries: the zone-id and zone queries, which a date-time answers itself.
package app.temporal;

public final class TemporalQueries {
    public static final TemporalSupplier ZONE_ID = new TemporalSupplier() {
        public Object getZone(TemporalAccessor temporal) {
            return temporal.query(this);
        }
    };
    public static final TemporalSupplier ZONE = new TemporalSupplier() {
        public Object getZone(TemporalAccessor temporal) {
            return temporal.query(this);
        }
    };
}
