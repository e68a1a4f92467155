/*
 * The settings, analytics and event-log objects are each made empty with the host and returned as
 * the same instance on every call, while the logger comes from the service passed in.
 */
package app.measurement;

import android.os.Bundle;

import app.session.SessionTimer;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

// Stand-in for Play services measurement's app host (zzgi): its service graph, logger, settings,
// engagement timer, session info and event log (events are kept in the log, nothing is sent).
public class MeasurementHost {
    public final MeasurementService service;
    public final SessionTimer sessionTimer = new SessionTimer();
    public boolean initialized;
    private final Settings settings = new Settings();
    private final Analytics analytics = new Analytics();
    private final EventLogger eventLogger = new EventLogger();

    public MeasurementHost(MeasurementService service) {
        this.service = service;
    }

    public void ensureInitialized() {
        initialized = true;
    }

    public Logger getLogger() {
        return service.logger;
    }

    public Settings getSettings() {
        return settings;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public EventLogger getEventLogger() {
        return eventLogger;
    }

    public static class Settings {
        public final AtomicBoolean sessionFlag = new AtomicBoolean();
    }

    public static class Analytics {
        public final Bundle sessionInfo = new Bundle();

        public Bundle getSessionInfo(boolean forEvent) {
            return sessionInfo;
        }
    }

    public static class EventLogger {
        public final ArrayList<Object[]> events = new ArrayList<>();

        public void logEvent(String name, Bundle params, String origin, String eventName) {
            events.add(new Object[]{name, params, origin, eventName});
        }
    }
}
