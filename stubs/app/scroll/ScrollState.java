package app.scroll;

// Stand-in for androidx.core's AutoScrollHelper.ClampedScroller: the ramp times, velocity and scale;
// interpolate(now) is the ramp value at that time (0 to 1 over duration, back to 0 after endTime).
public class ScrollState {
    public long startTime;
    public long endTime = -1;
    public long lastTime;
    public float velocity;
    public float scale = 1.0f;
    public int duration = 500;

    public float interpolate(long now) {
        if (now < startTime) {
            return 0.0f;
        }
        if (endTime < 0 || now < endTime) {
            return clamp((now - startTime) / (float) duration);
        }
        return clamp((endTime - startTime) / (float) duration) * (1.0f - clamp((now - endTime) / (float) duration));
    }

    private static float clamp(float value) {
        return Math.min(1.0f, Math.max(0.0f, value));
    }
}
