package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * A set of digital-channel photos: the photos picked on a screen (their ids in photos, handed
 * between screens through ObservableViewModel), or a highlight (table
 * digital_channel_highlight) with its title, description, dates, cover path and photos (its
 * media ids, which the highlight list reply gives).
 */
public class PhotoList implements Parcelable {
    public int id;
    public String title;
    public String description;
    public String startDate;
    public String endDate;
    public String path;
    public String date;
    public int photoCount;
    public ArrayList photos = new ArrayList();

    public static final Parcelable.Creator<PhotoList> CREATOR = new Parcelable.Creator<PhotoList>() {
        @Override
        public PhotoList createFromParcel(Parcel in) {
            PhotoList list = new PhotoList();
            list.id = in.readInt();
            list.title = in.readString();
            list.description = in.readString();
            list.startDate = in.readString();
            list.endDate = in.readString();
            list.path = in.readString();
            list.date = in.readString();
            list.photoCount = in.readInt();
            list.photos = in.readArrayList(PhotoList.class.getClassLoader());
            return list;
        }

        @Override
        public PhotoList[] newArray(int size) {
            return new PhotoList[size];
        }
    };

    public ArrayList getItems() {
        return this.photos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.title);
        out.writeString(this.description);
        out.writeString(this.startDate);
        out.writeString(this.endDate);
        out.writeString(this.path);
        out.writeString(this.date);
        out.writeInt(this.photoCount);
        out.writeList(this.photos);
    }
}
