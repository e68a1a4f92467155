package c7;

// Stand-in for Fetch2's NetworkType (minified c7.e_2); the stand-in downloads on any network.
public class e_2 {
    public final String name;

    public e_2(String name) {
        this.name = name;
    }
}
