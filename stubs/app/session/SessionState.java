// Stand-in for a library session's state as the 5-minute check (DispatchRunnable kind 26) marks it.
package app.session;

public class SessionState {
    public boolean timedOut;
}
