// Stand-in for Fetch2's PriorityListProcessorImpl (the download queue worker; called
// app.download.PriorityDownloadWorker and i7.PriorityDownloadWorker by the code): its state flags, the
// handler it works on, and the back-off reset that makes it look at the queue again at once. processor is
// its queue pass (DispatchRunnable kind 18), which reads the fields below and starts downloads on the
// download manager.
package app.download;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import W5.z_2;
import com.tonyodev.fetch2.Status;
import d7.f_2;
import upload.UploadPolicy;

public class PriorityDownloadWorker {
    public static final long DEFAULT_BACKOFF = 500L;
    public final Handler dispatcher;
    public final Runnable processor;
    public volatile boolean stopped;
    public volatile boolean paused;
    public long backoffTime = DEFAULT_BACKOFF;
    public final Object lock = new Object();
    public final z_2 logger = new z_2("LibGlobalFetchLib");
    public DownloadManagerImpl downloadManager;
    public final Provider downloadProvider = new Provider();
    public PrioritySort prioritySort = PrioritySort.ASC;
    public NetworkInfoProvider networkInfoProvider;
    public UploadPolicy globalNetworkType = UploadPolicy.GLOBAL_OFF;
    public final ListenerCoordinator listenerCoordinator = new ListenerCoordinator();

    public PriorityDownloadWorker(Handler dispatcher, Runnable processor) {
        this.dispatcher = dispatcher;
        this.processor = processor;
    }

    public void resetBackoff() {
        backoffTime = DEFAULT_BACKOFF;
        dispatcher.removeCallbacks(processor);
        dispatcher.post(processor);
    }

    public boolean canProcess() {
        return !stopped && !paused;
    }

    public void scheduleNext() {
        dispatcher.postDelayed(processor, backoffTime);
    }

    public enum PrioritySort {
        ASC, DESC
    }

    /** Fetch2's DownloadProvider: database holds the downloads. */
    public static class Provider {
        public final Database database = new Database();
    }

    public static class Database {
        public final List<f_2> downloads = new ArrayList<>();

        /** The queued downloads, highest priority first; ASC keeps the oldest first within a priority. */
        public synchronized List<f_2> getPendingSorted(PrioritySort sort) {
            ArrayList<f_2> pending = new ArrayList<>();
            for (f_2 download : downloads) {
                if (download.state == Status.QUEUED) {
                    pending.add(download);
                }
            }
            Comparator<f_2> byId = Comparator.comparingInt(d -> d.id);
            pending.sort(Comparator.<f_2, Integer>comparing(d -> -d.priority.ordinal())
                    .thenComparing(sort == PrioritySort.ASC ? byId : byId.reversed()));
            return pending;
        }
    }

    /** Fetch2's NetworkInfoProvider: the context the network state is read from. */
    public static class NetworkInfoProvider {
        public final Context context;

        public NetworkInfoProvider(Context context) {
            this.context = context;
        }
    }

    /** Fetch2's ListenerCoordinator: mainListener hears every download event. */
    public static class ListenerCoordinator {
        public Object mainListener;
    }
}
