/*
 * Holds a mode and a data object and walks a list of EKeyRecord values, casting each element and
 * reading its name; both mode branches do the same work and return nothing.
 */
package app.ekey;

import ble.model.EKeyRecord;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemListLogger {
    public final int mode;
    public final Object data;

    public ItemListLogger(int mode, Object data) {
        this.mode = mode;
        this.data = data;
    }

    /**
     * Every element must be an EKeyRecord or the cast throws ClassCastException; an empty list
     * does nothing.
     */
    public final void logItems(ArrayList list) {
        switch (mode) {
            case 0 -> {
                list.size();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    EKeyRecord record = (EKeyRecord) it.next();
                    String result = record.name;
                }
            }
            default -> {
                list.size();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    EKeyRecord record = (EKeyRecord) it.next();
                    String result = record.name;
                }
            }
        }
    }
}
