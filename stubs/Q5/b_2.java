package Q5;

import java.util.HashSet;
import java.util.Set;

// Stand-in for Firebase's analytics connector rules (minified Q5.b_2): b blocked events, c blocked origins,
// d reserved parameters.
public final class b_2 {
    public static final Set b = new HashSet();
    public static final Set c = new HashSet();
    public static final Set d = new HashSet();
}
