package com.tonyodev.fetch2core;

// Stand-in for Fetch2's Func callback: the result of a request, on the main looper.
public interface Func<R> {
    void call(R result);
}
