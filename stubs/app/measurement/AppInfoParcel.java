/*
 * Only the package and version name cross a parcel, as two strings in that order, where Play
 * services' app metadata carries many more fields.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for Play services' measurement AppMetadata parcel: the app's package and version (called app.measurement.AppInfoParcel by the code).
public class AppInfoParcel implements Parcelable {
    public final String packageName;
    public final String versionName;

    public AppInfoParcel(String packageName, String versionName) {
        this.packageName = packageName;
        this.versionName = versionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(versionName);
    }

    public static final Creator<AppInfoParcel> CREATOR = new Creator<AppInfoParcel>() {
        @Override
        public AppInfoParcel createFromParcel(Parcel in) {
            return new AppInfoParcel(in.readString(), in.readString());
        }

        @Override
        public AppInfoParcel[] newArray(int size) {
            return new AppInfoParcel[size];
        }
    };
}
