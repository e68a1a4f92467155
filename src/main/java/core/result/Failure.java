/*
 * Wraps a Throwable as a serializable value whose string form, hash and equality all come from the
 * wrapped exception.
 */
package core.result;

import java.io.Serializable;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }

    public String toString() {
        return "Failure(" + this.exception + ")";
    }

    public int hashCode() {
        return this.exception.hashCode();
    }

    public boolean equals(Object other) {
        if (!(other instanceof Failure)) {
            return false;
        } else {
            Throwable ownException = this.exception;
            Failure otherFailure = (Failure)other;
            // Two failures are equal only when m8.c_2.a accepts their two exceptions, while the
            // hash uses the exception's own hashCode.
            return m8.c_2.a(ownException, otherFailure.exception);
        }
    }
}
