// Stand-in for ThreeTen's TemporalAccessor: a date-time that answers queries.
package app.temporal;

public interface TemporalAccessor {
    Object query(TemporalSupplier query);
}
