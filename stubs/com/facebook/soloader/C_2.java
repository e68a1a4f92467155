package com.facebook.soloader;

// Stand-in for SoLoader's UnpackingSoSource (minified com.facebook.soloader.C_2): d(flags) = prepare, which
// unpacks the libraries; this stand-in has none to unpack.
import java.io.IOException;

public abstract class C_2 extends y_2 {
    public void d(int flags) throws IOException {
    }
}
