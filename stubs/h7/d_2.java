package h7;

import d7.f_2;

// Stand-in for Fetch2's housekeeping tasks (minified h7.d_2), run on the worker: kind 1 shuts the manager down
// (running downloads stop, the worker is released), kind 2 tells the listeners every download it holds.
public class d_2 implements Runnable {
    public final h fetch;
    public final int kind;

    public d_2(h fetch, int kind) {
        this.fetch = fetch;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            fetch.downloader.shutdownNow();
            synchronized (fetch.a.a) {
                fetch.a.c--;
                if (fetch.a.c <= 0) {
                    fetch.a.b = true;
                    fetch.a.d.getLooper().quitSafely();
                }
            }
            return;
        }
        for (f_2 download : fetch.list()) {
            fetch.tell(download, 0);
        }
    }
}
