package com.facebook.soloader;

// Stand-in for SoLoader's SoLoaderCorruptedLibFileError (minified com.facebook.soloader.w_2).
public class w_2 extends x_2 {
    public w_2(String soName, String message) {
        super(soName, message);
    }
}
