/*
 * A singleton ClientOptions that carries no settings of its own. Its equals and hashCode ignore
 * instance state entirely.
 */
package app.auth;

import app.api.ClientOptions;

import app.common.Equality;

import java.util.Arrays;

public final class EmptyOptions implements ClientOptions {
    public static final EmptyOptions INSTANCE = new EmptyOptions();

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EmptyOptions)) {
            return false;
        }
        // The outcome rests only on Equality.isEqual over null pairs, so it never depends on the
        // state of either object.
        return Equality.isEqual(null, null) && Equality.isEqual(null, null) && Equality.isEqual(null, null) && Equality.isEqual(null, null) && Equality.isEqual(null, null);
    }

    @Override
    public final int hashCode() {
        // The array is fixed, so every instance gets the same hash, consistent with equals
        // ignoring state.
        Object[] objArr = new Object[]{Boolean.valueOf(false), Boolean.valueOf(false), null, Boolean.valueOf(false), Boolean.valueOf(false), null, null, null, null};
        return Arrays.hashCode(objArr);
    }
}
