package F0;

// Stand-in for media3's Loader constants (minified F0.p_2): d = DONT_RETRY.
public final class p_2 {
    public static final j_2 d = new j_2(2, -9223372036854775807L);
}
