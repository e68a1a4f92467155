package com.google.android.gms.location;

// Stand-in for Play services' LocationRequest (minified fields): a = priority, b = interval ms, c = fastest
// interval ms, d = fastest interval set explicitly, i = wait for an accurate location.
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public int a = 102;
    public long b = 3600000L;
    public long c = 600000L;
    public boolean d;
    public boolean i;
}
