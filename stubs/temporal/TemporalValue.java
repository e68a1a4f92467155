// Stand-in for ThreeTen's Temporal: a date-time value.
package temporal;

public interface TemporalValue {
}
