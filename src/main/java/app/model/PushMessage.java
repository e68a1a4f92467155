/*
 * Carries one inbox message as public fields and doubles as a home-list row: the main constructor
 * passes kind 0 to the BaseLesson constructor and copies title and timeStamp into the inherited
 * text and date. The two shorter constructors each delegate to it and fill the values they lack
 * with 0, so every field assignment happens in one place.
 */
package app.model;

import java.sql.Timestamp;
import java.util.Date;

/**
 * A push notification of the inbox (table push_message). The 21-value form is a message just
 * received from the server or a push service: it has no local id yet and is unread, not sent
 * back as read and not deleted. On the home list it is a lesson row of kind 0 (its title and time).
 */
public class PushMessage extends BaseLesson {
    /**
     * Local row id; 0 means the message has not been stored yet, which is what the 21-value
     * constructor passes.
     */
    public int messageId;
    public int appAccountId;
    public int appTeacherId;
    public String schoolCode;
    /**
     * The server's message id; the star and pin replies match the stored row by this id together
     * with appTeacherId.
     */
    public int intranetReferenceId;
    public String title;
    public String content;
    public Timestamp timeStamp;
    /**
     * Read, read-sent and deleted flags are kept as ints, and the shorter constructors pass 0 for
     * whichever of them they lack.
     */
    public int isRead;
    public int isReadStatusSent;
    public int isDeleted;
    public String fromModule;
    public String moduleRecordId;
    public String attachmentUrl;
    public int responseNoted;
    public Date responseNotedTime;
    public int isImportant;
    /**
     * Stored as 0 or 1: the star reply sets the column to 1 minus its value, so 1 becomes 0 and 0
     * becomes 1.
     */
    public int isStarred;
    public int isPinned;
    public String meetingUrl;
    public String fileAttachmentUrl;
    public String fileName;
    public String moduleTargetType;
    public int categoryId;
    public String moduleExtraInfo;

    public PushMessage(int messageId, int appAccountId, int appTeacherId, String schoolCode, int intranetReferenceId, String title, String content, Timestamp timeStamp, int isRead, int isReadStatusSent, int isDeleted, String fromModule, String moduleRecordId, String attachmentUrl, int responseNoted, Date responseNotedTime, int isImportant, int isStarred, int isPinned, String meetingUrl, String fileAttachmentUrl, String fileName, String moduleTargetType, int categoryId, String moduleExtraInfo) {
        // The superclass call must come first, and text and date are then filled from the same
        // title and timeStamp, so later changes to title or timeStamp do not reach the home row.
        super(0);
        this.text = title;
        this.date = timeStamp;
        this.messageId = messageId;
        this.appAccountId = appAccountId;
        this.appTeacherId = appTeacherId;
        this.schoolCode = schoolCode;
        this.intranetReferenceId = intranetReferenceId;
        this.title = title;
        this.content = content;
        this.timeStamp = timeStamp;
        this.isRead = isRead;
        this.isReadStatusSent = isReadStatusSent;
        this.isDeleted = isDeleted;
        this.fromModule = fromModule;
        this.moduleRecordId = moduleRecordId;
        this.attachmentUrl = attachmentUrl;
        this.responseNoted = responseNoted;
        this.responseNotedTime = responseNotedTime;
        this.isImportant = isImportant;
        this.isStarred = isStarred;
        this.isPinned = isPinned;
        this.meetingUrl = meetingUrl;
        this.fileAttachmentUrl = fileAttachmentUrl;
        this.fileName = fileName;
        this.moduleTargetType = moduleTargetType;
        this.categoryId = categoryId;
        this.moduleExtraInfo = moduleExtraInfo;
    }

    /** A stored message read without its isDeleted column (taken as not deleted). */
    public PushMessage(int messageId, int appAccountId, int appTeacherId, String schoolCode, int intranetReferenceId, String title, String content, Timestamp timeStamp, int isRead, int isReadStatusSent, String fromModule, String moduleRecordId, String attachmentUrl, int responseNoted, Date responseNotedTime, int isImportant, int isStarred, int isPinned, String meetingUrl, String fileAttachmentUrl, String fileName, String moduleTargetType, int categoryId, String moduleExtraInfo) {
        // Inserts 0 as the eleventh argument, the isDeleted slot between isReadStatusSent and
        // fromModule, while the other 24 values keep their order.
        this(messageId, appAccountId, appTeacherId, schoolCode, intranetReferenceId, title, content, timeStamp, isRead, isReadStatusSent, 0, fromModule, moduleRecordId, attachmentUrl, responseNoted, responseNotedTime, isImportant, isStarred, isPinned, meetingUrl, fileAttachmentUrl, fileName, moduleTargetType, categoryId, moduleExtraInfo);
    }

    /** A new message from the server or a push service, before it is stored. */
    public PushMessage(int appAccountId, int appTeacherId, String schoolCode, int intranetReferenceId, String title, String content, Timestamp timeStamp, String fromModule, String moduleRecordId, String attachmentUrl, int responseNoted, Date responseNotedTime, int isImportant, int isStarred, int isPinned, String meetingUrl, String fileAttachmentUrl, String fileName, String moduleTargetType, int categoryId, String moduleExtraInfo) {
        // Maps 21 values onto 25 slots: a 0 goes first for messageId, and three more zeros go
        // after timeStamp for isRead, isReadStatusSent and isDeleted.
        this(0, appAccountId, appTeacherId, schoolCode, intranetReferenceId, title, content, timeStamp, 0, 0, 0, fromModule, moduleRecordId, attachmentUrl, responseNoted, responseNotedTime, isImportant, isStarred, isPinned, meetingUrl, fileAttachmentUrl, fileName, moduleTargetType, categoryId, moduleExtraInfo);
    }
}
