// Stand-in for ThreeTen's ChronoField (only the field the code reads).
package temporal;

public enum ChronoField {
    NANO_OF_DAY
}
