package app.availability;

// Stand-in for Play services' Feature: a named API feature and its version.
public class Feature {
    public final String name;
    public final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
