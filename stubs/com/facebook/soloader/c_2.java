package com.facebook.soloader;

// Stand-in for SoLoader's ApkSoSource (minified com.facebook.soloader.c_2), an unpacking source.
public abstract class c_2 extends C_2 {
}
