/*
 * Describes one user who can join a group or album audience and travels between screens as a
 * Parcel. writeToParcel writes the twelve constructor values and then selected, and CREATOR reads
 * them back in that same order through the full constructor, so both sides must change together.
 */
package app.model;

/**
 * A user that may be added to a group or an album's audience (tables group_target_user and
 * album_group_target_user): a teacher, student or parent, with class and relation texts.
 * selected is the tick of the pick lists.
 */
public class TargetUserItem implements android.os.Parcelable {
    public int appUserInfoId;
    public int intranetUserId;
    public String schoolCode;
    public String userNameEn;
    public String userNameCh;
    public String classNameAndNumberEn;
    public String classNameAndNumberCh;
    public String relationEn;
    public String relationCh;
    public int userType;
    public int targetType;
    public int orderIndex;
    /**
     * selected is not a constructor argument, so every new item starts unticked (false) until a
     * pick list sets it.
     */
    public boolean selected;

    public TargetUserItem(int appUserInfoId, int intranetUserId, String schoolCode, String userNameEn, String userNameCh, String classNameAndNumberEn, String classNameAndNumberCh, String relationEn, String relationCh, int userType, int targetType, int orderIndex) {
        this.appUserInfoId = appUserInfoId;
        this.intranetUserId = intranetUserId;
        this.schoolCode = schoolCode;
        this.userNameEn = userNameEn;
        this.userNameCh = userNameCh;
        this.classNameAndNumberEn = classNameAndNumberEn;
        this.classNameAndNumberCh = classNameAndNumberCh;
        this.relationEn = relationEn;
        this.relationCh = relationCh;
        this.userType = userType;
        this.targetType = targetType;
        this.orderIndex = orderIndex;
    }

    /** A user of an album's audience, which has no target type or order. */
    public TargetUserItem(int appUserInfoId, int intranetUserId, String schoolCode, String userNameEn, String userNameCh, String classNameAndNumberEn, String classNameAndNumberCh, String relationEn, String relationCh, int userType) {
        // Passes 0 for both targetType and orderIndex, which then also go into the Parcel as 0.
        this(appUserInfoId, intranetUserId, schoolCode, userNameEn, userNameCh, classNameAndNumberEn, classNameAndNumberCh, relationEn, relationCh, userType, 0, 0);
    }

    // The album screens hand picked users to each other in Intent extras (previousTargetList,
    // newTargetList).
    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only ints and strings, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        out.writeInt(appUserInfoId);
        out.writeInt(intranetUserId);
        out.writeString(schoolCode);
        out.writeString(userNameEn);
        out.writeString(userNameCh);
        out.writeString(classNameAndNumberEn);
        out.writeString(classNameAndNumberCh);
        out.writeString(relationEn);
        out.writeString(relationCh);
        out.writeInt(userType);
        out.writeInt(targetType);
        out.writeInt(orderIndex);
        // The boolean goes last as 1 or 0, after the twelve values the constructor takes.
        out.writeInt(selected ? 1 : 0);
    }

    public static final android.os.Parcelable.Creator<TargetUserItem> CREATOR = new android.os.Parcelable.Creator<TargetUserItem>() {
        @Override
        public TargetUserItem createFromParcel(android.os.Parcel in) {
            // Java evaluates arguments left to right, so the reads fill the constructor in written
            // order: two ints, seven strings, then three ints.
            TargetUserItem item = new TargetUserItem(in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt());
            // Any int other than 1 reads as false; writeToParcel writes 1 only for true.
            item.selected = in.readInt() == 1;
            return item;
        }

        @Override
        public TargetUserItem[] newArray(int size) {
            return new TargetUserItem[size];
        }
    };
}
