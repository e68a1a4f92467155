package c7;

// Stand-in for Fetch2's Request (minified c7.j_2): a URL to save into a file; b is the group id.
public class j_2 {
    public final String url;
    public final String file;
    public int b;

    public j_2(String url, String file) {
        this.url = url;
        this.file = file;
    }
}
