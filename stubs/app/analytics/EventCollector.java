// Stand-in for media3's DefaultAnalyticsCollector as the player's release reaches it (DispatchRunnable
// kind 22): sendEvent notes the time and the last event of each event id; the app attaches no analytics
// listener. listenerSet is the player's listener set, released with it.
package app.analytics;

import android.os.SystemClock;
import android.util.SparseArray;
import android.util.SparseLongArray;

import app.playback.A_2;

public class EventCollector {
    public final A_2.ListenerSet listenerSet = new A_2.ListenerSet();
    public final SparseLongArray eventTimes = new SparseLongArray();
    public final SparseArray<EventCallback> events = new SparseArray<>();

    public long currentEventTime() {
        return SystemClock.elapsedRealtime();
    }

    public void sendEvent(long eventTime, int eventId, EventCallback event) {
        eventTimes.put(eventId, eventTime);
        events.put(eventId, event);
    }
}
