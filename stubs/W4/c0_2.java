package W4;

// Stand-in for Firebase Analytics' service (minified W4.c0_2): n the clock, i() enabled, g the config.
public class c0_2 {
    public Object n = new Object();
    public boolean enabled;
    public Config g = new Config();

    public boolean i() {
        return enabled;
    }

    public static class Config {
        public boolean E(Object app, Object flag) {
            return false;
        }
    }
}
