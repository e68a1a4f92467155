package app.common;

import android.text.TextUtils;

import app.errors.StatusException;

import com.google.android.gms.common.api.Status;

// Stand-in for Play services' Preconditions, Objects.equal and ApiExceptionUtil (one R8-merged class,
// also called E4.C_2 by the code).
public final class Equality {
    public static Object checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static String checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static void checkArgument(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Objects.equal, under the name EmptyOptions calls it by. */
    public static boolean equal(Object a, Object b) {
        return isEqual(a, b);
    }

    /** ApiExceptionUtil.fromStatus */
    public static StatusException fromStatus(Status status) {
        return new StatusException(status);
    }
}
