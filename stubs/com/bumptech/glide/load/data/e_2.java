package com.bumptech.glide.load.data;

// Stand-in for Glide's DataFetcher (minified load.data.e_2), which the app implements: a() = getDataClass,
// c() = cleanup, cancel(), e() = getDataSource, f(priority, callback) = loadData.
import com.bumptech.glide.h;

public interface e_2 {
    Class a();

    void c();

    void cancel();

    int e();

    void f(h priority, d_2 callback);
}
