package W4;

// Stand-in for Firebase Analytics' feature flags (minified W4.q_2): k0 session params, p0 FRG referrer.
public final class q_2 {
    public static final Object k0 = "session_params";
    public static final Object p0 = "frg_not_install_referrer";
}
