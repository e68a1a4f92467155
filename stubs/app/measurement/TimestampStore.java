package app.measurement;

// Stand-in for Play services measurement's stored timestamp preference: 0 until set.
public class TimestampStore {
    private long time;

    public long getLastTime() {
        return time;
    }

    public void set(long time) {
        this.time = time;
    }
}
