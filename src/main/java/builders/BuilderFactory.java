package builders;

/**
 * The app's int-coded enum values (values(n): the codes 1..n in declaration order, e.g. the
 * create-group error types that ResponseHandler maps to the server's errorCode) and its
 * StringBuilder starters: a builder holding a text, or a text and a suffix, to append to.
 */
public final class BuilderFactory {
    public static int[] values(int count) {
        int[] types = new int[count];
        for (int i = 0; i < count; i++) {
            types[i] = i + 1;
        }
        return types;
    }

    public static int[] enumValues(int count) {
        return values(count);
    }

    public static StringBuilder create(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    public static StringBuilder newBuilder(String text) {
        return create(text);
    }

    public static StringBuilder fromText(String text) {
        return create(text);
    }

    public static StringBuilder startWith(String text, String suffix) {
        return create(text).append(suffix);
    }

    public static StringBuilder joinWithSeparator(String text, String separator) {
        return startWith(text, separator);
    }

    public static StringBuilder concat(String text, String suffix) {
        return startWith(text, suffix);
    }
}
