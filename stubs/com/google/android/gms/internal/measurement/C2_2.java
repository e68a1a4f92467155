package com.google.android.gms.internal.measurement;

// Stand-in for a Play services measurement flag supplier (minified measurement.C2_2): b.a() the flags.
public final class C2_2 {
    public static final C2_2 b = new C2_2();

    public Object a() {
        return new F2_2() {
        };
    }
}
