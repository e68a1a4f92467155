package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for Play services' measurement parcel helper (zzbo): a = class loader, c writes a parcelable
// or a 0 for none.
public final class r_2 {
    public static final ClassLoader a = r_2.class.getClassLoader();

    public static void c(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
