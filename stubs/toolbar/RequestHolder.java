package toolbar;

// Stand-in for an HTTP client's request initializer as the merged TaggedCallback reads it: client.
public class RequestHolder {
    public Object client;

    public RequestHolder(Object client) {
        this.client = client;
    }
}
