package G0;

// Stand-in for media3's decoder availability flag (minified G0.a_2): c under the lock b.
public final class a_2 {
    public static final Object b = new Object();
    public static boolean c;
}
