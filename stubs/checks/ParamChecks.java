package checks;

// Stand-in for Kotlin's Intrinsics.checkNotNullParameter: a null parameter throws, naming it.
public final class ParamChecks {
    private ParamChecks() {
    }

    public static void requireNonNull(Object value, String parameterName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + parameterName);
        }
    }
}
