package app.model;

/**
 * A person of the group messages (table group_message_user_info): the teacher himself
 * (recordType "T") or another member. appUserInfoId is the local row id, intranetUserId the
 * school's user id.
 */
public class UserInfo {
    public int appUserInfoId;
    public int intranetUserId;
    public int appTeacherId;
    public String chineseName;
    public String englishName;
    public String titleChinese;
    public String titleEnglish;
    public String recordType;
    public String schoolCode;

    public UserInfo(int appUserInfoId, int intranetUserId, int appTeacherId, String chineseName, String englishName, String recordType, String schoolCode) {
        this.appUserInfoId = appUserInfoId;
        this.intranetUserId = intranetUserId;
        this.appTeacherId = appTeacherId;
        this.chineseName = chineseName;
        this.englishName = englishName;
        this.recordType = recordType;
        this.schoolCode = schoolCode;
    }

    /** A person not stored yet (no local id). */
    public UserInfo(String chineseName, String englishName, int intranetUserId, String recordType, int appTeacherId, String schoolCode) {
        this(0, intranetUserId, appTeacherId, chineseName, englishName, recordType, schoolCode);
    }

    public int getUserId() {
        return this.appUserInfoId;
    }

    public String getChineseName() {
        return this.chineseName;
    }

    public String getEnglishName() {
        return this.englishName;
    }

    public String getSchoolCode() {
        return this.schoolCode;
    }

    /** The record type ("T" the teacher himself). */
    public String getUserType() {
        return this.recordType;
    }

    public void setUserType(String userType) {
        this.recordType = userType;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setIntranetUserId(int intranetUserId) {
        this.intranetUserId = intranetUserId;
    }

    public void setAppTeacherId(int appTeacherId) {
        this.appTeacherId = appTeacherId;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }
}
