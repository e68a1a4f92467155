/*
 * Only the event name and origin cross a parcel, where Play services' event parcel also holds the
 * event params and a timestamp.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for Play services' measurement EventParcel: an event's name and origin (called app.measurement.ClassListFragment by the code).
public class ClassListFragment implements Parcelable {
    public final String name;
    public final String origin;

    public ClassListFragment(String name, String origin) {
        this.name = name;
        this.origin = origin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(origin);
    }

    public static final Creator<ClassListFragment> CREATOR = new Creator<ClassListFragment>() {
        @Override
        public ClassListFragment createFromParcel(Parcel in) {
            return new ClassListFragment(in.readString(), in.readString());
        }

        @Override
        public ClassListFragment[] newArray(int size) {
            return new ClassListFragment[size];
        }
    };
}
