/*
 * Answers a container lookup with a new HeartBeatHolder that wraps one process-wide
 * HeartBeatStore. The store is built lazily from the container's Context on the first call.
 */
package app.heartbeat;

import R5.d_2;
import R5.q_2;

import android.content.Context;

public final class HeartBeatRegistrar implements d_2 {
    public static final HeartBeatRegistrar instance = new HeartBeatRegistrar();

    @Override
    public final Object h(q_2 container) {
        Context context = (Context) container.a(Context.class);
        HeartBeatHolder holder = new HeartBeatHolder();
        HeartBeatStore store;
        // Locking on the class makes the null check and the creation one step, so two threads
        // calling at once cannot each build a store.
        synchronized (HeartBeatStore.class) {
            if (HeartBeatStore.instance == null) {
                HeartBeatStore.instance = new HeartBeatStore(context);
            }
            store = HeartBeatStore.instance;
        }
        holder.store = store;
        return holder;
    }
}
