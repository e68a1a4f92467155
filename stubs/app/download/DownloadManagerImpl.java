// Stand-in for Fetch2's DownloadManagerImpl as the queue worker drives it: at most maxConcurrent downloads
// run at once on the executor; activeDownloads and downloadRegistry hold the running ids, all under lock.
package app.download;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import W5.z_2;

public class DownloadManagerImpl {
    public final Object lock = new Object();
    public final HashMap<Integer, Object> activeDownloads = new HashMap<>();
    public final Registry downloadRegistry = new Registry();
    public final z_2 logger = new z_2("LibGlobalFetchLib");
    public final int maxConcurrent;
    public final ExecutorService executor;
    public volatile boolean isClosed;
    public int activeCount;

    public DownloadManagerImpl(int maxConcurrent) {
        this.maxConcurrent = maxConcurrent;
        this.executor = Executors.newFixedThreadPool(maxConcurrent);
    }

    public boolean canAccept() {
        synchronized (lock) {
            return !isClosed && activeCount < maxConcurrent;
        }
    }

    public boolean contains(int id) {
        synchronized (lock) {
            return !isClosed && activeDownloads.containsKey(id);
        }
    }

    /** Frees the slot of a download that has ended. */
    public void finished(int id) {
        synchronized (lock) {
            if (activeDownloads.containsKey(id)) {
                activeDownloads.remove(id);
                activeCount--;
            }
        }
        synchronized (downloadRegistry.lock) {
            downloadRegistry.entryMap.remove(id);
        }
    }

    /** Fetch2's DownloadManagerCoordinator: the ids of the running downloads. */
    public static class Registry {
        public final Object lock = new Object();
        public final LinkedHashMap<Integer, Object> entryMap = new LinkedHashMap<>();
    }
}
