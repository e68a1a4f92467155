package c7;

import android.content.Context;

// Stand-in for Fetch2's FetchConfiguration (minified c7.c_2); d is the logger.
public class c_2 {
    public final Context a;
    public final e_2 b;
    public final f_2 c;
    public final W5.z_2 d;
    public final d_2 e;
    public final P2.a_2 f;
    public final h g;

    public c_2(Context context, e_2 namespace, f_2 concurrentLimit, W5.z_2 logger, d_2 downloader, P2.a_2 storage, h order) {
        a = context;
        b = namespace;
        c = concurrentLimit;
        d = logger;
        e = downloader;
        f = storage;
        g = order;
    }
}
