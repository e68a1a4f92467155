package app.playback;

// Stand-in for media3's ExoPlayer.Builder (minified m_2): keeps the media source factory (b, or its
// supplier in e) and builds the stand-in player once (a).
import android.content.Context;

public class m_2 {
    public final Context context;
    public Object e;
    public boolean t;

    public m_2(Context context) {
        this.context = context;
    }

    public void b(Object mediaSourceFactory) {
        n0.a_2.i(!t);
        e = mediaSourceFactory;
    }

    public A_2 a() {
        n0.a_2.i(!t);
        t = true;
        return new A_2(context);
    }
}
