package com.facebook.soloader;

// Stand-in for SoLoader's SoLoaderULError (minified com.facebook.soloader.x_2): a = the library's name.
public class x_2 extends UnsatisfiedLinkError {
    public final String a;

    public x_2(String soName, String message) {
        super(message);
        this.a = soName;
    }
}
