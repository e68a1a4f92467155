/*
 * Accepts map entries whose value is Boolean true; a null value throws NullPointerException when
 * it is unboxed.
 */
package app.groupmessage;

import java.util.Map;
import java.util.function.Predicate;

public final class TruthyEntryPredicate implements Predicate {

    @Override
    public boolean test(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        return (Boolean) entry.getValue();
    }
}
