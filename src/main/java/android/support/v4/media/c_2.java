package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;
import app.model.ParcelableLesson;
import app.model.ParcelableRecords;
import java.util.ArrayList;
import java.util.Date;

/**
 * The app's Parcelable creators, one per kind: 18 reads a digital-channel photo
 * (ParcelableLesson), 22 a sticker pack (ParcelableRecords), each in the order its
 * writeToParcel writes.
 */
public final class c_2 implements Parcelable.Creator {
    public final int a;

    public c_2(int i) {
        this.a = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.a) {
            case 18: {
                ParcelableLesson lesson = new ParcelableLesson();
                lesson.idA = parcel.readInt();
                lesson.idB = parcel.readInt();
                lesson.isFirst = parcel.readByte() != 0;
                lesson.isLast = parcel.readByte() != 0;
                lesson.slot = parcel.readInt();
                lesson.type = parcel.readInt();
                lesson.name = parcel.readString();
                lesson.active = parcel.readByte() != 0;
                lesson.level = parcel.readInt();
                lesson.code = parcel.readString();
                lesson.room = parcel.readString();
                lesson.teacher = parcel.readString();
                lesson.location = parcel.readString();
                lesson.startIndex = parcel.readInt();
                lesson.endIndex = parcel.readInt();
                lesson.count = parcel.readInt();
                lesson.title = parcel.readString();
                lesson.date = new Date(parcel.readLong());
                lesson.remarkA = parcel.readString();
                lesson.remarkB = parcel.readString();
                lesson.flagged = parcel.readByte() != 0;
                lesson.extra = parcel.readString();
                return lesson;
            }
            case 22: {
                ParcelableRecords records = new ParcelableRecords();
                records.title = parcel.readString();
                records.items = parcel.createStringArrayList();
                records.timestamp = parcel.readLong();
                return records;
            }
            default:
                throw new IllegalArgumentException("Parcelable kind " + this.a);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.a) {
            case 18:
                return new ParcelableLesson[i];
            case 22:
                return new ParcelableRecords[i];
            default:
                throw new IllegalArgumentException("Parcelable kind " + this.a);
        }
    }
}
