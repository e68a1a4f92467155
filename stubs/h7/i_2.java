/*
 * Only holds the modules passed in; nothing is built or checked.
 */
package h7;

import android.os.Handler;

// Stand-in for Fetch2's shared modules of one namespace (minified h7.i_2), kept in h7.j_2.b.
public class i_2 {
    public final m7.j_2 a;
    public final com.facebook.soloader.n_2 b;
    public final i7.a_2 c;
    public final app.mediapicker.k_2 d;
    public final Handler e;
    public final C2.f_2 f;
    public final Y5.i_2 g;
    public final app.groupmessage.i0_2 h;

    public i_2(m7.j_2 a, com.facebook.soloader.n_2 b, i7.a_2 c, app.mediapicker.k_2 d, Handler e, C2.f_2 f, Y5.i_2 g, app.groupmessage.i0_2 h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
