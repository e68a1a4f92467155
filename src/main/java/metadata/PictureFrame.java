/*
 * Holds one embedded picture's metadata as an immutable value: picture type, MIME type,
 * description, width, height, colour depth, colour count and the raw image bytes. read decodes
 * these fields from a byte source in a fixed order. The Parcel constructor and writeToParcel carry
 * the same fields in one shared order, and populateMetadata passes only the picture type and bytes
 * to a builder. equals and hashCode both cover every field and treat the image bytes by content.
 */
package metadata;

import encoding.ReaderInfo;

import util.LessonViewHolder;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Z_2;

import java.util.Arrays;

import media.AttendanceHolder;
import media.Circular;
import media.MetadataEntry;

import parcels.ParcelCreator;

import util.DigitalChannelPhoto;

public final class PictureFrame implements MetadataEntry {
    public static final Parcelable.Creator<PictureFrame> CREATOR = new ParcelCreator(27);

    public final int pictureType;

    public final String mimeType;

    public final String description;

    public final int width;

    public final int height;

    public final int depth;

    public final int numColors;

    public final byte[] pictureData;

    public PictureFrame(int pictureType, String mimeType, String description, int width, int height, int depth, int numColors, byte[] pictureData) {
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.numColors = numColors;
        this.pictureData = pictureData;
    }

    /**
     * Fields are consumed in stream order, and each string is preceded by an int giving its
     * length.
     */
    public static PictureFrame read(LessonViewHolder data) {
        int pictureType = data.readInt();
        // The length argument is read before readString runs, since Java evaluates arguments
        // first; AttendanceHolder then normalises the MIME text.
        String mimeType = AttendanceHolder.normalizeMimeType(data.readString(data.readInt(), ReaderInfo.MIME_CHARSET));
        String description = data.readString(data.readInt(), ReaderInfo.TEXT_CHARSET);
        int width = data.readInt();
        int height = data.readInt();
        int depth = data.readInt();
        int numColors = data.readInt();
        int pictureDataLength = data.readInt();
        // The array is sized by the length read just before it, so a negative value throws
        // NegativeArraySizeException.
        byte[] pictureData = new byte[pictureDataLength];
        data.readBytes(pictureData, 0, pictureDataLength);
        return new PictureFrame(pictureType, mimeType, description, width, height, depth, numColors, pictureData);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        PictureFrame other;
        if (this == obj) {
            return true;
        }
        // Exact class equality is required, and Arrays.equals compares the picture bytes element
        // by element rather than by reference.
        if (obj != null && PictureFrame.class == obj.getClass() && this.pictureType == (other = (PictureFrame) obj).pictureType && this.mimeType.equals(other.mimeType) && this.description.equals(other.description) && this.width == other.width && this.height == other.height && this.depth == other.depth && this.numColors == other.numColors && Arrays.equals(this.pictureData, other.pictureData)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from 527, which is 17 times 31, folds in each field with multiplier 31 in
        // declaration order, and adds Arrays.hashCode so the bytes count by content, as they do in
        // equals.
        return Arrays.hashCode(this.pictureData) + ((((((((Z_2.i(Z_2.i((527 + this.pictureType) * 31, 31, this.mimeType), 31, this.description) + this.width) * 31) + this.height) * 31) + this.depth) * 31) + this.numColors) * 31);
    }

    @Override
    public final void populateMetadata(Circular builder) {
        builder.addPicture(this.pictureType, this.pictureData);
    }

    @Override
    public final String toString() {
        return "Picture: mimeType=" + this.mimeType + ", description=" + this.description;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // This write order must stay in step with the read order in the Parcel constructor.
        dest.writeInt(this.pictureType);
        dest.writeString(this.mimeType);
        dest.writeString(this.description);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.depth);
        dest.writeInt(this.numColors);
        dest.writeByteArray(this.pictureData);
    }

    public PictureFrame(Parcel in) {
        this.pictureType = in.readInt();
        String readString = in.readString();
        int apiLevel = DigitalChannelPhoto.API_LEVEL;
        this.mimeType = readString;
        this.description = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.depth = in.readInt();
        this.numColors = in.readInt();
        this.pictureData = in.createByteArray();
    }
}
