/*
 * Content observer that reacts to data changes in one of two ways chosen by its constructor.
 * Adapter mode (0) posts to a Handler, also accepts self notifications, and requeries the
 * adapter's open cursor when autoRequery is set. Loader mode (1) synchronizes on the loader's d
 * while clearing its e and incrementing a shared counter, then inspects the loader's f under the
 * loader's own monitor.
 */
package app.cursor;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.google.android.gms.internal.measurement.p0_2;
import com.google.android.gms.internal.measurement.w0_2;

import java.util.Iterator;

import m.U0_2;

public final class CursorChangeObserver extends ContentObserver {
    public final int mode;
    public final Object target;

    public CursorChangeObserver(p0_2 loader) {
        // A null handler means onChange is called on the notifying thread instead of being posted.
        super(null);
        this.mode = 1;
        this.target = loader;
    }

    @Override // android.database.ContentObserver
    public boolean deliverSelfNotifications() {
        switch (this.mode) {
            case 0:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        switch (this.mode) {
            case 0:
                U0_2 adapter = (U0_2) this.target;
                if (!adapter.autoRequery) {
                    return;
                }
                Cursor cursor = adapter.cursor;
                if (cursor != null && !cursor.isClosed()) {
                    // A failed requery leaves dataValid false, so the adapter reports no rows
                    // until a new cursor is set.
                    adapter.dataValid = adapter.cursor.requery();
                    return;
                }
                return;
            default:
                p0_2 loader = (p0_2) this.target;
                synchronized (loader.d) {
                    loader.e = null;
                    w0_2.i.incrementAndGet();
                }
                synchronized (loader) {
                    Iterator it = loader.f.iterator();
                    if (it.hasNext()) {
                        if (it.next() == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                }
                return;
        }
    }

    public CursorChangeObserver(U0_2 adapter) {
        // new Handler() binds to the constructing thread's Looper, so this constructor must run on
        // a thread that has one.
        super(new Handler());
        this.mode = 0;
        this.target = adapter;
    }
}
