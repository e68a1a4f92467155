package androidx.fragment.app;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * The app's own small static helpers that the minifier merged into this class: text joins, a
 * hash step, the last items of a list and the arrange type of a substitution display code.
 */
public final class Z_2 {

    /** One step of a 31-based hash: (hash + text's hash) * factor. */
    public static int i(int hash, int factor, String text) {
        return (hash + (text == null ? 0 : text.hashCode())) * factor;
    }

    /** The text followed by the number. */
    public static String l(int number, String text) {
        return text + number;
    }

    /** The text followed by the URI. */
    public static String m(Uri uri, String text) {
        return text + uri;
    }

    /** first + a + second + b + third, left open for more. */
    public static StringBuilder o(int a, int b, String first, String second, String third) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(a);
        builder.append(second);
        builder.append(b);
        builder.append(third);
        return builder;
    }

    /** Puts two values into the map under their keys. */
    public static void t(Object first, Map map, String firstKey, Object second, String secondKey) {
        map.put(firstKey, first);
        map.put(secondKey, second);
    }

    /** The item n places from the end of the list (1 = the last). */
    public static Object k(List list, int n) {
        return list.get(list.size() - n);
    }

    /** The ArrangeType of a substitution display code: 1 (arranged) for code 1, 2 (not yet) for code 2. */
    public static int f(int code) {
        switch (code) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                throw null;
        }
    }
}
