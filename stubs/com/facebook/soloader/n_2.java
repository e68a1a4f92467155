package com.facebook.soloader;

// Stand-in for Fetch2's database wrapper (minified com.facebook.soloader.n_2).
public class n_2 {
    public final d7.g_2 database;

    public n_2(d7.g_2 database) {
        this.database = database;
    }
}
