package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.util.Log;

// Stand-in for the measurement SDK's logEvent call (minified measurement.n_2): no analytics backend on
// this host, so the event is written to the log.
public class n_2 implements Runnable {
    public final i_2 client;
    public final String origin;
    public final String name;
    public final Bundle params;

    public n_2(i_2 client, String origin, String name, Bundle params, int unused) {
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        Log.d("FA", origin + " " + name + " " + params);
    }
}
