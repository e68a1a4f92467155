package app.model;

import java.util.Date;

/**
 * A group chat of the group messages (table message_group), seen by one local user
 * (appUserInfoId) of one school. id is the local row id, groupId the server's GroupID.
 * notifyFlag and muteFlag are the group info screen's names of isAllowMemberReply and isArchive
 * (its AllowReply and ArchiveChat switches); selected is screen state and is not stored.
 */
public class MessageGroup {
    public int id;
    public String chineseName;
    public String englishName;
    public int groupId;
    public Date latestMessageDate;
    public int appUserInfoId;
    public String schoolCode;
    public int communicationMode;
    public int groupType;
    public int groupApiVersion;
    public int groupUserType;
    public int previousAddedUserType;
    public int isAllowMemberReply;
    public int isArchive;
    public int allowReplyTime;
    public int muteFlag;
    public int notifyFlag;
    public int selected;
    // A group closed to members' posts (only copying is offered) and a school's manual non-office-hour
    // switch; the group list of this build carries neither, so both stay 0.
    public int postRestricted;
    public int nonOfficeHourEnabled;
    // Colour stripe level (1-3) and "highlighted" badge of a group row; the group list of this build sets
    // neither, so both stay 0.
    public int statusLevel;
    public int highlightFlag;

    public MessageGroup(int id, String chineseName, String englishName, int groupId, Date latestMessageDate, int appUserInfoId, String schoolCode, int communicationMode, int groupType, int groupApiVersion, int groupUserType, int previousAddedUserType, int isAllowMemberReply, int isArchive, int allowReplyTime) {
        this.id = id;
        this.chineseName = chineseName;
        this.englishName = englishName;
        this.groupId = groupId;
        this.latestMessageDate = latestMessageDate;
        this.appUserInfoId = appUserInfoId;
        this.schoolCode = schoolCode;
        this.communicationMode = communicationMode;
        this.groupType = groupType;
        this.groupApiVersion = groupApiVersion;
        this.groupUserType = groupUserType;
        this.previousAddedUserType = previousAddedUserType;
        this.isAllowMemberReply = isAllowMemberReply;
        this.isArchive = isArchive;
        this.allowReplyTime = allowReplyTime;
        this.notifyFlag = isAllowMemberReply;
        this.muteFlag = isArchive;
    }

    /** A group just received from the server, not stored yet: no local id, no message yet. */
    public MessageGroup(String chineseName, String englishName, int groupId, int appUserInfoId, String schoolCode, int communicationMode, int groupType, int groupApiVersion, int groupUserType, int isAllowMemberReply, int isArchive, int allowReplyTime) {
        this(0, chineseName, englishName, groupId, new Date(), appUserInfoId, schoolCode, communicationMode, groupType, groupApiVersion, groupUserType, 0, isAllowMemberReply, isArchive, allowReplyTime);
    }
}
