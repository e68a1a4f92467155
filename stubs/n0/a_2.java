package n0;

// Stand-in for media3's Assertions (minified n0.a_2): i = checkState.
public final class a_2 {
    public static void i(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
