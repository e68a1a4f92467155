package h7;

import com.tonyodev.fetch2.FetchListener;

// Stand-in for Fetch2's addListener task (minified h7.e_2), run on the worker.
public class e_2 implements Runnable {
    public final h fetch;
    public final FetchListener listener;

    public e_2(h fetch, FetchListener listener, int kind) {
        this.fetch = fetch;
        this.listener = listener;
    }

    @Override
    public void run() {
        fetch.addListener(listener);
    }
}
