/*
 * Represents a single fixed version whose string form and packed integer code are constants, with
 * ordering, equality and hash all based on that code.
 */
package core.result;

public final class Version implements Comparable<Version> {
    public static final Version CURRENT = new Version();
    public final int code;

    public Version() {
        // 2.0.0 packed as (major << 16) | (minor << 8) | patch
        this.code = 131072;
    }

    public String toString() {
        return "2.0.0";
    }

    public int compareTo(Version other) {
        m8.c_2.e(other, "other");
        // Subtraction of the packed codes gives the order; the shown constructor always sets
        // 131072, so two instances built by it compare as 0.
        return this.code - other.code;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            boolean result;
            if (other instanceof Version) {
                Version otherVersion = (Version)other;
                if (this.code == otherVersion.code) {
                    result = true;
                    return result;
                }
            }

            result = false;
            return result;
        }
    }

    public int hashCode() {
        return this.code;
    }
}
