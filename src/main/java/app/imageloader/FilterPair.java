/*
 * Holds two values by passing both unchanged to the superclass constructor.
 */
package app.imageloader;

import androidx.fragment.app.g_2;

public final class FilterPair extends g_2 {

    public FilterPair(Object first, Object second) {
        super(first, second);
    }
}
