package r3;

// Stand-in for Glide's DiskCacheStrategy (minified r3.k_2): b is the strategy the app passes to
// RequestBuilder.d. This stand-in keeps no disk cache, so the strategy is only carried along.
public final class k_2 {
    public static final k_2 b = new k_2("AUTOMATIC");
    public final String name;

    private k_2(String name) {
        this.name = name;
    }
}
