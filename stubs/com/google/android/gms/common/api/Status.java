/*
 * Holds a status code and message and parcels just those two as plain values, unlike Play
 * services' safe-parcel layout, which also carries a resolution.
 */
package com.google.android.gms.common.api;

// Stand-in for Play services' Status (minified members): b = status code, d = message, c() = isSuccess;
// f = RESULT_SUCCESS, h = RESULT_INTERNAL_ERROR.
import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    public static final Status f = new Status(0, null);
    public static final Status h = new Status(8, null);
    public final int b;
    public final String d;

    public Status(int statusCode, String statusMessage) {
        this.b = statusCode;
        this.d = statusMessage;
    }

    public boolean c() {
        return b <= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(b);
        dest.writeString(d);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt(), in.readString());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    @Override
    public String toString() {
        return "Status{statusCode=" + b + ", message=" + d + "}";
    }
}
