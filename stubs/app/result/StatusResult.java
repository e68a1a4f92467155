package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

// Stand-in for Play services' LocationSettingsResult: the status of a location settings check.
public class StatusResult implements Parcelable {
    public final Status status;

    public StatusResult(Status status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the status is parcelled; Play services' LocationSettingsResult also carries
        // LocationSettingsStates.
        status.writeToParcel(dest, flags);
    }

    public static final Creator<StatusResult> CREATOR = new Creator<StatusResult>() {
        @Override
        public StatusResult createFromParcel(Parcel in) {
            return new StatusResult(Status.CREATOR.createFromParcel(in));
        }

        @Override
        public StatusResult[] newArray(int size) {
            return new StatusResult[size];
        }
    };
}
