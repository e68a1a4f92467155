// Stand-in for ThreeTen's TemporalQuery: reads a value out of a date-time.
package app.temporal;

public interface TemporalSupplier {
    Object getZone(TemporalAccessor temporal);
}
