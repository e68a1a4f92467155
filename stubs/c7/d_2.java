package c7;

// Stand-in for Fetch2's downloader choice (minified c7.d_2); the stand-in always uses HttpURLConnection.
public class d_2 {
    public final String name;

    public d_2(String name) {
        this.name = name;
    }
}
