package F0;

// Stand-in for Volley's NetworkResponse (minified F0.g_2): a = status code, c = body bytes, d = headers
// (name -> last value), e = all headers as name/value pairs in order.
import java.util.List;
import java.util.Map;

public class g_2 {
    public final int a;
    public final byte[] c;
    public final Map d;
    public final List e;

    public g_2(int statusCode, byte[] data, Map headers, List allHeaders) {
        this.a = statusCode;
        this.c = data;
        this.d = headers;
        this.e = allHeaders;
    }
}
