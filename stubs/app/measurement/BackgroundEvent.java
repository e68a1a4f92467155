package app.measurement;

import com.google.android.gms.internal.measurement.r0_2;

// Stand-in for Play services measurement's "app going to background" task: the runtime holding its
// host (runtime.c), the time and the event name.
public class BackgroundEvent {
    public final r0_2 runtime;
    public final long timestamp;
    public final String eventName;

    public BackgroundEvent(r0_2 runtime, long timestamp, String eventName) {
        this.runtime = runtime;
        this.timestamp = timestamp;
        this.eventName = eventName;
    }
}
