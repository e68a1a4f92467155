package h7;

import com.tonyodev.fetch2core.Func;

import java.util.ArrayList;
import java.util.List;


// Stand-in for Fetch2's request actions (minified h7.f_2), run on the worker: kind 0 enqueues the requests,
// 1 removes, 2 pauses and 3 retries (or resumes) the downloads with the given ids. The callback gets the
// downloads it touched.
public class f_2 implements Runnable {
    public final List items;
    public final h fetch;
    public final Func callback;
    public final int kind;

    public f_2(List items, h fetch, Func callback, int kind) {
        this.items = items;
        this.fetch = fetch;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            fetch.enqueue(items);
            fetch.answer(callback, fetch.list());
            return;
        }
        ArrayList touched = new ArrayList();
        for (Object id : items) {
            d7.f_2 download = fetch.find((Integer) id);
            if (download == null) {
                continue;
            }
            touched.add(download);
            if (kind == 1) {
                fetch.remove(download);
            } else if (kind == 2) {
                fetch.pause(download);
            } else {
                fetch.start(download);
            }
        }
        fetch.answer(callback, touched);
    }
}
