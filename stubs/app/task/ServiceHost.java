package app.task;

import java.util.ArrayList;

// Stand-in for a Play services service-connection host as SwitchRunnable kind 2 uses it: events = the
// queue its status events are posted to (kept in order; nothing is sent anywhere).
public class ServiceHost {
    public final Events events = new Events();

    public static class Events {
        public final ArrayList<Object> posted = new ArrayList<>();

        public synchronized void post(Object event) {
            posted.add(event);
        }
    }
}
