// Stand-in for ThreeTen's TemporalAccessor: a date-time that answers queries and field reads.
package temporal;

public interface TemporalAccessorQuery {
    Object query(TemporalSupplier query);

    boolean isSupported(ChronoField field);

    long getLong(ChronoField field);
}
