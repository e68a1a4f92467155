package app.callback;

// Stand-in for a Play services result that carries one string (e.g. an instance id token): value.
public class StringResult {
    public final String value;

    public StringResult(String value) {
        this.value = value;
    }
}
