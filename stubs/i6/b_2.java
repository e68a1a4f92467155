package i6;

// Stand-in for Crashlytics' settings request (minified i6.b_2): c endpoint, d method, e algorithm.
public class b_2 {
    public String c;
    public String d;
    public String e;
}
