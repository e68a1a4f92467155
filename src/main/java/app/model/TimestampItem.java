/*
 * Immutable value pairing a Timestamp with a label and an index, all set once at construction.
 */
package app.model;

import java.sql.Timestamp;

public final class TimestampItem {
    public final int index;
    public final String label;
    public final Timestamp timestamp;

    public TimestampItem(Timestamp timestamp, String str, int i) {
        this.timestamp = timestamp;
        this.label = str;
        this.index = i;
    }
}
