package http;

// Stand-in for an HTTP client's request as the merged TaggedCallback prepares a GET: method, and the
// URL being built.
public class HttpRequest {
    public String method;
    public final StringBuilder builder = new StringBuilder();
}
