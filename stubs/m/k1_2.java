package m;

import android.os.Handler;

// Stand-in for Fetch2's built modules (minified m.k1_2): a the configuration, b the worker, c the database
// wrapper, d the main handler, e the listener wrapper, f the queue slot, g the listener coordinator.
public class k1_2 {
    public final Object a, b, c, d, e, f, g;

    public k1_2(c7.c_2 config, m7.j_2 worker, com.facebook.soloader.n_2 database, i7.a_2 provider, app.mediapicker.k_2 network, Handler main, C2.f_2 cache, Y5.i_2 wrapper) {
        a = config;
        b = worker;
        c = database;
        d = main;
        e = wrapper;
        f = new app.groupmessage.i0_2();
        g = new h7.a_2();
    }
}
