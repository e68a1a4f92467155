// Stand-in for Crashlytics' Settings.SessionData: how many custom exception events a session keeps.
package session;

public class SessionSettings {
    public final int maxCustomExceptionEvents;

    public SessionSettings(int maxCustomExceptionEvents) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
    }
}
