/*
 * Parcelable holder for a title, a list and a timestamp, written in that order, which the reading
 * side must match.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableRecords implements Parcelable {
    public static final Parcelable.Creator<ParcelableRecords> CREATOR = new android.support.v4.media.c_2(22);
    public ArrayList items;
    public String title;
    public long timestamp;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        // writeStringList expects String elements, so items must hold only Strings.
        parcel.writeStringList(this.items);
        parcel.writeLong(this.timestamp);
    }
}
