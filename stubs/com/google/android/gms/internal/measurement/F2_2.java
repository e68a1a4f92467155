package com.google.android.gms.internal.measurement;

// Stand-in for a Play services measurement flag set (minified measurement.F2_2).
public interface F2_2 {
}
