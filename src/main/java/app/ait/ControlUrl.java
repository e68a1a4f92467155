/*
 * A parcelable pair of an integer control code and a URL, whose toString starts with
 * "Ait(controlCode=".
 */
package app.ait;

import app.parcel.ParcelCreator;
import app.text.StringUtils;

import android.os.Parcel;
import android.os.Parcelable;

import k0.C_2;

public final class ControlUrl implements C_2 {
    public static final Parcelable.Creator<ControlUrl> CREATOR = new ParcelCreator(20);
    public final int controlCode;
    public final String url;

    @Override // k0.C_2
    public final int describeContents() {
        return 0;
    }

    public ControlUrl(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Ait(controlCode=");
        sb.append(this.controlCode);
        sb.append(",url=");
        return StringUtils.appendAll(sb, this.url, ")");
    }

    @Override // k0.C_2
    public final void writeToParcel(Parcel parcel, int i) {
        // The URL is written before the control code, so whatever reads this parcel back must read
        // the string first and the int second.
        parcel.writeString(this.url);
        parcel.writeInt(this.controlCode);
    }
}
