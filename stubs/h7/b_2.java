package h7;

import com.tonyodev.fetch2.Status;

import d7.f_2;

// Stand-in for Fetch2's progress reporter (minified h7.b_2): while a download runs it tells the listeners its
// progress every half second, on the main looper.
public class b_2 implements Runnable {
    public final h fetch;

    public b_2(h fetch) {
        this.fetch = fetch;
    }

    @Override
    public void run() {
        boolean running = false;
        for (f_2 download : fetch.list()) {
            if (download.state == Status.DOWNLOADING) {
                running = true;
                fetch.tell(download, 2);
            }
        }
        if (running && !fetch.g) {
            fetch.main.postDelayed(this, 500);
        }
    }
}
