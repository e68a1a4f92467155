package n0;

// Stand-in for media3's NetworkTypeObserver: the last network type (C.NETWORK_TYPE_*) reported.
public class RequestBatch {
    public int networkType;

    public static void updateNetworkType(RequestBatch batch, int networkType) {
        synchronized (batch) {
            batch.networkType = networkType;
        }
    }
}
