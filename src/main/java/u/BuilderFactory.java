package u;

/**
 * The values of the app's int-coded enums: values(n) gives the codes 1 to n in order.
 */
public final class BuilderFactory {
    private BuilderFactory() {
    }

    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }
}
