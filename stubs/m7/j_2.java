package m7;

import android.os.Handler;
import android.os.HandlerThread;

// Stand-in for Fetch2's HandlerWrapper (minified m7.j_2): the worker thread the download manager runs its
// actions on. a is its lock, b set once closed, c how many Fetch instances use it, d its handler; b(r) posts.
public class j_2 {
    public final Object a = new Object();
    public boolean b;
    public int c;
    public final Handler d;

    public j_2() {
        HandlerThread thread = new HandlerThread("fetch worker");
        thread.start();
        d = new Handler(thread.getLooper());
    }

    public void b(Runnable runnable) {
        synchronized (a) {
            if (!b) {
                d.post(runnable);
            }
        }
    }
}
