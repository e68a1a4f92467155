/*
 * Holds an ID3 PRIV frame, made of an owner string and a raw private byte array, with value
 * equality and Parcel support. writeToParcel writes the owner and then the data, and the Parcel
 * constructor reads them back in the same order. The id is always "PRIV" and is not written to the
 * parcel.
 */
package app.metadata.id3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import app.common.ObjectUtils;
import app.parcel.IndexedCreator;

public final class PrivFrame extends Id3Frame {
    public static final Parcelable.Creator<PrivFrame> CREATOR = new IndexedCreator(9);

    public final String owner;

    public final byte[] privateData;

    public PrivFrame(String str, byte[] bArr) {
        super("PRIV");
        this.owner = str;
        this.privateData = bArr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requiring an exact class match means a subclass instance is never equal. The bytes are
        // compared by content, not by reference.
        if (obj == null || PrivFrame.class != obj.getClass()) {
            return false;
        }
        PrivFrame privFrame = (PrivFrame) obj;
        return ObjectUtils.equal(this.owner, privFrame.owner) && Arrays.equals(this.privateData, privFrame.privateData);
    }

    @Override
    public final int hashCode() {
        String str = this.owner;
        // Computes (527 + ownerHash) * 31 + Arrays.hashCode(privateData). A null owner contributes
        // 0, which keeps the hash consistent with equals.
        return Arrays.hashCode(this.privateData) + ((527 + (str != null ? str.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return this.id + ": owner=" + this.owner;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.owner);
        parcel.writeByteArray(this.privateData);
    }

    public PrivFrame(Parcel parcel) {
        super("PRIV");
        String readString = parcel.readString();
        int i = ObjectUtils.sdkVersion;
        this.owner = readString;
        this.privateData = parcel.createByteArray();
    }
}
