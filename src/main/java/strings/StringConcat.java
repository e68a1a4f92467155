package strings;

/**
 * SQL text joins of SyncTask: a value and its separator appended to a builder, and a number put
 * between two texts.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static StringBuilder appendPair(StringBuilder builder, Object value, String separator) {
        return builder.append(value).append(separator);
    }

    /** before + number + after. */
    public static String wrapNumber(int number, String before, String after) {
        return before + number + after;
    }
}
