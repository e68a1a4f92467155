package L1;

// Stand-in for Volley's VolleyLog (minified L1.r_2): a(format, args) builds a log message.
import java.util.Locale;

public final class r_2 {
    public static String a(String format, Object... args) {
        return args == null ? format : String.format(Locale.US, format, args);
    }
}
