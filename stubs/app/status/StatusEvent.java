package app.status;

// Stand-in for a Play services connection status event: its status code.
public class StatusEvent {
    public final int code;

    public StatusEvent(int code) {
        this.code = code;
    }
}
