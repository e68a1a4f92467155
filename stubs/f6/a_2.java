package f6;

// Stand-in for Crashlytics' settings/report request spec (minified f6.a_2): base url, path, factory, mode.
public class a_2 {
    public final String baseUrl;
    public final String path;
    public final y5.e_2 factory;
    public final int mode;

    public a_2(String baseUrl, String path, y5.e_2 factory, int mode, byte unused) {
        this.baseUrl = baseUrl;
        this.path = path;
        this.factory = factory;
        this.mode = mode;
    }
}
