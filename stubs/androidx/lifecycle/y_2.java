// Stand-in for androidx.lifecycle.MutableLiveData (minified y_2): d = observe, e = mData, i = setValue, k = NOT_SET.
package androidx.lifecycle;

import java.util.ArrayList;

public class y_2 {
    public static final Object k = new Object();
    public volatile Object e = k;
    int mVersion = -1;
    final ArrayList<Entry> mObservers = new ArrayList<>();

    final class Entry implements Runnable {
        final s_2 owner;
        final Observer observer;
        int lastVersion = -1;

        Entry(s_2 owner, Observer observer) {
            this.owner = owner;
            this.observer = observer;
        }

        /** The owner changed state: drop the observer when it is destroyed, else catch it up. */
        @Override
        public void run() {
            if (owner.isDestroyed()) mObservers.remove(this);
            else considerNotify(this);
        }
    }

    public y_2() {
    }

    /** observe(owner, observer) */
    public void d(s_2 owner, Observer observer) {
        if (owner.isDestroyed()) return;
        for (Entry entry : mObservers) if (entry.observer == observer) return;
        Entry entry = new Entry(owner, observer);
        mObservers.add(entry);
        owner.addListener(entry);
        considerNotify(entry);
    }

    /** setValue(value) */
    public void i(Object value) {
        e = value;
        mVersion++;
        for (Entry entry : new ArrayList<>(mObservers)) considerNotify(entry);
    }

    void considerNotify(Entry entry) {
        if (!entry.owner.isActive() || entry.lastVersion >= mVersion || !mObservers.contains(entry)) return;
        entry.lastVersion = mVersion;
        entry.observer.onChanged(e);
    }
}
