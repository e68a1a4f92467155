package com.tonyodev.fetch2;

import d7.f_2;

// Stand-in for Fetch2's FetchListener (the calls BatchDownloadActivity's listener hears), on the main looper.
public interface FetchListener {
    void onAdded(f_2 download);

    void onQueued(f_2 download);

    void onProgress(f_2 download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onPaused(f_2 download);

    void onCompleted(f_2 download);

    void onError(f_2 download);

    void onRemoved(f_2 download);

    /** A queued download waits for the network its type allows; as in Fetch2's AbstractFetchListener, nothing by default. */
    default void onWaitingNetwork(f_2 download) {
    }
}
