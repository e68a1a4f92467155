package app.model;

/**
 * A user that may be added to a group or an album's audience (tables group_target_user and
 * album_group_target_user): a teacher, student or parent, with class and relation texts.
 * selected is the tick of the pick lists.
 */
public class TargetUserItem {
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
        this(appUserInfoId, intranetUserId, schoolCode, userNameEn, userNameCh, classNameAndNumberEn, classNameAndNumberCh, relationEn, relationCh, userType, 0, 0);
    }
}
