package com.facebook.soloader;

// Stand-in for SoLoader's SoSource (minified com.facebook.soloader.y_2): a place native libraries load
// from. No native library is loaded on this platform.
public abstract class y_2 {
}
