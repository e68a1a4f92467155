package com.bumptech.glide;

// Stand-in for Glide's Priority (minified com.bumptech.glide.h), the first argument of DataFetcher.f.
public enum h {
    IMMEDIATE, HIGH, NORMAL, LOW
}
