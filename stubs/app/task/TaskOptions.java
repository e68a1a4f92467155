package app.task;

import app.availability.Feature;
import app.util.MultiDispatcher;

// Stand-in for Play services' TaskApiCall and its Builder (one class here): the remote call to run, its
// features, whether a failure may be resolvable, and the method key.
public class TaskOptions {
    public MultiDispatcher remoteCall;
    public Feature[] features;
    public boolean resolvable;
    public int methodKey;

    public TaskOptions() {
    }

    public TaskOptions(TaskOptions builder, Feature[] features, boolean resolvable, int methodKey) {
        this.remoteCall = builder.remoteCall;
        this.features = features;
        this.resolvable = resolvable;
        this.methodKey = methodKey;
    }
}
