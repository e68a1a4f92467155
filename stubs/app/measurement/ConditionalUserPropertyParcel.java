/*
 * Only the package and name are parceled, where Play services' conditional property also carries
 * the origin, the property value and its trigger details.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for Play services' measurement ConditionalUserPropertyParcel: a conditional property's package and name (called app.measurement.ConditionalUserPropertyParcel by the code).
public class ConditionalUserPropertyParcel implements Parcelable {
    public final String packageName;
    public final String name;

    public ConditionalUserPropertyParcel(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(name);
    }

    public static final Creator<ConditionalUserPropertyParcel> CREATOR = new Creator<ConditionalUserPropertyParcel>() {
        @Override
        public ConditionalUserPropertyParcel createFromParcel(Parcel in) {
            return new ConditionalUserPropertyParcel(in.readString(), in.readString());
        }

        @Override
        public ConditionalUserPropertyParcel[] newArray(int size) {
            return new ConditionalUserPropertyParcel[size];
        }
    };
}
