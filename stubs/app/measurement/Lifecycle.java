package app.measurement;

// Stand-in for Play services measurement's worker lifecycle: init() marks it started.
public class Lifecycle {
    public boolean started;

    public void init() {
        started = true;
    }
}
