package checks;

// Stand-in for the libraries' null preconditions (RxJava's ObjectHelper.requireNonNull, androidx's
// Preconditions.checkNotNull; called checks.Checks by the code): the value, or a NullPointerException
// with the message.
public final class Checks {
    private Checks() {
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        return requireNonNull(value, message);
    }
}
