package com.tonyodev.fetch2;

// Stand-in for Fetch2's download Status; the app branches on the order of the constants.
public enum Status {
    NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED
}
