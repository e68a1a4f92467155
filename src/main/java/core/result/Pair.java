/*
 * Holds two values of any type, either possibly null, as an immutable serializable pair with
 * value-based equality and a hash that combines both halves.
 */
package core.result;

import java.io.Serializable;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }

    public int hashCode() {
        int secondHash = 0;
        Object value = this.first;
        int firstHash;
        if (value != null) {
            firstHash = value.hashCode();
        } else {
            firstHash = 0;
        }

        // Uses the usual 31-multiplier combination with null counted as 0: hashes 2 and 5 give
        // 2*31+5 = 67, and a pair of two nulls hashes to 0.
        int result = firstHash * 31;
        value = this.second;
        if (value != null) {
            secondHash = value.hashCode();
        }

        return result + secondHash;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Pair) {
                Pair otherPair = (Pair)other;
                // Both halves are compared pairwise through m8.c_2.a; the identity check above
                // returns true without calling it.
                if (m8.c_2.a(this.first, otherPair.first) && m8.c_2.a(this.second, otherPair.second)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
