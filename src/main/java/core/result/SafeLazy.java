/*
 * Computes a value once, on first demand, and caches it; the UnitValue.UNINITIALIZED sentinel
 * marks the not-yet-computed state, and the instance itself serves as the monitor.
 */
package core.result;

import java.io.Serializable;

public final class SafeLazy implements Serializable {
    /**
     * Volatile so a value written inside the lock is seen by the unlocked fast-path read in
     * getValue.
     */
    public volatile Object value;
    public m8.d_2 initializer;
    public final Object lock;

    public SafeLazy(l8.a_2 initializer) {
        super();
        this.initializer = (m8.d_2)initializer;
        this.value = UnitValue.UNINITIALIZED;
        this.lock = this;
    }

    // Double-checked initialization; the initializer is dropped once the value is computed.
    public final Object getValue() {
        Object current = this.value;
        UnitValue uninitialized = UnitValue.UNINITIALIZED;
        if (current != uninitialized) {
            return current;
        } else {
            Object lock = this.lock;
            synchronized (lock){
                current = this.value;
                // Rechecked under the lock because another thread may have finished initializing
                // between the first read and acquiring the monitor.
                if (current == uninitialized) {
                    m8.d_2 pending = this.initializer;
                    m8.c_2.b(pending);
                    current = ((l8.a_2)pending).a();
                    this.value = current;
                    // The result of a() is stored before the initializer is nulled, so any later
                    // call sees value set and never touches the null field.
                    this.initializer = null;
                }
            }
            return current;
        }
    }

    public String toString() {
        String text;
        // Reads the field directly so that printing never triggers initialization.
        if (this.value != UnitValue.UNINITIALIZED) {
            Object current = this.getValue();
            text = String.valueOf(current);
        } else {
            text = "Lazy value not initialized yet.";
        }

        return text;
    }
}
