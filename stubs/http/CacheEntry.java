package http;

// Stand-in for Volley's Cache.Entry (called http.CacheEntry by the code): what a reply says about caching.
import java.util.List;
import java.util.Map;

public class CacheEntry {
    public byte[] data;
    public String etag;
    public long serverDate;
    public long lastModified;
    public long ttl;
    public long softTtl;
    public Map responseHeaders;
    public List allResponseHeaders;
}
