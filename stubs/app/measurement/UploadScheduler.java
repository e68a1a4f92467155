package app.measurement;

// Stand-in for Play services measurement's upload scheduler: worker holds the queued uploads, flush()
// drops them (nothing is sent anywhere here).
public class UploadScheduler {
    public final UploadHost host;
    public final Worker worker = new Worker();

    public UploadScheduler(UploadHost host) {
        this.host = host;
    }

    public static class Worker {
        public final java.util.ArrayList<Runnable> queued = new java.util.ArrayList<>();

        public synchronized void flush() {
            queued.clear();
        }
    }
}
