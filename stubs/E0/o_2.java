package E0;

// Stand-in for Volley's Response (minified E0.o_2 in the request classes): a parsed result with its cache
// entry, or an error.
import http.CacheEntry;

public class o_2 {
    public final Object result;
    public final CacheEntry cacheEntry;
    public final L1.o_2 error;

    public o_2(Object result, CacheEntry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    public o_2(L1.o_2 error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
