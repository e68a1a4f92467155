/*
 * Joins strings by plain concatenation and returns the result. The two-string forms return text
 * followed by suffix, and a null on either side becomes the letters "null". The builder forms
 * append value and suffix to the caller's StringBuilder and return its whole contents, so the
 * builder is changed in place. Every other name here only forwards to one of these joins.
 */
package app.text;

/**
 * The app's string-joining helpers: a text with a suffix, or a builder's text with a value and
 * a suffix appended (a base URL and an endpoint, a SQL prefix and its values ...).
 */
public final class StringUtils {
    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private StringUtils() {
    }

    public static String concat(String text, String suffix) {
        return text + suffix;
    }

    /**
     * The appends stay in the builder after the call. Example: a builder holding "list?id=", value
     * 42 and suffix "&" returns "list?id=42&", and reusing that builder adds on from there.
     */
    public static String concat(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /**
     * Does the same appends as concat(StringBuilder, ...) but repeats them rather than calling it,
     * so a change to one does not reach the other.
     */
    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    // The same two joins under the other names the callers give them.

    public static String combine(String text, String suffix) {
        return text + suffix;
    }

    public static String append(String text, String suffix) {
        return text + suffix;
    }

    public static String join(String text, String suffix) {
        return text + suffix;
    }

    public static String joinPath(String text, String suffix) {
        return text + suffix;
    }

    public static String joinUrl(String text, String suffix) {
        return text + suffix;
    }

    public static String appendSeparator(String text, String suffix) {
        return text + suffix;
    }

    /**
     * Each builder form from here down returns concat(builder, value, suffix), so a change to that
     * method changes all of them.
     */
    public static String append(StringBuilder builder, Object value, String suffix) {
        return concat(builder, value, suffix);
    }

    public static String appendAll(StringBuilder builder, Object value, String suffix) {
        return concat(builder, value, suffix);
    }

    public static String appendPath(StringBuilder builder, Object value, String suffix) {
        return concat(builder, value, suffix);
    }

    public static String appendUrl(StringBuilder builder, Object value, String suffix) {
        return concat(builder, value, suffix);
    }

    public static String appendValue(StringBuilder builder, Object value, String suffix) {
        return concat(builder, value, suffix);
    }

    public static String buildString(StringBuilder builder, Object value, String suffix) {
        return concat(builder, value, suffix);
    }

    public static String buildUrl(StringBuilder builder, Object value, String suffix) {
        return concat(builder, value, suffix);
    }

    public static String concatNumber(StringBuilder builder, Object value, String suffix) {
        return concat(builder, value, suffix);
    }

    public static String join(StringBuilder builder, Object value, String suffix) {
        return concat(builder, value, suffix);
    }

    public static String joinPath(StringBuilder builder, Object value, String suffix) {
        return concat(builder, value, suffix);
    }

    public static String joinUrl(StringBuilder builder, Object value, String suffix) {
        return concat(builder, value, suffix);
    }
}
