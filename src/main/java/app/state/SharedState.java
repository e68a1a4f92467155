/*
 * A flag and a reference held in static fields, shared by every subclass, with execute left for
 * each subclass to supply.
 */
package app.state;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SharedState {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final AtomicReference current = new AtomicReference<>();

    public abstract void execute();
}
