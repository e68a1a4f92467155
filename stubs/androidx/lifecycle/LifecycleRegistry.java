// Stand-in for androidx.lifecycle.LifecycleRegistry: d(event) = handleLifecycleEvent, kept as the last event handled.
package androidx.lifecycle;

public class LifecycleRegistry {
    public m_2 lastEvent;

    /** handleLifecycleEvent(event) */
    public void d(m_2 event) {
        lastEvent = event;
    }
}
