package app.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for a Play services request parcel sent one-way to a module service: its values.
public class RequestData implements Parcelable {
    public final Bundle values;

    public RequestData(Bundle values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }
}
