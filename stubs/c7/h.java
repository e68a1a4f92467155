package c7;

// Stand-in for Fetch2's queue order setting (minified c7.h); the stand-in keeps the order of the requests.
public class h {
    public final String name;

    public h(String name) {
        this.name = name;
    }
}
