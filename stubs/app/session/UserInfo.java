// Stand-in for a library session's user activity clock: elapsedMillis since the last reset, and the holder
// of the session state that DispatchRunnable kind 26 times out after 5 minutes.
package app.session;

public class UserInfo {
    public long elapsedMillis;
    public final StateHolder stateHolder = new StateHolder();

    public static class StateHolder {
        public Object value = new SessionState();
    }
}
