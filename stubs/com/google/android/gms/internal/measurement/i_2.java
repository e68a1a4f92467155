package com.google.android.gms.internal.measurement;

// Stand-in for the measurement SDK client (minified measurement.i_2): b(task) runs a queued call.
public class i_2 {
    public void b(Runnable task) {
        task.run();
    }
}
