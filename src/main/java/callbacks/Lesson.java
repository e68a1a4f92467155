package callbacks;

import com.ralravik.eclassteacher.digitalchannels2.BatchDownloadActivity;
import com.tonyodev.fetch2core.Func;

import java.util.List;

/**
 * Kind 10: on resume the batch download screen gets every download its manager holds, and each
 * gets (or keeps) its row.
 */
public final class Lesson implements Func<List> {
    public final int kind;
    public final BatchDownloadActivity activity;

    public Lesson(int kind, BatchDownloadActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void call(List downloads) {
        for (Object download : downloads) {
            activity.adapter.addDownload((d7.f_2) download);
        }
    }
}
