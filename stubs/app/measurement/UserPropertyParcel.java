/*
 * The value is a single string here, where Play services' user attribute holds a set time, an
 * origin and a long, double or string value.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for Play services' measurement UserAttributeParcelable: a user property's name and value (called app.measurement.UserPropertyParcel by the code).
public class UserPropertyParcel implements Parcelable {
    public final String name;
    public final String value;

    public UserPropertyParcel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Creator<UserPropertyParcel> CREATOR = new Creator<UserPropertyParcel>() {
        @Override
        public UserPropertyParcel createFromParcel(Parcel in) {
            return new UserPropertyParcel(in.readString(), in.readString());
        }

        @Override
        public UserPropertyParcel[] newArray(int size) {
            return new UserPropertyParcel[size];
        }
    };
}
