/*
 * A Function whose mode is fixed by kind: 0 maps any Integer to a new empty list, 1 renders an
 * Integer as decimal text, and any other kind returns the Integer key of a Map.Entry.
 */
package app.database;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Function;

public final class KeyMapper implements Function {
    public final int kind;

    public KeyMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // The cast still runs, so a non-Integer input throws ClassCastException even
                // though the value is never used.
                Integer num = (Integer) obj;
                return new ArrayList();
            case 1:
                return String.valueOf((Integer) obj);
            default:
                return (Integer) ((Map.Entry) obj).getKey();
        }
    }
}
