package checks;

// Stand-in for media3's Assertions.checkArgument (called checks.ArgumentChecks by the code).
public final class ArgumentChecks {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
