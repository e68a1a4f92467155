/*
 * Only the request count and the two flags are parceled, so a request read back has an empty list
 * and a null configuration, where Play services' class parcels the location requests themselves.
 */
package app.locationsettings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Play services' LocationSettingsRequest: the location requests, whether BLE is needed
// (alwaysShow, needBle) and the configuration.
public class SettingsRequest implements Parcelable {
    public final List requests;
    public final boolean alwaysShow;
    public final boolean needBle;
    public final Object configuration;

    public SettingsRequest(List requests, boolean alwaysShow, boolean needBle, Object configuration) {
        this.requests = requests;
        this.alwaysShow = alwaysShow;
        this.needBle = needBle;
        this.configuration = configuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requests == null ? 0 : requests.size());
        dest.writeInt(alwaysShow ? 1 : 0);
        dest.writeInt(needBle ? 1 : 0);
    }

    public static final Creator<SettingsRequest> CREATOR = new Creator<SettingsRequest>() {
        @Override
        public SettingsRequest createFromParcel(Parcel in) {
            int count = in.readInt();
            return new SettingsRequest(new ArrayList(count), in.readInt() == 1, in.readInt() == 1, null);
        }

        @Override
        public SettingsRequest[] newArray(int size) {
            return new SettingsRequest[size];
        }
    };
}
