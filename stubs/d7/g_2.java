package d7;

import android.content.Context;

// Stand-in for Fetch2's download database (minified d7.g_2); the stand-in Fetch keeps its downloads in memory.
public class g_2 {
    public final Context context;

    public g_2(Context context, W5.z_2 logger, e7.a_2[] migrations, h7.p_2 settings, P2.a_2 storage) {
        this.context = context;
    }
}
