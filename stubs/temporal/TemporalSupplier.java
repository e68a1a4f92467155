// Stand-in for ThreeTen's TemporalQuery: reads a value out of a date-time.
package temporal;

public interface TemporalSupplier {
    Object queryTime(TemporalAccessorQuery temporal);
}
