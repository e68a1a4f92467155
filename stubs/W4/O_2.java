package W4;

// Stand-in for Firebase Analytics' persisted state (minified W4.O_2): B(now) = a session is due; r the
// start-session flag, u the last session time, z the FRG referrer.
public class O_2 {
    public final Flag r = new Flag();
    public final Time u = new Time();
    public final Text z = new Text();
    public long sessionTimeoutMillis = 1800000L;

    public boolean B(long nowMillis) {
        return nowMillis - u.value > sessionTimeoutMillis;
    }

    public static class Flag {
        public boolean value;

        public void a(boolean on) {
            value = on;
        }

        public boolean b() {
            return value;
        }
    }

    public static class Time {
        public long value;

        public void h(long millis) {
            value = millis;
        }
    }

    public static class Text {
        public String value;

        public String e() {
            return value;
        }
    }
}
