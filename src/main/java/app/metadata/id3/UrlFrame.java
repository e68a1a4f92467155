/*
 * Holds an ID3 URL frame with a caller-chosen id, a description and a URL, along with value
 * equality and Parcel support. Because the id varies, it is part of the parcel. writeToParcel
 * writes the id, description and url, and the Parcel constructor reads them in that same order.
 */
package app.metadata.id3;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Z_2;

import app.common.ObjectUtils;
import app.parcel.IndexedCreator;

public final class UrlFrame extends Id3Frame {
    public static final Parcelable.Creator<UrlFrame> CREATOR = new IndexedCreator(11);

    public final String description;

    public final String url;

    public UrlFrame(String str, String str2, String str3) {
        super(str);
        this.description = str2;
        this.url = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || UrlFrame.class != obj.getClass()) {
            return false;
        }
        UrlFrame urlFrame = (UrlFrame) obj;
        // id is dereferenced directly and so must be non-null, while description and url may be
        // null.
        return this.id.equals(urlFrame.id) && ObjectUtils.equal(this.description, urlFrame.description) && ObjectUtils.equal(this.url, urlFrame.url);
    }

    @Override
    public final int hashCode() {
        int i = Z_2.i(527, 31, this.id);
        String str = this.description;
        // Follows the same multiply-by-31 chain as PrivFrame, with a null description or url
        // adding 0.
        int i2 = (i + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.url;
        return i2 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return this.id + ": url=" + this.url;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.description);
        parcel.writeString(this.url);
    }

    public UrlFrame(Parcel parcel) {
        // The id must be read first because the superclass constructor needs it before the
        // remaining fields are read.
        super(parcel.readString());
        int i = ObjectUtils.sdkVersion;
        this.description = parcel.readString();
        this.url = parcel.readString();
    }
}
