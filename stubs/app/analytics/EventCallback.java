// Stand-in for media3's analytics events sent to the analytics listeners, by kind (10 = player released).
package app.analytics;

public class EventCallback {
    public final int kind;

    public EventCallback(int kind) {
        this.kind = kind;
    }
}
