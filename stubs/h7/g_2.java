package h7;

import com.tonyodev.fetch2core.Func;

// Stand-in for Fetch2's two worker tasks under one minified name (h7.g_2): (fetch, callback, 1) hands the
// callback every download (getDownloads); (task, fetch) runs a housekeeping task.
public class g_2 implements Runnable {
    public final h fetch;
    public final Func callback;
    public final d_2 task;

    public g_2(h fetch, Func callback, int kind) {
        this.fetch = fetch;
        this.callback = callback;
        this.task = null;
    }

    public g_2(d_2 task, h fetch) {
        this.fetch = fetch;
        this.callback = null;
        this.task = task;
    }

    @Override
    public void run() {
        if (task != null) {
            task.run();
        } else {
            fetch.answer(callback, fetch.list());
        }
    }
}
