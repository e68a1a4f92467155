package com.bumptech.glide.load.data;

// Stand-in for Glide's DataFetcher.DataCallback (minified load.data.d_2): d(data) = onDataReady,
// b(e) = onLoadFailed.
public interface d_2 {
    void d(Object data);

    void b(Exception e);
}
