package F0;

// Stand-in for media3's Loader.LoadErrorAction (minified F0.j_2): retry or not, and after how long.
public final class j_2 {
    public final int type;
    public final long retryDelayMillis;

    public j_2(int type, long retryDelayMillis) {
        this.type = type;
        this.retryDelayMillis = retryDelayMillis;
    }
}
