package L3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// Stand-in for Glide's Util.getSnapshot: a copy of a collection, safe to iterate while it changes.
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static List snapshot(Collection collection) {
        return new ArrayList(collection);
    }
}
