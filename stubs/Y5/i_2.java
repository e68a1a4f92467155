package Y5;

import android.os.Handler;

// Stand-in for Fetch2's listener handler wrapper (minified Y5.i_2).
public class i_2 {
    public final app.mediapicker.k_2 network;
    public final i7.a_2 provider;
    public final Handler handler;

    public i_2(app.mediapicker.k_2 network, i7.a_2 provider, Handler handler) {
        this.network = network;
        this.provider = provider;
        this.handler = handler;
    }
}
