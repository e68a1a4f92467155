/*
 * Stores and reads the app's local SQLCipher database. It covers message groups, members,
 * messages, attachments, user info, announcements, circulars, school flags, module access rights,
 * target-user lists, and photo albums, categories and photos. Model objects are turned into rows,
 * and cursor rows are turned back into model objects. The constructors load the SQLCipher native
 * libraries and register a DatabaseOpener with DatabaseManager. After that, each query or write
 * method puts a handle from DatabaseManager.openDatabase into the shared database field, either
 * through openDatabase or directly, runs its SQL, closes its cursor and then calls
 * DatabaseManager's closeDatabase, itself or through a release method. Album, category and photo
 * helpers open and release on their own, so callers that use them inside their own open span or
 * transaction nest these open and release pairs. Dates are kept as text in the pattern yyyy-MM-dd
 * HH:mm:ss and parsed back with the same pattern.
 */
package app.database;

import app.tasks.AppUtils;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.stream.Collectors;

import app.model.Album;
import app.model.AlbumGroup;
import app.model.Circular;
import app.model.ChatTarget;
import app.model.LessonEntry;
import app.model.MessageGroup;
import app.model.ModuleAccessRight;
import app.model.ParcelableLesson;
import app.model.SchoolEvent;
import app.model.SimpleLesson;
import app.model.StudentItem;
import app.model.TargetUserItem;
import app.model.UserInfo;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public final class MessageDatabase {
    /**
     * Holds the handle from the most recent open in this class, and nested helper calls overwrite
     * it. It is null until the first open, so beginTransaction, setTransactionSuccessful and
     * endTransaction throw NullPointerException if called before any query or write method has
     * run.
     */
    public SQLiteDatabase database;
    /**
     * Changes behaviour only in insertTargetUsers, where 1 writes album_group_target_user and any
     * other value writes group_target_user. openDatabase switches on it, but all its branches make
     * the same call. The context-only constructor fixes it at 2.
     */
    public final int mode;
    /**
     * Passed to DatabaseManager.openDatabase by every open in this class. Both constructors assign
     * the same literal, whatever the mode.
     */
    public final String encryptionKey;

    /**
     * Uses mode 2, loads the SQLCipher native libraries for this context and hands a new
     * DatabaseOpener to DatabaseManager. SQLCipher needs loadLibs before any database is opened,
     * so an instance must be built before any query or write method is called.
     */
    public MessageDatabase(ContextWrapper context) {
        mode = 2;
        this.encryptionKey = "AESKEY";
        SQLiteDatabase.loadLibs(context);
        DatabaseManager.initializeInstance2( new DatabaseOpener(context));
    }

    /**
     * Builds a new SimpleDateFormat on each call, so callers on different threads never share that
     * non-thread-safe formatter. On a ParseException it prints the stack trace and returns null.
     * That is why model objects built from rows with malformed date text end up with a null Date.
     */
    public static Date parseDate(String timestampString) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(timestampString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Calls DatabaseManager's closeDatabase to end one open span. releaseSession and
     * releaseConnection do exactly the same. The announcement methods use this name to pair with
     * their openDatabase call.
     */
    public static void releaseSchoolSession() {
        DatabaseManager.getInstance().closeDatabase();
    } // releaseSchoolSession

    /**
     * Identical to releaseSchoolSession. The album, category, photo and album-group methods use
     * this name to close their open span.
     */
    public static void releaseSession() {
        DatabaseManager.getInstance().closeDatabase();
    } // releaseSession

    /**
     * Identical to the other two release methods. The message-group, member, message, attachment,
     * target-user and user-info methods use this name.
     */
    public static void releaseConnection() {
        DatabaseManager.getInstance().closeDatabase();
    } // releaseConnection

    /**
     * Inverse of parseDate: it formats with the same pattern, so text written here reads back
     * through parseDate. A null Date gives an empty string instead of throwing, which lets
     * updateMessageGroup, insertMessageGroup and updateGroupMessage write rows whose date is
     * unset.
     */
    public static String formatDate(Date date) {
        if (date != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return dateFormat.format(date);
        } else return "";
    }

    /**
     * Returns each member row of one message group as a StudentItem, sorted by the MemberType
     * text. When excludeUser is true, AppUtils.wrapInt builds an extra AppUserInfoID condition
     * from userId that drops that user. When false, userId is ignored. A group with no rows gives
     * an empty list, not null.
     */
    public ArrayList getGroupMembers(int groupId, int userId, boolean excludeUser) {
        openDatabase(encryptionKey);
        ArrayList<StudentItem> result = new ArrayList<StudentItem>();
        String SQL = "SELECT * FROM group_member WHERE AppMessageGroupID = '"+groupId+"' "
                +(excludeUser ? AppUtils.wrapInt( userId, " AND AppUserInfoID != '","' "):"")
                +" ORDER BY MemberType ASC";
        Cursor cursor = database.rawQuery(SQL, null);
        // moveToFirst returns false on an empty result, which skips the do-while. Without this
        // check the loop body would read from a cursor that is not positioned on a row. The same
        // guard is used by every row-reading loop below.
        if (cursor.moveToFirst()) {
            do {
                int AppGroupMemberID = cursor.getInt( cursor.getColumnIndex( "AppGroupMemberID" ) );
                String MemberType = cursor.getString( cursor.getColumnIndex( "MemberType" ) );
                int AppUserInfoID = cursor.getInt( cursor.getColumnIndex( "AppUserInfoID" ) );
                StudentItem gm = new StudentItem( AppGroupMemberID,AppUserInfoID,groupId, MemberType);
                result.add( gm );
            } while (cursor.moveToNext());
        } // if
        // The cursor is closed before the release call, so no cursor opened here outlives this
        // method's open span.
        cursor.close();
        releaseConnection();
        return result;
    } // getGroupMembers

    /**
     * Collects the AppUserInfoID of each album_group_member row of one list type, sorted by
     * MemberTypeID. The condition built by AppUtils.wrapInt always leaves out currentUserId.
     * Repeated ids are kept as separate entries, because no DISTINCT is applied.
     */
    public ArrayList getAlbumGroupMemberIds(int currentUserId, int ListTypeID) {
        openDatabase(encryptionKey);
        ArrayList<Integer> result = new ArrayList<Integer>();
        String SQL = "SELECT * FROM album_group_member WHERE ListTypeID = '"+ListTypeID+"' "
                +AppUtils.wrapInt( currentUserId, " AND AppUserInfoID != '","' ")
                +" ORDER BY MemberTypeID ASC";
        Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                int AppUserInfoID = cursor.getInt( cursor.getColumnIndex( "AppUserInfoID" ) );
                result.add( AppUserInfoID );
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseSession();
        return result;
    } // getAlbumGroupMemberIds

    /**
     * Rewrites FilePath on every attachment row of the given message. AppGroupMessageID is also
     * put into the row, but it gets the same value as the WHERE argument, so the key does not
     * change. If no row matches, zero rows are updated and nothing is inserted.
     */
    public void updateAttachmentPath(int AppGroupMessageID, String path) {
        openDatabase( encryptionKey );
        ContentValues row = new ContentValues();
        row.put( "FilePath", path );
        row.put( "AppGroupMessageID", AppGroupMessageID );
        String whereClause = "AppGroupMessageID = ?";
        String[] whereArgs = {"" + AppGroupMessageID};
        database.update( "group_message_attachment", row, whereClause, whereArgs );
        releaseConnection();
    } // updateAttachmentPath

    /**
     * Lists the groups owned by one AppUserInfoID in one school as MessageGroup objects. teacherID
     * and schoolCode come from the arguments rather than the columns; because the WHERE clause
     * filters on both, they equal the row's values.
     */
    public ArrayList getMessageGroups(int teacherID, String schoolCode) {
        openDatabase( encryptionKey );
        ArrayList<MessageGroup> result = new ArrayList<MessageGroup>();
        // The name column used for the final sort depends on whether the string from e_2.F()
        // contains "en": GroupEnglishName if it does, GroupChineseName otherwise.
        String messageGroupName = (e_2.F().contains("en") ? "GroupEnglishName" : "GroupChineseName");

        // The sort puts IsArchive 0 before 1. strftime('%s', LatestMessageDate) then turns the
        // stored date text into Unix seconds, so newer groups come first. Date text SQLite cannot
        // read gives NULL, which sorts last under DESC. Groups whose dates are equal are sorted by
        // name.
        String SQL = "SELECT * FROM message_group WHERE SchoolCode = '"+schoolCode+"' AND AppUserInfoID = '"+teacherID+"' ORDER BY IsArchive ASC, strftime('%s', LatestMessageDate) DESC, "+messageGroupName+" ASC";
        Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                int AppMessageGroupID = cursor.getInt( cursor.getColumnIndex( "AppMessageGroupID" ) );
                String GroupChineseName = cursor.getString( cursor.getColumnIndex( "GroupChineseName" ) );
                String GroupEnglishName = cursor.getString( cursor.getColumnIndex( "GroupEnglishName" ) );
                int GroupID = cursor.getInt( cursor.getColumnIndex( "GroupID" ) );
                String latestDate = cursor.getString( cursor.getColumnIndex( "LatestMessageDate" ) );
                // Malformed LatestMessageDate text leaves the model's date null, through
                // parseDate.
                Date LatestMessageDate = parseDate( latestDate );
                int CommunicationMode = cursor.getInt( cursor.getColumnIndex( "CommunicationMode" ) );
                int GroupType = cursor.getInt( cursor.getColumnIndex( "GroupType" ) );
                int GroupApiVersion = cursor.getInt( cursor.getColumnIndex( "GroupApiVersion" ) );
                int GroupUserType = cursor.getInt( cursor.getColumnIndex( "GroupUserType" ) );
                int PreviousAddedUserType = cursor.getInt( cursor.getColumnIndex( "PreviousAddedUserType" ) );
                int IsAllowMemberReply = cursor.getInt( cursor.getColumnIndex( "IsAllowMemberReply" ) );
                int IsArchive = cursor.getInt( cursor.getColumnIndex( "IsArchive" ) );
                int AllowReplyTime = cursor.getInt( cursor.getColumnIndex( "AllowReplyTime" ) );
                MessageGroup mg = new MessageGroup(
                        AppMessageGroupID,
                        GroupChineseName,
                        GroupEnglishName,
                        GroupID,
                        LatestMessageDate,
                        teacherID,
                        schoolCode,
                        CommunicationMode,
                        GroupType,
                        GroupApiVersion,
                        GroupUserType,
                        PreviousAddedUserType,
                        IsAllowMemberReply,
                        IsArchive,
                        AllowReplyTime);
                result.add( mg );
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getMessageGroups

    /**
     * Overwrites the member row selected by sItem.index as AppGroupMemberID. It writes label to
     * MemberType, total to AppUserInfoID and score to AppMessageGroupID, the same mapping
     * insertGroupMember uses.
     */
    public void updateGroupMember(StudentItem sItem) {
        openDatabase( encryptionKey );
        ContentValues row = new ContentValues();
        row.put( "MemberType", sItem.label );
        row.put( "AppUserInfoID", sItem.total );
        row.put( "AppMessageGroupID", sItem.score );
        String whereClause = "AppGroupMemberID = ?";
        String[] whereArgs = {sItem.index + ""};
        database.update( "group_member", row, whereClause, whereArgs );
        releaseConnection();
    } // updateGroupMember

    /**
     * Returns the teacher's photos that are not hidden and not in the favourite or recommended
     * album, sorted by OrderIndex. The two album lookups run first, each opening and releasing on
     * its own, and the photo query then runs on the handle left in the database field. Both albums
     * must exist for this teacher, for example through ensureFavoriteAlbum and
     * ensureRecommendedAlbum, because .id is read from both results.
     */
    public ArrayList getVisiblePhotos(int AppTeacherID) {
        openDatabase( encryptionKey );
        ArrayList<ParcelableLesson> result = new ArrayList<ParcelableLesson>();

        Album favouriteAlbum = getFavoriteAlbum( AppTeacherID );
        Album recommendedAlbum = getRecommendedAlbum( AppTeacherID );

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The three ? placeholders are bound in order to the teacher id and the two album ids,
        // each as a string. HideInAlbum = 0 keeps only visible rows.
        Cursor cursor = database.query (
                "dc2_photo", // table
                null, // columns
                "AppTeacherID = ? AND AppAlbumID NOT IN (?, ?) AND HideInAlbum = 0", // selection
                new String[]{String.valueOf(AppTeacherID), String.valueOf(favouriteAlbum.id), String.valueOf(recommendedAlbum.id)}, // selectionArgs
                null, // groupBy
                null, // having
                "OrderIndex ASC"); // orderBy

        if (cursor.moveToFirst()) {
            do {
                int AppPhotoID = cursor.getInt( cursor.getColumnIndex( "AppPhotoID" ) );
                int PhotoID = cursor.getInt( cursor.getColumnIndex( "PhotoID" ) );
                // Integer flags are read as true only when exactly 1. The write methods store
                // booleans as 1 or 0, which keeps the round trip consistent.
                boolean CanComment = cursor.getInt( cursor.getColumnIndex( "CanComment" ) ) == 1;
                boolean CanFavorite = cursor.getInt( cursor.getColumnIndex( "CanFavorite" ) ) == 1;
                int CommentTotal = cursor.getInt( cursor.getColumnIndex( "CommentTotal" ) );
                String DateInput = cursor.getString( cursor.getColumnIndex( "DateInput" ) );
                int FavoriteTotal = cursor.getInt( cursor.getColumnIndex( "FavoriteTotal" ) );
                String FilePath = cursor.getString( cursor.getColumnIndex( "FilePath" ) );
                boolean HideInAlbum = cursor.getInt( cursor.getColumnIndex( "HideInAlbum" ) ) == 1;
                int OrderIndex = cursor.getInt( cursor.getColumnIndex( "OrderIndex" ) );
                String OriginalFilePath = cursor.getString( cursor.getColumnIndex( "OriginalFilePath" ) );
                String DownloadLink = cursor.getString( cursor.getColumnIndex( "DownloadLink" ) );
                String Description = cursor.getString( cursor.getColumnIndex( "PhotoDescription" ) );
                String Title = cursor.getString( cursor.getColumnIndex( "Title" ) );
                String Type = cursor.getString( cursor.getColumnIndex( "Type" ) );
                int ViewTotal = cursor.getInt( cursor.getColumnIndex( "ViewTotal" ) );
                int AppAlbumID = cursor.getInt( cursor.getColumnIndex( "AppAlbumID" ) );
                // The parameter is reused to hold each row's own AppTeacherID. Because the query
                // filters on that column, the value stays the same number.
                AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                // A DateInput that fails to parse leaves datetime null, and the photo is still
                // added.
                Date datetime = null;
                try {
                    datetime = sdf.parse( DateInput );
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                ParcelableLesson item = new ParcelableLesson(AppPhotoID, PhotoID, CanComment, CanFavorite, CommentTotal, datetime, FavoriteTotal, FilePath, HideInAlbum, OrderIndex, OriginalFilePath, DownloadLink, Description, Title, Type, ViewTotal, AppAlbumID, AppTeacherID);
                result.add( item );
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseSession();
        return result;
    } // getVisiblePhotos

    /**
     * Overwrites the message row whose AppGroupMessageID equals eventId. It writes eventType to
     * MessageID, title to MessageContent, category to ReadStatus, location to RecordType,
     * eventDate to dateInput through formatDate, startHour to SenderAppMemberID, endHour to
     * AppMessageGroupID, present to DeleteStatus, absent to ForwardStatus and maxSeats to
     * ReplyMessageID. Every listed column gets whatever the object holds.
     */
    public void updateGroupMessage(SchoolEvent gmessage) {
        openDatabase( encryptionKey );
        ContentValues row = new ContentValues();
        row.put( "MessageID", gmessage.eventType );
        row.put( "MessageContent", gmessage.title );
        row.put( "ReadStatus", gmessage.category );
        row.put( "RecordType", gmessage.location );
        String datetime = formatDate(gmessage.eventDate);
        // SQLite matches column names case-insensitively, so dateInput here is the same column
        // that other methods read as DateInput.
        row.put( "dateInput", datetime );
        row.put( "SenderAppMemberID", gmessage.startHour );
        row.put( "AppMessageGroupID", gmessage.endHour );
        row.put( "DeleteStatus", gmessage.present );
        row.put( "ForwardStatus", gmessage.absent );
        row.put( "ReplyMessageID", gmessage.maxSeats );

        String whereClause = "AppGroupMessageID = ?";
        String[] whereArgs = {gmessage.eventId + ""};

        database.update( "group_message", row, whereClause, whereArgs );
        releaseConnection();
    } // updateGroupMessage

    /**
     * Tells whether the teacher has at least one school-wide (TargetGroup 'S') announcement with
     * OnTop = 1. It builds a full LessonEntry for each match but only looks at how many there are.
     * For example, two pinned rows give a list of size 2 and true; no rows give false.
     */
    public boolean hasPinnedAnnouncements(int teacherId) {
        openDatabase( encryptionKey );
        ArrayList<LessonEntry> result = new ArrayList<LessonEntry>();

        String SQL = AppUtils.wrapInt( teacherId, "SELECT * FROM school_annoucement WHERE AppTeacherID = ", " AND TargetGroup='S' AND OnTop = 1");
        net.sqlcipher.Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                cursor.getInt( cursor.getColumnIndex( "AppAnnouncementID" ) );
                int IntranetAnnouncementID = cursor.getInt( cursor.getColumnIndex( "IntranetAnnouncementID" ) );
                String Title = AppUtils.getString( cursor, "Title" );
                String ContentURL = AppUtils.getString( cursor, "ContentURL" );
                String PosterName = AppUtils.getString( cursor, "PosterName" );
                String PostDate = AppUtils.getString( cursor, "PostDate" );
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Timestamp PostDateTimestamp = null;
                e_2.x( cursor.getString( cursor.getColumnIndex( "TargetGroup" ) ) );
                cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                try {
                    Date parsedDate = sdf.parse( PostDate );
                    PostDateTimestamp = new Timestamp(parsedDate.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int isRead = cursor.getInt( cursor.getColumnIndex( "isRead" ) );
                int OnTop = cursor.getInt( cursor.getColumnIndex( "OnTop" ) );

                // TargetGroup is passed as the literal "S", which matches the WHERE filter, rather
                // than the column value.
                LessonEntry announcement = new LessonEntry( IntranetAnnouncementID, teacherId, Title, ContentURL, PosterName, "S", PostDateTimestamp, isRead, OnTop);
                result.add( announcement );
            } while(cursor.moveToNext());
        } // if
        else {
        } // else
        cursor.close();
        releaseSchoolSession();
        return result.size() > 0;
    } // hasPinnedAnnouncements

    /**
     * Sets ReadStatus to 1 on every message of the group, whatever its current value. Afterwards
     * countUnreadMessages, which counts ReadStatus '0', returns 0 for that group.
     */
    public void markMessagesRead(int AppMessageGroupID) {
        openDatabase( encryptionKey );
        ContentValues row = new ContentValues();
        row.put( "ReadStatus", 1 );
        String whereClause = "AppMessageGroupID = ?";
        String[] whereArgs = {AppMessageGroupID + ""};
        database.update( "group_message", row, whereClause, whereArgs );
        releaseConnection();
    } // markMessagesRead

    /**
     * Returns the teacher's announcements of any target group whose isRead equals the argument.
     * isOnTop only chooses the sort. It is a boxed Boolean and is unboxed here, so passing null
     * throws NullPointerException.
     */
    public ArrayList getAnnouncements(int AppTeacherID, int isRead, Boolean isOnTop) {
        openDatabase( encryptionKey );
        ArrayList<LessonEntry> result = new ArrayList<LessonEntry>();
        String SQL = "";
        if (isOnTop.booleanValue()) {
            // OnTop DESC puts pinned rows (1) before the others. SQL gives no order among rows
            // with the same OnTop value.
            SQL = "SELECT * FROM school_annoucement WHERE AppTeacherID = "+AppTeacherID + " AND isRead = "+isRead+" ORDER BY OnTop DESC";
        } else {
            // PostDate is stored as fixed-width yyyy-MM-dd HH:mm:ss text, so sorting the text in
            // descending order lists the newest posts first.
            SQL = "SELECT * FROM school_annoucement WHERE AppTeacherID = "+AppTeacherID + " AND isRead = "+isRead+" ORDER BY PostDate DESC";
        } // else
        net.sqlcipher.Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                cursor.getInt( cursor.getColumnIndex( "AppAnnouncementID" ) );
                int IntranetAnnouncementID = cursor.getInt( cursor.getColumnIndex( "IntranetAnnouncementID" ) );
                String Title = AppUtils.getString( cursor, "Title" );
                String ContentURL = AppUtils.getString( cursor, "ContentURL" );
                String PosterName = AppUtils.getString( cursor, "PosterName" );
                String PostDate = AppUtils.getString( cursor, "PostDate" );
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Timestamp PostDateTimestamp = null;
                String targetGroup = AppUtils.getString( cursor, "TargetGroup" );
                cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                try {
                    Date parsedDate = sdf.parse( PostDate );
                    PostDateTimestamp = new Timestamp(parsedDate.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The parameter is reused for each row's isRead. The SQL was already built, so the
                // filter is not affected, and the value equals the filter value.
                isRead = cursor.getInt( cursor.getColumnIndex( "isRead" ) );
                int OnTop = cursor.getInt( cursor.getColumnIndex( "OnTop" ) );

                LessonEntry announcement = new LessonEntry( IntranetAnnouncementID, AppTeacherID, Title, ContentURL, PosterName, targetGroup, PostDateTimestamp, isRead, OnTop);
                result.add( announcement );
            } while(cursor.moveToNext());
        } // if
        cursor.close();
        releaseSchoolSession();
        return result;
    } // getAnnouncements

    /**
     * Overwrites the group row selected by mGroup.id as AppMessageGroupID, with every column
     * except PreviousAddedUserType. That column keeps whatever value it had. A null
     * latestMessageDate is stored as an empty string through formatDate.
     */
    public void updateMessageGroup(MessageGroup mGroup) {
        openDatabase( encryptionKey );
        ContentValues row = new ContentValues();
        row.put( "GroupChineseName", mGroup.chineseName );
        row.put( "GroupEnglishName", mGroup.englishName );
        row.put( "GroupID", mGroup.groupId );
        String datetime = formatDate(mGroup.latestMessageDate);
        row.put( "LatestMessageDate", datetime );
        row.put( "AppUserInfoID", mGroup.appUserInfoId );
        row.put( "SchoolCode", mGroup.schoolCode );
        row.put( "CommunicationMode", mGroup.communicationMode );
        row.put( "GroupType", mGroup.groupType );
        row.put( "GroupApiVersion", mGroup.groupApiVersion );
        row.put( "GroupUserType", mGroup.groupUserType );
        row.put( "IsAllowMemberReply", mGroup.isAllowMemberReply );
        row.put( "IsArchive", mGroup.isArchive );
        row.put( "AllowReplyTime", mGroup.allowReplyTime );
        String whereClause = "AppMessageGroupID = ?";
        String[] whereArgs = {mGroup.id + ""};
        database.update( "message_group", row, whereClause, whereArgs );
        releaseConnection();
    } // updateMessageGroup

    /**
     * Like getAnnouncements, but limited to TargetGroup 'S' and with no isRead filter. isOnTop
     * chooses pinned-first or newest-first ordering, and TargetGroup in each model is the literal
     * "S".
     */
    public ArrayList getSchoolAnnouncements(int teacherId, boolean isOnTop) {
        openDatabase( encryptionKey );
        ArrayList<LessonEntry> result = new ArrayList<LessonEntry>();
        String SQL = "";
        if (isOnTop) {
            SQL = AppUtils.wrapInt( teacherId, "SELECT * FROM school_annoucement WHERE AppTeacherID = ", " AND TargetGroup='S' ORDER BY OnTop DESC");
        } else {
            SQL = AppUtils.wrapInt( teacherId, "SELECT * FROM school_annoucement WHERE AppTeacherID = ", " AND TargetGroup='S' ORDER BY PostDate DESC");
        } // else
        net.sqlcipher.Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                cursor.getInt( cursor.getColumnIndex( "AppAnnouncementID" ) );
                int IntranetAnnouncementID = cursor.getInt( cursor.getColumnIndex( "IntranetAnnouncementID" ) );
                String Title = AppUtils.getString( cursor, "Title" );
                String ContentURL = AppUtils.getString( cursor, "ContentURL" );
                String PosterName = AppUtils.getString( cursor, "PosterName" );
                String PostDate = AppUtils.getString( cursor, "PostDate" );
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Timestamp PostDateTimestamp = null;
                e_2.x( cursor.getString( cursor.getColumnIndex( "TargetGroup" ) ) );
                cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                try {
                    Date parsedDate = sdf.parse( PostDate );
                    PostDateTimestamp = new Timestamp(parsedDate.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int isRead = cursor.getInt( cursor.getColumnIndex( "isRead" ) );
                int OnTop = cursor.getInt( cursor.getColumnIndex( "OnTop" ) );

                LessonEntry announcement = new LessonEntry( IntranetAnnouncementID, teacherId, Title, ContentURL, PosterName, "S", PostDateTimestamp, isRead, OnTop);
                result.add( announcement );
            } while(cursor.moveToNext());
        } // if
        else {
        } // else
        cursor.close();
        releaseSchoolSession();
        return result;
    } // getSchoolAnnouncements

    /**
     * Replaces all circular rows of the teacher with the given list. The DELETE runs before
     * beginTransaction, outside it. If an insert throws, only the inserts are rolled back and the
     * old rows stay deleted. An empty list just clears the teacher's circulars.
     */
    public void replaceCirculars(ArrayList circulars, int appTeacherId) {
        database = DatabaseManager.getInstance().openDatabase( encryptionKey );
        String SQL = "DELETE FROM circular WHERE AppTeacherID = " + appTeacherId;
        database.execSQL( SQL );
        long total = circulars.size();
        String insertSQL = "INSERT INTO circular (Title, NoticeNumber, AppTeacherID, IntranetNoticeID,  DateStart, DateEnd, SignURL, IsSigned, AllowLateSigning) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        database.beginTransaction();
        try {
            for (int x=0; x<total; x++) {
                Circular circular = (Circular) circulars.get(x);
                // Positional binding maps text to Title, circularNumber to NoticeNumber, teacherId
                // to AppTeacherID, circularId to IntranetNoticeID, dateStart and dateEnd to their
                // text columns, signUrl to SignURL, level to IsSigned and allowLateSigning to
                // AllowLateSigning. The order must match the column list in insertSQL.
                database.execSQL(insertSQL, new Object[]{
                        String.valueOf(circular.text),
                        String.valueOf(circular.circularNumber),
                        circular.teacherId,
                        circular.circularId,
                        String.valueOf(circular.dateStart),
                        String.valueOf(circular.dateEnd),
                        String.valueOf(circular.signUrl),
                        circular.level,
                        circular.allowLateSigning
                });
            } // for
            // Only marks the transaction for commit. endTransaction in the finally block commits
            // if this line ran and rolls back otherwise, for example when an insert threw first.
            database.setTransactionSuccessful();
        } // try
        finally {
            database.endTransaction();
        } // finally
        DatabaseManager.getInstance().closeDatabase();
    } // replaceCirculars

    /**
     * Returns the FilePath of an attachment row of the message, or null when none exists. With
     * several rows, the path from the last row the cursor reads is the one returned.
     */
    public String getAttachmentPath(int AppGroupMessageID) {
        openDatabase( encryptionKey );
        String result = null;
        String SQL = "SELECT * FROM group_message_attachment WHERE AppGroupMessageID = '" + AppGroupMessageID + "'";
        Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                String FilePath = cursor.getString( cursor.getColumnIndex( "FilePath" ) );
                result = FilePath;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getAttachmentPath

    /**
     * Overwrites the dc2_photo row whose AppPhotoID equals photo.idA. Field to column: idB to
     * PhotoID, isFirst to CanComment, isLast to CanFavorite, slot to CommentTotal, type to
     * FavoriteTotal, name to FilePath, active to HideInAlbum, level to OrderIndex, code to
     * OriginalFilePath, title to DownloadLink, room to PhotoDescription, teacher to Title,
     * location to Type, startIndex to ViewTotal, endIndex to AppAlbumID, count to AppTeacherID.
     */
    public void updatePhoto(ParcelableLesson photo) {
        openDatabase( encryptionKey );

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // photo.date must be non-null: this formatter is called directly, without the null check
        // that formatDate has.
        String datetime = sdf.format( photo.date );

        ContentValues row = new ContentValues();
        row.put( "PhotoID", photo.idB );
        row.put( "CanComment", photo.isFirst ? 1 : 0);
        row.put( "CanFavorite", photo.isLast ? 1 : 0 );
        row.put( "CommentTotal", photo.slot );
        row.put( "dateInput", datetime );
        row.put( "FavoriteTotal", photo.type );
        row.put( "FilePath", photo.name );
        row.put( "HideInAlbum", photo.active ? 1 : 0 );
        row.put( "OrderIndex", photo.level );
        row.put( "OriginalFilePath", photo.code );
        row.put( "DownloadLink", photo.title );
        row.put( "PhotoDescription", photo.room );
        row.put( "Title", photo.teacher );
        row.put( "Type", photo.location );
        row.put( "ViewTotal", photo.startIndex );
        row.put( "AppAlbumID", photo.endIndex );
        row.put( "AppTeacherID", photo.count );

        String WHERE = "AppPhotoID = " + photo.idA;
        database.update(
                "dc2_photo", // table
                row, // contentValues
                WHERE, // whereClause
                null); // whereArgs

        releaseSession();
    } // updatePhoto

    /**
     * Looks up one dc2_category row by AppCategoryID and returns null when there is none. If
     * several rows matched, the last one read would be returned.
     */
    public AlbumGroup getCategory(int AppCategoryID) {
        openDatabase( encryptionKey );
        AlbumGroup result = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Cursor cursor = database.query (
                "dc2_category", // table
                null, // columns
                "AppCategoryID = " + AppCategoryID, // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                null); // orderBy

        if (cursor.moveToFirst()) {
            do {
                int AppCategoryID2 = cursor.getInt( cursor.getColumnIndex( "AppCategoryID" ) );
                String CategoryID = cursor.getString( cursor.getColumnIndex( "CategoryID" ) );
                String DescriptionCh = cursor.getString( cursor.getColumnIndex( "DescriptionCh" ) );
                String DescriptionEn = cursor.getString( cursor.getColumnIndex( "DescriptionEn" ) );
                boolean IsGeneralCategory = cursor.getInt( cursor.getColumnIndex( "IsGeneralCategory" ) ) == 1;
                int OrderIndex = cursor.getInt( cursor.getColumnIndex( "OrderIndex" ) );
                int NumOfAlbum = cursor.getInt( cursor.getColumnIndex( "NumOfAlbum" ) );
                boolean IsUserEditable = cursor.getInt( cursor.getColumnIndex( "IsUserEditable" ) ) == 1;
                int AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );

                AlbumGroup category = new AlbumGroup(AppCategoryID2, CategoryID, DescriptionCh, DescriptionEn, IsGeneralCategory, OrderIndex, NumOfAlbum, IsUserEditable, AppTeacherID);
                result = category;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseSession();
        return result;
    } // getCategory

    /**
     * Writes one user-info row with SQLite REPLACE. If a row with the same primary or unique key
     * already exists, SQLite deletes it and inserts this one. Passing an existing AppUserInfoID
     * therefore overwrites that user instead of failing the way insertMessageUserInfo would.
     */
    public void saveGroupUserInfo(UserInfo uInfo) {
        openDatabase( encryptionKey );
        String nameEn = uInfo.englishName;
        String nameTc = uInfo.chineseName;
        // Each name falls back to the other when empty. English "" with Chinese "X" stores "X" in
        // both columns. When both are empty, both stay empty.
        nameEn = (nameEn.isEmpty()) ? nameTc : nameEn;
        nameTc = (nameTc.isEmpty()) ? nameEn : nameTc;
        database.execSQL(
                "replace into group_message_user_info(AppUserInfoID, ChineseName, EnglishName, IntranetUserID, RecordType, AppTeacherID, SchoolCode) values(?,?,?,?,?,?,?)",
                new Object[]{uInfo.appUserInfoId,
                        e_2.G(nameTc),
                        e_2.G(nameEn),
                        uInfo.intranetUserId,
                        e_2.G(uInfo.recordType),
                        uInfo.appTeacherId,
                        e_2.G(uInfo.schoolCode)
                }
        );
        releaseConnection();
    }

    /**
     * Returns the teacher's album with IsFavoriteAlbum = 1, or null when there is none. If several
     * exist, the last row read wins. It opens and releases on its own, so getVisiblePhotos,
     * getPhotoInAlbum and ensureFavoriteAlbum can call it inside their own open span.
     */
    public Album getFavoriteAlbum(int aTeacherId) {
        openDatabase( encryptionKey );
        Album result = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Cursor cursor = database.query (
                "dc2_album", // table
                null, // columns
                "AppTeacherID = " + aTeacherId + " AND IsFavoriteAlbum = 1", // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                null); // orderBy

        if (cursor.moveToFirst()) {
            do {
                int AppAlbumID = cursor.getInt( cursor.getColumnIndex( "AppAlbumID" ) );
                int AlbumID = cursor.getInt( cursor.getColumnIndex( "AlbumID" ) );
                String CoverPhotoPath = cursor.getString( cursor.getColumnIndex( "CoverPhotoPath" ) );
                String DateInput = cursor.getString( cursor.getColumnIndex( "DateInput" ) );
                Date datetime = null;
                try {
                    datetime = sdf.parse( DateInput );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                boolean IsFavoriteAlbum = cursor.getInt( cursor.getColumnIndex( "IsFavoriteAlbum" ) ) == 1;
                boolean IsRecommendedAlbum = cursor.getInt( cursor.getColumnIndex( "IsRecommendedAlbum" ) ) == 1;
                boolean IsUserReadable = cursor.getInt( cursor.getColumnIndex( "IsUserReadable" ) ) == 1;
                boolean IsUserEditable = cursor.getInt( cursor.getColumnIndex( "IsUserEditable" ) ) == 1;
                int OrderIndex = cursor.getInt( cursor.getColumnIndex( "OrderIndex" ) );
                String Title = cursor.getString( cursor.getColumnIndex( "Title" ) );
                int AppCategoryID = cursor.getInt( cursor.getColumnIndex( "AppCategoryID" ) );
                int AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );

                Album album = new Album(AppAlbumID, AlbumID, CoverPhotoPath, datetime, IsFavoriteAlbum, IsRecommendedAlbum, IsUserReadable, IsUserEditable, OrderIndex, Title, AppCategoryID, AppTeacherID);
                result = album;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseSession();
        return result;
    } // getFavoriteAlbum

    /**
     * Returns the Value of a school_flags row for the school code and key, or null when there is
     * none. With several matches, the last row read wins. Both values are bound as placeholders
     * through String.valueOf, so a null argument is bound as the four-letter text null rather than
     * SQL NULL.
     */
    public String getSchoolFlag(String schoolCode, String Key) {
        database = DatabaseManager.getInstance().openDatabase( encryptionKey );
        ArrayList tags = MyApplication.tags;
        String result = null;
        String SQL = "select * from school_flags WHERE " +
                " SchoolCode= ? " +
                "AND Key= ?";

        net.sqlcipher.Cursor cursor = database.rawQuery(SQL, new String[]{String.valueOf(schoolCode), String.valueOf(Key)});

        if (cursor.moveToFirst()) {
            do {
                result = AppUtils.getString( cursor, "Value" );
            } // do
            while(cursor.moveToNext());
        } // if
        DatabaseManager.getInstance().closeDatabase();
        cursor.close();
        return result;
    } // getSchoolFlag

    /**
     * Loads one group_member row by its AppGroupMemberID, or returns null. The id passed in is
     * reused in the StudentItem rather than read back from the row.
     */
    public StudentItem getGroupMemberById(int AppGroupMemberID) {
        openDatabase( encryptionKey );
        StudentItem result = null;
        String SQL = "SELECT * FROM group_member WHERE AppGroupMemberID = '"+ AppGroupMemberID+"'";
        Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                String MemberType = cursor.getString( cursor.getColumnIndex( "MemberType" ) );
                int AppUserInfoID = cursor.getInt( cursor.getColumnIndex( "AppUserInfoID" ) );
                int AppMessageGroupID = cursor.getInt( cursor.getColumnIndex( "AppMessageGroupID" ) );
                StudentItem gm = new StudentItem( AppGroupMemberID,AppUserInfoID,AppMessageGroupID, MemberType);
                result = gm;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getGroupMemberById

    /**
     * Finds the membership row of one user in one group, or returns null. If duplicate rows exist,
     * the last one read is returned.
     */
    public StudentItem getGroupMemberByUser(int AppMessageGroupID, int AppUserInfoID) {
        openDatabase( encryptionKey );
        StudentItem result = null;
        String SQL = "SELECT * FROM group_member WHERE AppMessageGroupID = '"+AppMessageGroupID+"' AND AppUserInfoID = '"+AppUserInfoID+"'";
        Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                int AppGroupMemberID = cursor.getInt( cursor.getColumnIndex( "AppGroupMemberID" ) );
                String MemberType = cursor.getString( cursor.getColumnIndex( "MemberType" ) );
                StudentItem gm = new StudentItem( AppGroupMemberID,AppUserInfoID,AppMessageGroupID, MemberType);
                result = gm;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getGroupMemberByUser

    /**
     * Loads one message by AppGroupMessageID and returns null when it is absent. A date the parser
     * cannot read leaves the message's date null.
     */
    public SchoolEvent getGroupMessage(int AppGroupMessageID) {
        openDatabase( encryptionKey );
        SchoolEvent result = null;
        String SQL = "SELECT * FROM group_message WHERE AppGroupMessageID = '"+AppGroupMessageID+"'";
        Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                int MessageID = cursor.getInt( cursor.getColumnIndex( "MessageID" ) );
                String MessageContent = cursor.getString( cursor.getColumnIndex( "MessageContent" ) );
                int ReadStatus = cursor.getInt( cursor.getColumnIndex( "ReadStatus" ) );
                String RecordType = cursor.getString( cursor.getColumnIndex( "RecordType" ) );
                String dateInput = cursor.getString( cursor.getColumnIndex( "dateInput" ) );
                Date datetime = parseDate( dateInput );
                int SenderAppMemberID = cursor.getInt( cursor.getColumnIndex( "SenderAppMemberID" ) );
                int AppMessageGroupID = cursor.getInt( cursor.getColumnIndex( "AppMessageGroupID" ) );
                int DeleteStatus = cursor.getInt( cursor.getColumnIndex( "DeleteStatus" ) );
                int ForwardStatus = cursor.getInt( cursor.getColumnIndex( "ForwardStatus" ) );
                int ReplyMessageID = cursor.getInt( cursor.getColumnIndex( "ReplyMessageID" ) );
                SchoolEvent gm = new SchoolEvent(
                        AppGroupMessageID,
                        MessageID,
                        MessageContent,
                        ReadStatus,
                        RecordType,
                        datetime,
                        SenderAppMemberID,
                        AppMessageGroupID,
                        DeleteStatus,
                        ForwardStatus,
                        ReplyMessageID
                );
                result = gm;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getGroupMessage

    /**
     * Finds the message in a group that has the given MessageID, or returns null. With duplicates,
     * the last row read is returned.
     */
    public SchoolEvent getGroupMessageByUser(int AppMessageGroupID, int MessageID) {
        openDatabase( encryptionKey );
        SchoolEvent result = null;
        String SQL = "SELECT * FROM group_message WHERE AppMessageGroupID = '"+AppMessageGroupID+"' AND MessageID = '"+MessageID+"'";
        Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                int AppGroupMessageID = cursor.getInt( cursor.getColumnIndex( "AppGroupMessageID" ) );
                String MessageContent = cursor.getString( cursor.getColumnIndex( "MessageContent" ) );
                int ReadStatus = cursor.getInt( cursor.getColumnIndex( "ReadStatus" ) );
                String RecordType = cursor.getString( cursor.getColumnIndex( "RecordType" ) );
                String dateInput = cursor.getString( cursor.getColumnIndex( "dateInput" ) );
                Date datetime = parseDate( dateInput );
                int SenderAppMemberID = cursor.getInt( cursor.getColumnIndex( "SenderAppMemberID" ) );
                int DeleteStatus = cursor.getInt( cursor.getColumnIndex( "DeleteStatus" ) );
                int ForwardStatus = cursor.getInt( cursor.getColumnIndex( "ForwardStatus" ) );
                int ReplyMessageID = cursor.getInt( cursor.getColumnIndex( "ReplyMessageID" ) );
                SchoolEvent gm = new SchoolEvent(
                        AppGroupMessageID,
                        MessageID,
                        MessageContent,
                        ReadStatus,
                        RecordType,
                        datetime,
                        SenderAppMemberID,
                        AppMessageGroupID,
                        DeleteStatus,
                        ForwardStatus,
                        ReplyMessageID
                );
                result = gm;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getGroupMessageByUser

    /**
     * Counts the group's messages whose ReadStatus is '0'. simpleQueryForLong returns the single
     * COUNT(*) value, which is narrowed to int. markMessagesRead brings this to 0 for the group.
     */
    public int countUnreadMessages(int AppMessageGroupID) {
        openDatabase( encryptionKey );
        int result = 0;
        String SQL = "SELECT COUNT(*) FROM group_message WHERE AppMessageGroupID = '"+AppMessageGroupID+"' AND ReadStatus = '0'";
        SQLiteStatement sqlStatement = database.compileStatement(SQL);
        result = (int) sqlStatement.simpleQueryForLong();
        sqlStatement.close();
        releaseConnection();
        return result;
    } // countUnreadMessages

    /**
     * Fetches user-info rows for the intranetUserId of each UserInfo passed in, limited to one
     * school and sorted by IntranetUserID. Ids with no row are skipped, so the result can be
     * shorter than the input. An empty input list returns an empty list without querying.
     */
    public ArrayList getUserInfoByIds(String schoolCode, ArrayList userIds) {
        openDatabase( encryptionKey );
        ArrayList<UserInfo> result = new ArrayList<UserInfo>();

        if ( userIds.size() == 0 ) {
            // This early exit still releases, which balances the openDatabase call just above.
            releaseConnection();
            return result;
        }

        StringBuilder SQL = new StringBuilder( "SELECT * FROM group_message_user_info WHERE IntranetUserID IN (");
        // Builds the IN list item by item, and the last item closes the list and adds the school
        // filter. Ids 12 and 15 give IN (12, 15) AND SchoolCode = '...' ORDER BY IntranetUserID
        // ASC.
        for(int i=0; i<userIds.size(); i++){
            UserInfo entry = (UserInfo) userIds.get( i );
            int userId = entry.intranetUserId;
            if (i == userIds.size()-1) {
                SQL.append(userId).append( ") AND SchoolCode = '" ).append( schoolCode ).append( "' ORDER BY IntranetUserID ASC" );
            }
            else {
                SQL.append(userId).append( ", " );
            }
        } // for
        Cursor cursor = database.rawQuery(SQL.toString(), null);
        if (cursor.moveToFirst()) {
            do {
                int AppUserInfoID = cursor.getInt( cursor.getColumnIndex( "AppUserInfoID" ) );
                String ChineseName = cursor.getString( cursor.getColumnIndex( "ChineseName" ) );
                String EnglishName = cursor.getString( cursor.getColumnIndex( "EnglishName" ) );
                String TitleChinese = cursor.getString( cursor.getColumnIndex( "TitleChinese" ) );
                String TitleEnglish = cursor.getString( cursor.getColumnIndex( "TitleEnglish" ) );
                int IntranetUserID = cursor.getInt( cursor.getColumnIndex( "IntranetUserID" ) );
                String RecordType = cursor.getString( cursor.getColumnIndex( "RecordType" ) );
                int AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                String schoolCode2 = cursor.getString( cursor.getColumnIndex( "SchoolCode" ) );

                UserInfo uInfo = new UserInfo(AppUserInfoID, IntranetUserID, AppTeacherID, ChineseName, EnglishName, RecordType, schoolCode2);
                result.add( uInfo );
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getUserInfoByIds

    /**
     * Pages a group's messages back in time, 20 at a time. lastMessageId 0 means the newest page;
     * any other value keeps only messages whose MessageID is below it. The query orders by
     * AppGroupMessageID DESC but filters on MessageID, so the paging assumes the two rise
     * together.
     */
    public ArrayList getGroupMessagesBefore(int AppMessageGroupID, int lastMessageId) {
        openDatabase( encryptionKey );
        ArrayList<SchoolEvent> result = new ArrayList<SchoolEvent>();
        String SQL = "";

        if (lastMessageId==0) {
            SQL = AppUtils.wrapInt( AppMessageGroupID, "SELECT * FROM group_message WHERE AppMessageGroupID = '","'" )
                    +" ORDER BY AppGroupMessageID DESC limit 20";
        } else {
            SQL = "SELECT * FROM group_message WHERE AppMessageGroupID = '"+AppMessageGroupID+"' AND MessageID < '"+lastMessageId
                    +"' ORDER BY AppGroupMessageID DESC limit 20";
        } // else

        Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                int AppGroupMessageID = cursor.getInt( cursor.getColumnIndex( "AppGroupMessageID" ) );
                int MessageID = cursor.getInt( cursor.getColumnIndex( "MessageID" ) );
                String MessageContent = cursor.getString( cursor.getColumnIndex( "MessageContent" ) );
                int ReadStatus = cursor.getInt( cursor.getColumnIndex( "ReadStatus" ) );
                String RecordType = cursor.getString( cursor.getColumnIndex( "RecordType" ) );
                String dateInput = cursor.getString( cursor.getColumnIndex( "dateInput" ) );
                Date datetime = parseDate( dateInput );
                int SenderAppMemberID = cursor.getInt( cursor.getColumnIndex( "SenderAppMemberID" ) );
                int DeleteStatus = cursor.getInt( cursor.getColumnIndex( "DeleteStatus" ) );
                int ForwardStatus = cursor.getInt( cursor.getColumnIndex( "ForwardStatus" ) );
                int ReplyMessageID = cursor.getInt( cursor.getColumnIndex( "ReplyMessageID" ) );

                SchoolEvent gm = new SchoolEvent(AppGroupMessageID,MessageID,MessageContent,ReadStatus,RecordType,datetime,SenderAppMemberID,AppMessageGroupID,DeleteStatus,ForwardStatus, ReplyMessageID);
                // Rows come newest first, and inserting each at index 0 reverses them. Rows read
                // as AppGroupMessageID 30, 29, 28 end up as [28, 29, 30], oldest first.
                result.add(0, gm);
            } while (cursor.moveToNext());
        } // if

        cursor.close();
        releaseConnection();

        return result;
    } // getGroupMessagesBefore

    /**
     * Loads group_target_user rows of one school and target type for the given intranet ids,
     * grouped by IntranetUserID into lists. The LinkedHashMap keeps keys in the order first seen,
     * which follows the ORDER BY IntranetUserID. An empty id list skips the query and returns an
     * empty map.
     */
    public LinkedHashMap getTargetUsersGrouped(ArrayList parentIds, String schoolCode, int userType) {
        openDatabase(encryptionKey);

        LinkedHashMap result = new LinkedHashMap<Integer, ArrayList<TargetUserItem>>();

        int x=0;
        int size = parentIds.size();

        if (size > 0) {
            String SQL = "";

            // The first id opens the parenthesised OR chain and the last one closes it. Ids 3 and
            // 8 give ( IntranetUserID = 3 OR IntranetUserID = 8) And TargetType = ...; a single id
            // opens and closes on the same pass.
            for (x=0; x<size; x++) {
                if (x == 0) {
                    SQL = "SELECT * FROM group_target_user WHERE SchoolCode = '" + schoolCode + "' AND ( IntranetUserID = " + parentIds.get(x);
                } else {
                    SQL += " OR IntranetUserID = " + parentIds.get(x);
                } // else

                if (x == size - 1) {
                    SQL += ") And TargetType = " + userType + " ORDER BY IntranetUserID ASC";
                } // if

            } // for

            Cursor cursor = database.rawQuery(SQL, null);

            if (cursor.moveToFirst()) {
                do {
                    int AppUserInfoID = cursor.getInt( cursor.getColumnIndex( "AppUserInfoID" ) );
                    int IntranetUserID = cursor.getInt( cursor.getColumnIndex( "IntranetUserID" ) );
                    String SchoolCode = cursor.getString( cursor.getColumnIndex( "SchoolCode" ) );
                    String UserNameEn = cursor.getString( cursor.getColumnIndex( "UserNameEn" ) );
                    String UserNameCh = cursor.getString( cursor.getColumnIndex( "UserNameCh" ) );
                    String ClassNameEn = cursor.getString( cursor.getColumnIndex( "ClassNameAndNumberEn" ) );
                    String ClassNameCh = cursor.getString( cursor.getColumnIndex( "ClassNameAndNumberCh" ) );
                    String RelationEn = cursor.getString( cursor.getColumnIndex( "RelationEn" ) );
                    String RelationCh = cursor.getString( cursor.getColumnIndex( "RelationCh" ) );
                    int UserType = cursor.getInt( cursor.getColumnIndex( "UserType" ) );
                    int TargetType = cursor.getInt( cursor.getColumnIndex( "TargetType" ) );
                    int orderIndex = cursor.getInt( cursor.getColumnIndex( "OrderIndex" ) );

                    // An id already in the map gets this row appended to its list. A new id gets a
                    // fresh one-element list, so each key holds all of its rows in cursor order.
                    if (result.containsKey( IntranetUserID )) {
                        ArrayList oldList = (ArrayList<TargetUserItem>) result.get(IntranetUserID);
                        oldList.add( new TargetUserItem(
                                AppUserInfoID,
                                IntranetUserID,
                                SchoolCode,
                                UserNameEn,
                                UserNameCh,
                                ClassNameEn,
                                ClassNameCh,
                                RelationEn,
                                RelationCh,
                                UserType,
                                TargetType,
                                orderIndex
                                ) );
                    } // if
                    else {
                        ArrayList list = new ArrayList<TargetUserItem>();
                        list.add( new TargetUserItem(
                                AppUserInfoID,
                                IntranetUserID,
                                SchoolCode,
                                UserNameEn,
                                UserNameCh,
                                ClassNameEn,
                                ClassNameCh,
                                RelationEn,
                                RelationCh,
                                UserType,
                                TargetType,
                                orderIndex
                                ) );
                        result.put( IntranetUserID, list );
                    } // else

                } while (cursor.moveToNext());
            } // if
            cursor.close();
        } // if

        releaseConnection();
        return result;
    } // getTargetUsersGrouped

    /**
     * Returns target users of one user type, target type and school, grouped by IntranetUserID,
     * leaving out any ids in addedStudentIds. The sort is OrderIndex, then IntranetUserID, then
     * ClassNameAndNumberEn descending. The LinkedHashMap keeps keys in the order each id first
     * appears in that sort.
     */
    public LinkedHashMap<Integer, ArrayList<TargetUserItem>> getTargetUsersExcluding(int userType, int targetType, String schoolCode, ArrayList addedStudentIds) {
        openDatabase( encryptionKey );

        LinkedHashMap result = new LinkedHashMap<Integer, ArrayList<TargetUserItem>>();

        String SQL = "";
        int x = 0;
        if (addedStudentIds.size() == 0) {
            SQL = "SELECT * FROM group_target_user WHERE UserType = "+userType+" AND TargetType = "+targetType+" AND SchoolCode = '"+schoolCode
                    +"' ORDER BY OrderIndex ASC, IntranetUserID ASC, ClassNameAndNumberEn DESC";
        } // if
        else {
            SQL = "SELECT * FROM group_target_user WHERE UserType = "+userType+" AND TargetType = "+targetType+" AND SchoolCode = '"+schoolCode+"' And IntranetUserID NOT IN ( ";
            // Ids 5 and 9 produce NOT IN ( 5, 9 ) ORDER BY ...: the separator is added after every
            // id but the last, and the last id closes the list and appends the ORDER BY.
            for (x=0; x<addedStudentIds.size(); x++) {
                if (x == addedStudentIds.size() - 1) {
                    SQL += addedStudentIds.get(x) + " ) ORDER BY OrderIndex ASC, IntranetUserID ASC, ClassNameAndNumberEn DESC";
                } // if
                else {
                    SQL += addedStudentIds.get(x);
                }// else
                if (x < addedStudentIds.size()-1) {
                    SQL += ", ";
                } // if
            } // for
        } // else

        Cursor cursor = database.rawQuery(SQL, null);

        if (cursor.moveToFirst()) {
            do {
                int AppUserInfoID = cursor.getInt( cursor.getColumnIndex( "AppUserInfoID" ) );
                int IntranetUserID = cursor.getInt( cursor.getColumnIndex( "IntranetUserID" ) );
                String SchoolCode = cursor.getString( cursor.getColumnIndex( "SchoolCode" ) );
                String UserNameEn = cursor.getString( cursor.getColumnIndex( "UserNameEn" ) );
                String UserNameCh = cursor.getString( cursor.getColumnIndex( "UserNameCh" ) );
                String ClassNameEn = cursor.getString( cursor.getColumnIndex( "ClassNameAndNumberEn" ) );
                String ClassNameCh = cursor.getString( cursor.getColumnIndex( "ClassNameAndNumberCh" ) );
                String RelationEn = cursor.getString( cursor.getColumnIndex( "RelationEn" ) );
                String RelationCh = cursor.getString( cursor.getColumnIndex( "RelationCh" ) );
                int aUserType = cursor.getInt( cursor.getColumnIndex( "UserType" ) );
                int TargetType = cursor.getInt( cursor.getColumnIndex( "TargetType" ) );
                int orderIndex = cursor.getInt( cursor.getColumnIndex( "OrderIndex" ) );

                if (result.containsKey( IntranetUserID )) {
                    ArrayList oldList = (ArrayList<TargetUserItem>) result.get(IntranetUserID);
                    oldList.add( new TargetUserItem(
                            AppUserInfoID,
                            IntranetUserID,
                            SchoolCode,
                            UserNameEn,
                            UserNameCh,
                            ClassNameEn,
                            ClassNameCh,
                            RelationEn,
                            RelationCh,
                            aUserType,
                            TargetType,
                            orderIndex
                    ) );
                } // if
                else {
                    ArrayList list = new ArrayList<TargetUserItem>();
                    list.add( new TargetUserItem(
                            AppUserInfoID,
                            IntranetUserID,
                            SchoolCode,
                            UserNameEn,
                            UserNameCh,
                            ClassNameEn,
                            ClassNameCh,
                            RelationEn,
                            RelationCh,
                            aUserType,
                            TargetType,
                            orderIndex
                    ) );
                    result.put( IntranetUserID, list );
                } // else

            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getTargetUsersExcluding

    /**
     * Returns album target users of one user type and school, grouped by IntranetUserID and sorted
     * by English name. Only userType and schoolCode are bound as placeholders, which is why
     * selectionArgs has exactly two entries in both branches.
     */
    public LinkedHashMap getAlbumTargetUsers(int userType, String schoolCode, ArrayList addedStudentIds, int excludingId) {
        openDatabase( encryptionKey );

        LinkedHashMap<Integer, ArrayList<TargetUserItem>> result = new LinkedHashMap<Integer, ArrayList<TargetUserItem>>();
        ArrayList<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(String.valueOf(userType));
        selectionArgs.add(schoolCode);
        String SQL = "";
        if (addedStudentIds.isEmpty()) { // if
            SQL = "SELECT * FROM album_group_target_user WHERE UserType = ? AND SchoolCode = ? ORDER BY UserNameEn ASC,IntranetUserID ASC";
        } // if
        else {
            // Joins the ids with commas. The NOT IN prefix ends in a comma, and excludingId goes
            // through AppUtils.wrapInt between that prefix and the closing suffix, so excludingId
            // is only part of the exclusion when addedStudentIds is non-empty.
            StringBuilder usp = new StringBuilder();
            for (Integer id : (ArrayList<Integer>) addedStudentIds) {
                if (usp.length() > 0) {
                    usp.append(",");
                }
                usp.append(id.toString());
            }
            SQL = AppUtils.wrapInt( excludingId, "SELECT * FROM album_group_target_user WHERE UserType = ? AND SchoolCode = ? AND IntranetUserID NOT IN (" + usp.toString() + ",", ")  ORDER BY UserNameEn ASC,IntranetUserID ASC");
        } // else

        Cursor cursor = database.rawQuery(SQL, selectionArgs.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            do {
                int AppUserInfoID = cursor.getInt( cursor.getColumnIndex( "AppUserInfoID" ) );
                int IntranetUserID = cursor.getInt( cursor.getColumnIndex( "IntranetUserID" ) );
                String SchoolCode = cursor.getString( cursor.getColumnIndex( "SchoolCode" ) );
                String UserNameEn = cursor.getString( cursor.getColumnIndex( "UserNameEn" ) );
                String UserNameCh = cursor.getString( cursor.getColumnIndex( "UserNameCh" ) );
                String ClassNameEn = cursor.getString( cursor.getColumnIndex( "ClassNameAndNumberEn" ) );
                String ClassNameCh = cursor.getString( cursor.getColumnIndex( "ClassNameAndNumberCh" ) );
                String RelationEn = cursor.getString( cursor.getColumnIndex( "RelationEn" ) );
                String RelationCh = cursor.getString( cursor.getColumnIndex( "RelationCh" ) );
                int aUserType = cursor.getInt( cursor.getColumnIndex( "UserType" ) );

                TargetUserItem item = new TargetUserItem(
                        AppUserInfoID,
                        IntranetUserID,
                        SchoolCode,
                        UserNameEn,
                        UserNameCh,
                        ClassNameEn,
                        ClassNameCh,
                        RelationEn,
                        RelationCh,
                        aUserType
                );
                ArrayList<TargetUserItem> list;
                // computeIfAbsent creates the list the first time an id is seen and returns the
                // existing list afterwards, so every row ends up under its own id.
                list = result.computeIfAbsent(IntranetUserID, k -> new ArrayList<TargetUserItem>());
                list.add( item );
            } while (cursor.moveToNext());
        } // if

        cursor.close();
        releaseSession();
        return result;
    } // getAlbumTargetUsers

    /**
     * Lists the teacher's individual chat targets, sorted by RelationType text and then
     * IntranetUserID. Each row becomes a ChatTarget with Chinese-first name and relation
     * arguments.
     */
    public ArrayList getIndividualTargets(int appTeacherId) {
        openDatabase( encryptionKey );
        ArrayList<ChatTarget> result = new ArrayList<ChatTarget>();

        String SQL = AppUtils.wrapInt( appTeacherId, "SELECT * FROM individual_group_target WHERE AppTeacherID = ", " ORDER BY RelationType ASC, IntranetUserID ASC");
        net.sqlcipher.Cursor cursor = database.rawQuery(SQL, null);

        if (cursor.moveToFirst()) {
            do {
                int IntranetUserID = cursor.getInt( cursor.getColumnIndex( "IntranetUserID" ) );
                String UserNameEn = AppUtils.getString( cursor, "UserNameEn" );
                String UserNameCh = AppUtils.getString( cursor, "UserNameCh" );
                String RelationEn = AppUtils.getString( cursor, "RelationEn" );
                String RelationCh = AppUtils.getString( cursor, "RelationCh" );
                String RelationType = AppUtils.getString( cursor, "RelationType" );
                ChatTarget iTarget = new ChatTarget(
                        UserNameCh,
                        UserNameEn,
                        IntranetUserID,
                        RelationCh,
                        RelationEn,
                        RelationType
                );
                result.add( iTarget );
            } while (cursor.moveToNext());
        } // if

        cursor.close();
        releaseConnection();
        return result;
    } // getIndividualTargets

    /**
     * Returns the date of the newest message in the group sent by a member whose MemberType is
     * 'A'. The join ties the sender id on the message to group_member.AppGroupMemberID. The
     * fixed-width date text sorts like time, so LIMIT 1 after DESC gives the latest. It returns
     * null when there is no such message.
     */
    public Date getLastAdminMessageDate(int AppMessageGroupID) {
        openDatabase( encryptionKey );
        Date result = null;
        String sql = "SELECT gm.dateInput FROM group_message AS gm INNER JOIN group_member AS gmb ON gm.SenderAppMemberID = gmb.AppGroupMemberID WHERE gm.AppMessageGroupID = ? AND gmb.MemberType = 'A' ORDER BY gm.dateInput DESC LIMIT 1";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(AppMessageGroupID)});
        if (cursor.moveToFirst()) {
            String dateInput = cursor.getString(cursor.getColumnIndex("dateInput"));
            result = parseDate( dateInput );
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getLastAdminMessageDate

    /**
     * Returns the group's message with the highest MessageID, or null for an empty group. LIMIT 1
     * means the loop runs at most once.
     */
    public SchoolEvent getLatestMessage(int AppMessageGroupID) {
        openDatabase( encryptionKey );
        SchoolEvent result = null;
        String SQL = "SELECT * FROM group_message WHERE AppMessageGroupID = '"+AppMessageGroupID+"' ORDER BY MessageID DESC LIMIT 1";
        Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                int AppGroupMessageID = cursor.getInt( cursor.getColumnIndex( "AppGroupMessageID" ) );
                int MessageID = cursor.getInt( cursor.getColumnIndex( "MessageID" ) );
                String MessageContent = cursor.getString( cursor.getColumnIndex( "MessageContent" ) );
                int ReadStatus = cursor.getInt( cursor.getColumnIndex( "ReadStatus" ) );
                String RecordType = cursor.getString( cursor.getColumnIndex( "RecordType" ) );
                String dateInput = cursor.getString( cursor.getColumnIndex( "dateInput" ) );
                Date datetime = parseDate( dateInput );
                int SenderAppMemberID = cursor.getInt( cursor.getColumnIndex( "SenderAppMemberID" ) );
                int DeleteStatus = cursor.getInt( cursor.getColumnIndex( "DeleteStatus" ) );
                int ForwardStatus = cursor.getInt( cursor.getColumnIndex( "ForwardStatus" ) );
                int ReplyMessageID = cursor.getInt( cursor.getColumnIndex( "ReplyMessageID" ) );
                SchoolEvent gm = new SchoolEvent(
                        AppGroupMessageID,
                        MessageID,
                        MessageContent,
                        ReadStatus,
                        RecordType,
                        datetime,
                        SenderAppMemberID,
                        AppMessageGroupID,
                        DeleteStatus,
                        ForwardStatus,
                        ReplyMessageID
                );
                result = gm;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getLatestMessage

    /**
     * Loads a group by its local AppMessageGroupID. Unlike getMessageGroups, owner and school code
     * are read from the row itself.
     */
    public MessageGroup getMessageGroupById(int AppMessageGroupID) {
        openDatabase( encryptionKey );
        MessageGroup result = null;
        String SQL = "SELECT * FROM message_group WHERE AppMessageGroupID = '"+AppMessageGroupID+"'";
        Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                String GroupChineseName = cursor.getString( cursor.getColumnIndex( "GroupChineseName" ) );
                String GroupEnglishName = cursor.getString( cursor.getColumnIndex( "GroupEnglishName" ) );
                int GroupID = cursor.getInt( cursor.getColumnIndex( "GroupID" ) );
                String latestDate = cursor.getString( cursor.getColumnIndex( "LatestMessageDate" ) );
                Date LatestMessageDate = parseDate( latestDate );
                int AppUserInfoID = cursor.getInt( cursor.getColumnIndex( "AppUserInfoID" ) );
                String SchoolCode = cursor.getString( cursor.getColumnIndex( "SchoolCode" ) );
                int CommunicationMode = cursor.getInt( cursor.getColumnIndex( "CommunicationMode" ) );
                int GroupType = cursor.getInt( cursor.getColumnIndex( "GroupType" ) );
                int GroupApiVersion = cursor.getInt( cursor.getColumnIndex( "GroupApiVersion" ) );
                int GroupUserType = cursor.getInt( cursor.getColumnIndex( "GroupUserType" ) );
                int PreviousAddedUserType = cursor.getInt( cursor.getColumnIndex( "PreviousAddedUserType" ) );
                int IsAllowMemberReply = cursor.getInt( cursor.getColumnIndex( "IsAllowMemberReply" ) );
                int IsArchive = cursor.getInt( cursor.getColumnIndex( "IsArchive" ) );
                int AllowReplyTime = cursor.getInt( cursor.getColumnIndex( "AllowReplyTime" ) );
                MessageGroup mg = new MessageGroup(
                        AppMessageGroupID,
                        GroupChineseName,
                        GroupEnglishName,
                        GroupID,
                        LatestMessageDate,
                        AppUserInfoID,
                        SchoolCode,
                        CommunicationMode,
                        GroupType,
                        GroupApiVersion,
                        GroupUserType,
                        PreviousAddedUserType,
                        IsAllowMemberReply,
                        IsArchive,
                        AllowReplyTime
                );
                result = mg;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getMessageGroupById

    /**
     * Finds the local group row for a GroupID owned by one user in one school, or returns null. If
     * duplicates exist, the last row read is returned.
     */
    public MessageGroup getMessageGroupByGroupUser(int GroupID, int AppUserInfoID, String SchoolCode) {
        openDatabase( encryptionKey );
        MessageGroup result = null;
        String SQL = "SELECT * FROM message_group WHERE GroupID = '"+GroupID+"' AND SchoolCode = '"+SchoolCode+"' AND AppUserInfoID = '"+AppUserInfoID+"'";
        Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                int AppMessageGroupID = cursor.getInt( cursor.getColumnIndex( "AppMessageGroupID" ) );
                String GroupChineseName = cursor.getString( cursor.getColumnIndex( "GroupChineseName" ) );
                String GroupEnglishName = cursor.getString( cursor.getColumnIndex( "GroupEnglishName" ) );
                String latestDate = cursor.getString( cursor.getColumnIndex( "LatestMessageDate" ) );
                Date LatestMessageDate = parseDate( latestDate );
                int CommunicationMode = cursor.getInt( cursor.getColumnIndex( "CommunicationMode" ) );
                int GroupType = cursor.getInt( cursor.getColumnIndex( "GroupType" ) );
                int GroupApiVersion = cursor.getInt( cursor.getColumnIndex( "GroupApiVersion" ) );
                int GroupUserType = cursor.getInt( cursor.getColumnIndex( "GroupUserType" ) );
                int PreviousAddedUserType = cursor.getInt( cursor.getColumnIndex( "PreviousAddedUserType" ) );
                int IsAllowMemberReply = cursor.getInt( cursor.getColumnIndex( "IsAllowMemberReply" ) );
                int IsArchive = cursor.getInt( cursor.getColumnIndex( "IsArchive" ) );
                int AllowReplyTime = cursor.getInt( cursor.getColumnIndex( "AllowReplyTime" ) );
                MessageGroup mg = new MessageGroup(
                        AppMessageGroupID,
                        GroupChineseName,
                        GroupEnglishName,
                        GroupID,
                        LatestMessageDate,
                        AppUserInfoID,
                        SchoolCode,
                        CommunicationMode,
                        GroupType,
                        GroupApiVersion,
                        GroupUserType,
                        PreviousAddedUserType,
                        IsAllowMemberReply,
                        IsArchive,
                        AllowReplyTime
                );
                result = mg;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getMessageGroupByGroupUser

    /**
     * Inserts a membership row with the same field mapping as updateGroupMember and returns the
     * new row id narrowed to int. insertOrThrow throws on a constraint failure instead of
     * returning -1, so the connection is not released on that path.
     */
    public int insertGroupMember(StudentItem sItem) {
        openDatabase( encryptionKey );
        ContentValues row = new ContentValues();
        row.put( "MemberType", sItem.label );
        row.put( "AppUserInfoID", sItem.total );
        row.put( "AppMessageGroupID", sItem.score );
        int aAppGroupMemberID = 0;
        String table = "group_member";
        String nullColumnHack = null;
        aAppGroupMemberID = (int) database.insertOrThrow( table, nullColumnHack, row );
        releaseConnection();
        return aAppGroupMemberID;
    } // insertGroupMember

    /**
     * Lists a user's groups of one GroupType in four variants. isIndividual adds GroupApiVersion
     * != '1', and userType 0 means any GroupUserType. For example, isIndividual false with
     * userType 3 adds GroupUserType = '3'. All variants share the archive, date and name ordering
     * of getMessageGroups.
     */
    public ArrayList getMessageGroupsByType(int AppUserInfoID, int groupType, int userType, boolean isIndividual) {
        openDatabase( encryptionKey );
        ArrayList<MessageGroup> result = new ArrayList<MessageGroup>();
        String messageGroupName = (e_2.F().contains("en") ? "GroupEnglishName" : "GroupChineseName");

        StringBuilder SQL = new StringBuilder();
        if(isIndividual) {
            if (userType == 0) {
                SQL.append("SELECT * FROM message_group WHERE AppUserInfoID = '").append(AppUserInfoID).append("' AND GroupType = '").append(groupType).append("' AND GroupApiVersion != '1' ORDER BY IsArchive ASC, strftime('%s', LatestMessageDate) DESC, ").append(messageGroupName).append(" ASC");
            } // if
            else {
                SQL.append("SELECT * FROM message_group WHERE AppUserInfoID = '").append(AppUserInfoID).append("' AND GroupType = '").append(groupType).append("' And GroupUserType = '").append(userType).append("' AND GroupApiVersion != '1' ORDER BY IsArchive ASC, strftime('%s', LatestMessageDate) DESC, ").append(messageGroupName).append(" ASC");
            } // else
        } // if
        else {
            if (userType == 0) {
                SQL.append("SELECT * FROM message_group WHERE AppUserInfoID = '").append(AppUserInfoID).append("' AND GroupType = '").append(groupType).append("' ORDER BY IsArchive ASC, strftime('%s', LatestMessageDate) DESC, ").append(messageGroupName).append(" ASC");
            } // if
            else {
                SQL.append("SELECT * FROM message_group WHERE AppUserInfoID = '").append(AppUserInfoID).append("' AND GroupType = '").append(groupType).append("' AND GroupUserType = '").append(userType).append("' ORDER BY IsArchive ASC, strftime('%s', LatestMessageDate) DESC, ").append(messageGroupName).append(" ASC");
            } // else
        } // else
        Cursor cursor = database.rawQuery(SQL.toString(), null);
        if (cursor.moveToFirst()) {
            do {
                int AppMessageGroupID = cursor.getInt( cursor.getColumnIndex( "AppMessageGroupID" ) );
                String GroupChineseName = cursor.getString( cursor.getColumnIndex( "GroupChineseName" ) );
                String GroupEnglishName = cursor.getString( cursor.getColumnIndex( "GroupEnglishName" ) );
                int GroupID = cursor.getInt( cursor.getColumnIndex( "GroupID" ) );
                String latestDate = cursor.getString( cursor.getColumnIndex( "LatestMessageDate" ) );
                Date LatestMessageDate = parseDate( latestDate );
                String SchoolCode = cursor.getString( cursor.getColumnIndex( "SchoolCode" ) );
                int CommunicationMode = cursor.getInt( cursor.getColumnIndex( "CommunicationMode" ) );
                int GroupType = cursor.getInt( cursor.getColumnIndex( "GroupType" ) );
                int GroupApiVersion = cursor.getInt( cursor.getColumnIndex( "GroupApiVersion" ) );
                int GroupUserType = cursor.getInt( cursor.getColumnIndex( "GroupUserType" ) );
                int PreviousAddedUserType = cursor.getInt( cursor.getColumnIndex( "PreviousAddedUserType" ) );
                int IsAllowMemberReply = cursor.getInt( cursor.getColumnIndex( "IsAllowMemberReply" ) );
                int IsArchive = cursor.getInt( cursor.getColumnIndex( "IsArchive" ) );
                int AllowReplyTime = cursor.getInt( cursor.getColumnIndex( "AllowReplyTime" ) );

                MessageGroup mg = new MessageGroup(AppMessageGroupID,GroupChineseName,GroupEnglishName,GroupID,LatestMessageDate,AppUserInfoID,SchoolCode,CommunicationMode,GroupType,GroupApiVersion,GroupUserType,PreviousAddedUserType,IsAllowMemberReply,IsArchive,AllowReplyTime);
                result.add( mg );
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getMessageGroupsByType

    /**
     * Inserts all album group members in one transaction: slot goes to ListTypeID, rank to
     * MemberTypeID and total to AppUserInfoID. If any insertOrThrow throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
     */
    public void insertAlbumGroupMembers(ArrayList members) {
        openDatabase( encryptionKey );

        database.beginTransaction();

        try {
            for(int i=0; i<members.size(); i++){
                StudentItem member = (StudentItem) members.get(i);
                ContentValues row = new ContentValues();
                row.put( "ListTypeID", member.slot );
                row.put( "MemberTypeID", member.rank );
                row.put( "AppUserInfoID", member.total);
                String table = "album_group_member";
                String nullColumnHack = null;
                database.insertOrThrow( table, nullColumnHack, row );
            } // for

            database.setTransactionSuccessful();
        } // try

        finally {
            database.endTransaction();
        } // finally

        releaseSession();
    } // insertAlbumGroupMembers

    /**
     * Loads the teacher's module access rights in table order. The cursor is closed through
     * AppUtils.closeCursor before the database is closed.
     */
    public ArrayList getModuleAccessRights(int AppTeacherID) {
        database = DatabaseManager.getInstance().openDatabase( encryptionKey );
        ArrayList<ModuleAccessRight> result = new ArrayList<ModuleAccessRight>();
        String SQL = "Select * from module_access_right where AppTeacherID = " + AppTeacherID;
        net.sqlcipher.Cursor cursor = database.rawQuery(SQL, null);

        if (cursor.moveToFirst()) {
            do {
                String ModuleName = AppUtils.getString( cursor, "ModuleName" );
                int RecordStatus = cursor.getInt( cursor.getColumnIndex( "RecordStatus" ) );
                int aAppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                ModuleAccessRight accessRight = new ModuleAccessRight(
                        ModuleName,
                        RecordStatus,
                        aAppTeacherID
                );
                result.add( accessRight );
            } while (cursor.moveToNext());
        } // if
        AppUtils.closeCursor( cursor );
        DatabaseManager.getInstance().closeDatabase();
        return result;
    } // getModuleAccessRights

    /**
     * Bulk-inserts target users in one transaction. Mode 1 writes album_group_target_user without
     * TargetType and OrderIndex; every other mode writes group_target_user with them. Each English
     * name falls back to the Chinese name when empty, and the Chinese name then falls back to the
     * result, so a row with one name filled stores it in both.
     */
    public void insertTargetUsers(ArrayList list) {
        int position = 0;
        switch (mode) {
            case 1:
            {
                openDatabase(encryptionKey);
                Iterator iterator = list.iterator();
                String insertSQL = "INSERT INTO album_group_target_user(AppUserInfoID, IntranetUserID, SchoolCode, UserNameEn, UserNameCh, ClassNameAndNumberEn, ClassNameAndNumberCh, RelationEn, RelationCh, UserType) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

                database.beginTransaction();
                try {
                    while (iterator.hasNext()) {
                        position++;
                        TargetUserItem tu = (TargetUserItem) iterator.next();
                        String UserNameEn = tu.userNameEn.equals("") ? tu.userNameCh : tu.userNameEn;
                        String UserNameCh = tu.userNameCh.equals("") ? UserNameEn : tu.userNameCh;
                        // The values are bound by position and must follow the column order in
                        // insertSQL. Only the English name is passed through e_2.G.
                        database.execSQL(insertSQL, new Object[]{
                                tu.appUserInfoId,
                                tu.intranetUserId,
                                String.valueOf(tu.schoolCode),
                                String.valueOf(e_2.G(UserNameEn)),
                                String.valueOf(UserNameCh),
                                String.valueOf(tu.classNameAndNumberEn),
                                String.valueOf(tu.classNameAndNumberCh),
                                String.valueOf(tu.relationEn),
                                String.valueOf(tu.relationCh),
                                tu.userType
                        });
                    } // while
                    database.setTransactionSuccessful();
                } // try
                finally {
                    database.endTransaction();
                } // finally

                releaseSession();
                break;
            } // case

            default: {
                openDatabase(encryptionKey);
                Iterator iterator = list.iterator();
                String insertSQL = "INSERT INTO group_target_user(AppUserInfoID, IntranetUserID, SchoolCode, UserNameEn, UserNameCh, ClassNameAndNumberEn, ClassNameAndNumberCh, RelationEn, RelationCh, UserType, TargetType, OrderIndex) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                database.beginTransaction();
                try {
                    while (iterator.hasNext()) {
                        position++;
                        TargetUserItem targetUserItem = (TargetUserItem) iterator.next();
                        String userNameEn = targetUserItem.userNameEn.equals("") ? targetUserItem.userNameCh : targetUserItem.userNameEn;
                        String userNameCh = targetUserItem.userNameCh.equals("") ? userNameEn : targetUserItem.userNameCh;
                        // Same order as the mode 1 insert, plus targetType and orderIndex for the
                        // two extra columns of group_target_user.
                        database.execSQL(insertSQL, new Object[]{
                                targetUserItem.appUserInfoId,
                                targetUserItem.intranetUserId,
                                String.valueOf(targetUserItem.schoolCode),
                                String.valueOf(e_2.G( userNameEn )),
                                String.valueOf(userNameCh),
                                String.valueOf(targetUserItem.classNameAndNumberEn),
                                String.valueOf(targetUserItem.classNameAndNumberCh),
                                String.valueOf(targetUserItem.relationEn),
                                String.valueOf(targetUserItem.relationCh),
                                targetUserItem.userType,
                                targetUserItem.targetType,
                                targetUserItem.orderIndex
                        });
                    } // while
                    database.setTransactionSuccessful();
                } // try
                finally {
                    database.endTransaction();
                } // finally

                releaseConnection();

            }
        } // switch
    } // insertTargetUsers

    /**
     * Lists a user's groups of one GroupType that are not archived and whose GroupApiVersion is
     * not '1', newest LatestMessageDate first and then by the name column chosen from e_2.F().
     */
    public ArrayList getActiveMessageGroups(int AppUserInfoID, int GroupType) {
        openDatabase( encryptionKey );
        ArrayList<MessageGroup> result = new ArrayList<MessageGroup>();
        String messageGroupName = e_2.F().contains("en") ? "GroupEnglishName" : "GroupChineseName";

        String SQL = "SELECT * FROM message_group WHERE AppUserInfoID = '"+AppUserInfoID+"' AND GroupType = '"+GroupType+"' AND GroupApiVersion != '1' AND IsArchive = '0' ORDER BY strftime('%s', LatestMessageDate) DESC, "+messageGroupName+" ASC";
        Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                int AppMessageGroupID = cursor.getInt( cursor.getColumnIndex( "AppMessageGroupID" ) );
                String GroupChineseName = cursor.getString( cursor.getColumnIndex( "GroupChineseName" ) );
                String GroupEnglishName = cursor.getString( cursor.getColumnIndex( "GroupEnglishName" ) );
                int GroupID = cursor.getInt( cursor.getColumnIndex( "GroupID" ) );
                String latestDate = cursor.getString( cursor.getColumnIndex( "LatestMessageDate" ) );
                Date LatestMessageDate = parseDate( latestDate );
                String SchoolCode = cursor.getString( cursor.getColumnIndex( "SchoolCode" ) );
                int aGroupType = cursor.getInt( cursor.getColumnIndex( "GroupType" ) );
                int GroupApiVersion = cursor.getInt( cursor.getColumnIndex( "GroupApiVersion" ) );
                int GroupUserType = cursor.getInt( cursor.getColumnIndex( "GroupUserType" ) );
                int PreviousAddedUserType = cursor.getInt( cursor.getColumnIndex( "PreviousAddedUserType" ) );
                int IsAllowMemberReply = cursor.getInt( cursor.getColumnIndex( "IsAllowMemberReply" ) );
                int IsArchive = cursor.getInt( cursor.getColumnIndex( "IsArchive" ) );
                int AllowReplyTime = cursor.getInt( cursor.getColumnIndex( "AllowReplyTime" ) );
                ArrayList tags = MyApplication.tags;
                int CommunicationMode = cursor.getInt( cursor.getColumnIndex( "CommunicationMode" ) );
                MessageGroup mg = new MessageGroup(
                        AppMessageGroupID,
                        GroupChineseName,
                        GroupEnglishName,
                        GroupID,
                        LatestMessageDate,
                        AppUserInfoID,
                        SchoolCode,
                        CommunicationMode,
                        aGroupType,
                        GroupApiVersion,
                        GroupUserType,
                        PreviousAddedUserType,
                        IsAllowMemberReply,
                        IsArchive,
                        AllowReplyTime
                );
                result.add( mg );
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getActiveMessageGroups

    /**
     * Inserts a group row and returns its new AppMessageGroupID narrowed to int.
     * PreviousAddedUserType is not written, so it takes the column's default. A null
     * latestMessageDate is stored as an empty string, which the strftime sort in the list queries
     * places last.
     */
    public int insertMessageGroup(MessageGroup mGroup) {
        openDatabase( encryptionKey );
        String datetime = formatDate(mGroup.latestMessageDate);
        ContentValues row = new ContentValues();
        row.put( "GroupChineseName", mGroup.chineseName );
        row.put( "GroupEnglishName", mGroup.englishName );
        row.put( "GroupID", mGroup.groupId );
        row.put( "LatestMessageDate", datetime );
        row.put( "AppUserInfoID", mGroup.appUserInfoId );
        row.put( "SchoolCode", mGroup.schoolCode );
        row.put( "CommunicationMode", mGroup.communicationMode );
        row.put( "GroupType", mGroup.groupType );
        row.put( "GroupApiVersion", mGroup.groupApiVersion );
        row.put( "GroupUserType", mGroup.groupUserType );
        row.put( "IsAllowMemberReply", mGroup.isAllowMemberReply );
        row.put( "IsArchive", mGroup.isArchive );
        row.put( "AllowReplyTime", mGroup.allowReplyTime );

        int aAppMessageGroupID = 0;
        String table = "message_group";
        String nullColumnHack = null;
        aAppMessageGroupID = (int) database.insertOrThrow( table, nullColumnHack, row );
        releaseConnection();
        return aAppMessageGroupID;
    } // insertMessageGroup

    /**
     * Lists the teacher's circulars with the given signed state, newest DateStart first and then
     * by Title. A limit of -1 adds no LIMIT clause; any other value is appended through
     * AppUtils.wrapInt after the ORDER BY, where SQLite expects it.
     */
    public ArrayList getCirculars(int teacherID, int isSigned, int limit) {
        database = DatabaseManager.getInstance().openDatabase( encryptionKey );
        ArrayList<Circular> result = new ArrayList<>();
        String limitSQL = (limit == -1) ? "" : AppUtils.wrapInt( limit, " LIMIT ", " ");
        String SQL = "SELECT * FROM circular WHERE AppTeacherID = " + teacherID + " AND isSigned = " + isSigned + " ORDER BY DateStart DESC, Title ASC";
        SQL += limitSQL;
        net.sqlcipher.Cursor cursor = database.rawQuery(SQL, null);

        if (cursor.moveToFirst()) {
            do {
                int AppNoticeID = cursor.getInt( cursor.getColumnIndex( "AppNoticeID" ) );
                int IntranetNoticeID = cursor.getInt( cursor.getColumnIndex( "IntranetNoticeID" ) );
                int AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                String Title = AppUtils.getString( cursor, "Title" );
                String NoticeNumber = AppUtils.getString( cursor, "NoticeNumber" );
                String SignURL = AppUtils.getString( cursor, "SignURL" );
                String dateStart = e_2.x(cursor.getString( cursor.getColumnIndex( "DateStart" ) ));
                // Timestamp.valueOf only accepts yyyy-[m]m-[d]d hh:mm:ss[.f...] text and throws
                // IllegalArgumentException otherwise, so a malformed stored date aborts the whole
                // read.
                Timestamp DateStart = Timestamp.valueOf( dateStart );
                String dateEnd = e_2.x(cursor.getString( cursor.getColumnIndex( "DateEnd" ) ));
                Timestamp DateEnd = Timestamp.valueOf( dateEnd );
                int IsSigned = cursor.getInt( cursor.getColumnIndex( "IsSigned" ) );
                int AllowLateSigning = cursor.getInt( cursor.getColumnIndex( "AllowLateSigning" ) );

                Circular cir = new Circular(
                        AppNoticeID,
                        Title,
                        NoticeNumber,
                        AppTeacherID,
                        IntranetNoticeID,
                        DateStart,
                        DateEnd,
                        SignURL,
                        IsSigned,
                        AllowLateSigning
                );
                result.add( cir );
            } while (cursor.moveToNext());
        } // if
        AppUtils.closeCursor( cursor );
        DatabaseManager.getInstance().closeDatabase();
        return result;
    } // getCirculars

    /**
     * Inserts the access rights in one transaction and rolls back all of them if any insert
     * throws. It does not clear existing rows; deleteModuleAccessRights does that for a teacher.
     */
    public void insertModuleAccessRights(ArrayList list) {
        database = DatabaseManager.getInstance().openDatabase( encryptionKey );
        Iterator iterator = list.iterator();
        String insertSQL = "INSERT INTO module_access_right (ModuleName, RecordStatus, AppTeacherID) VALUES (?, ?, ?)";

        database.beginTransaction();
        try {
            while (iterator.hasNext()) {
                ModuleAccessRight ma = (ModuleAccessRight) iterator.next();
                database.execSQL( insertSQL, new Object[]{
                        String.valueOf( ma.moduleName ),
                        ma.recordStatus,
                        ma.appTeacherId
                } );
            } // while
            database.setTransactionSuccessful();
        } // try
        finally {
            database.endTransaction();
        } // finally
        DatabaseManager.getInstance().closeDatabase();
    } // insertModuleAccessRights

    /**
     * Loads one photo by its local AppPhotoID, including hidden ones, or returns null.
     */
    public ParcelableLesson getPhotoById(int appPhotoID) {
        openDatabase( encryptionKey );
        ParcelableLesson result = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Cursor cursor = database.query (
                "dc2_photo", // table
                null, // columns
                "AppPhotoID = " + appPhotoID, // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                null); // orderBy

        if (cursor.moveToFirst()) {
            do {
                int AppPhotoID = cursor.getInt( cursor.getColumnIndex( "AppPhotoID" ) );
                int PhotoID = cursor.getInt( cursor.getColumnIndex( "PhotoID" ) );
                boolean CanComment = cursor.getInt( cursor.getColumnIndex( "CanComment" ) ) == 1;
                boolean CanFavorite = cursor.getInt( cursor.getColumnIndex( "CanFavorite" ) ) == 1;
                int CommentTotal = cursor.getInt( cursor.getColumnIndex( "CommentTotal" ) );
                String DateInput = cursor.getString( cursor.getColumnIndex( "DateInput" ) );
                int FavoriteTotal = cursor.getInt( cursor.getColumnIndex( "FavoriteTotal" ) );
                String FilePath = cursor.getString( cursor.getColumnIndex( "FilePath" ) );
                boolean HideInAlbum = cursor.getInt( cursor.getColumnIndex( "HideInAlbum" ) ) == 1;
                int OrderIndex = cursor.getInt( cursor.getColumnIndex( "OrderIndex" ) );
                String OriginalFilePath = cursor.getString( cursor.getColumnIndex( "OriginalFilePath" ) );
                String DownloadLink = cursor.getString( cursor.getColumnIndex( "DownloadLink" ) );
                String Description = cursor.getString( cursor.getColumnIndex( "PhotoDescription" ) );
                String Title = cursor.getString( cursor.getColumnIndex( "Title" ) );
                String Type = cursor.getString( cursor.getColumnIndex( "Type" ) );
                int ViewTotal = cursor.getInt( cursor.getColumnIndex( "ViewTotal" ) );
                int AppAlbumID = cursor.getInt( cursor.getColumnIndex( "AppAlbumID" ) );
                int AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                Date datetime = null;
                try {
                    datetime = sdf.parse( DateInput );
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                ParcelableLesson item = new ParcelableLesson(AppPhotoID, PhotoID, CanComment, CanFavorite, CommentTotal, datetime, FavoriteTotal, FilePath, HideInAlbum, OrderIndex, OriginalFilePath, DownloadLink, Description, Title, Type, ViewTotal, AppAlbumID, AppTeacherID);
                result = item;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseSession();
        return result;
    } // getPhotoById

    /**
     * Inserts the school flags in one transaction: code goes to SchoolCode, label2 to Key, and
     * note, after e_2.G, to Value. It does not clear old rows, so repeated keys stay as separate
     * rows, and getSchoolFlag then returns whichever it reads last.
     */
    public void insertSchoolFlags(ArrayList schoolFlags) {
        database = DatabaseManager.getInstance().openDatabase( encryptionKey );
        Iterator iterator = schoolFlags.iterator();
        String SQL = "Insert  into school_flags (SchoolCode,Key,Value) values (?, ?, ?)";
        database.beginTransaction();
        try {
            while (iterator.hasNext()) {
                SimpleLesson sl = (SimpleLesson) iterator.next();
                database.execSQL(SQL, new Object[]{
                        String.valueOf( sl.code ),
                        String.valueOf( sl.label2 ),
                        String.valueOf( e_2.G( sl.note ) )
                });
            } // while
            database.setTransactionSuccessful();
        } // try
        finally {
            database.endTransaction();
        } // finally
        DatabaseManager.getInstance().closeDatabase();
    } // insertSchoolFlags

    /**
     * Looks up a photo by its PhotoID column. It uses the ParcelableLesson constructor without
     * AppPhotoID and passes photoCode for the id, so the local row id is not carried in the
     * result.
     */
    public ParcelableLesson getPhotoByPhotoCode(int photoCode) {
        openDatabase( encryptionKey );
        ParcelableLesson result = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Cursor cursor = database.query (
                "dc2_photo", // table
                null, // columns
                "PhotoID = " + photoCode, // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                null); // orderBy

        if (cursor.moveToFirst()) {
            do {
                boolean CanComment = cursor.getInt( cursor.getColumnIndex( "CanComment" ) ) == 1;
                boolean CanFavorite = cursor.getInt( cursor.getColumnIndex( "CanFavorite" ) ) == 1;
                int CommentTotal = cursor.getInt( cursor.getColumnIndex( "CommentTotal" ) );
                String DateInput = cursor.getString( cursor.getColumnIndex( "DateInput" ) );
                int FavoriteTotal = cursor.getInt( cursor.getColumnIndex( "FavoriteTotal" ) );
                String FilePath = cursor.getString( cursor.getColumnIndex( "FilePath" ) );
                boolean HideInAlbum = cursor.getInt( cursor.getColumnIndex( "HideInAlbum" ) ) == 1;
                int OrderIndex = cursor.getInt( cursor.getColumnIndex( "OrderIndex" ) );
                String OriginalFilePath = cursor.getString( cursor.getColumnIndex( "OriginalFilePath" ) );
                String DownloadLink = cursor.getString( cursor.getColumnIndex( "DownloadLink" ) );
                String Description = cursor.getString( cursor.getColumnIndex( "PhotoDescription" ) );
                String Title = cursor.getString( cursor.getColumnIndex( "Title" ) );
                String Type = cursor.getString( cursor.getColumnIndex( "Type" ) );
                int ViewTotal = cursor.getInt( cursor.getColumnIndex( "ViewTotal" ) );
                int AppAlbumID = cursor.getInt( cursor.getColumnIndex( "AppAlbumID" ) );
                int AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                Date datetime = null;
                try {
                    datetime = sdf.parse( DateInput );
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                ParcelableLesson item = new ParcelableLesson(photoCode, CanComment, CanFavorite, CommentTotal, datetime, FavoriteTotal, FilePath, HideInAlbum, OrderIndex, OriginalFilePath, DownloadLink, Description, Title, Type, ViewTotal, AppAlbumID, AppTeacherID);
                result = item;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseSession();
        return result;
    } // getPhotoByPhotoCode

    /**
     * Replaces the teacher's school-wide announcements. As in replaceCirculars, the DELETE runs
     * before beginTransaction, so a failed insert rolls back only the inserts. Mapping: recordId
     * to IntranetAnnouncementID, slotId to AppTeacherID, className to Title, location to
     * ContentURL, teacher to PosterName, recordDate to PostDate, startLevel to isRead, endLevel to
     * OnTop. TargetGroup is fixed to 'S' in the SQL.
     */
    public void replaceAnnouncements(ArrayList announcements, int AppteacherID) {
        openDatabase( encryptionKey );

        String SQL = "DELETE FROM school_annoucement WHERE AppTeacherID = "+AppteacherID + " AND TargetGroup='S'";
        database.execSQL(SQL);
        Iterator iterator = announcements.iterator();
        String insertSQL = "INSERT INTO school_annoucement (IntranetAnnouncementID, AppTeacherID, Title, ContentURL, PosterName,TargetGroup, PostDate, isRead, OnTop) values (?, ?, ?, ?, ?, 'S', ?, ?, ?)";

        database.beginTransaction();
        try {
            while (iterator.hasNext()) {
                LessonEntry ma = (LessonEntry) iterator.next();
                database.execSQL( insertSQL, new Object[]{
                        ma.recordId,
                        ma.slotId,
                        String.valueOf( ma.className ),
                        String.valueOf( ma.location ),
                        String.valueOf( ma.teacher ),
                        String.valueOf( ma.recordDate ),
                        ma.startLevel,
                        ma.endLevel
                } );
            } // while
            database.setTransactionSuccessful();
        } // try
        finally {
            database.endTransaction();
        } // finally
        releaseSchoolSession();
    } // replaceAnnouncements

    /**
     * Returns the visible copy of a photo, by PhotoID, inside the teacher's favourite album, or
     * null. getFavoriteAlbum runs first with its own open and release, and its result must not be
     * null because its id is read.
     */
    public ParcelableLesson getPhotoInAlbum(int photoCode, int AppTeacherID) {
        openDatabase( encryptionKey );
        ParcelableLesson result = null;

        Album favouriteAlbum = getFavoriteAlbum( AppTeacherID );

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Cursor cursor = database.query (
                "dc2_photo", // table
                null, // columns
                "PhotoID = "+photoCode+" AND AppTeacherID = "+ AppTeacherID +" AND AppAlbumID = "+ favouriteAlbum.id +" AND HideInAlbum = 0", // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                null); // orderBy

        if (cursor.moveToFirst()) {
            do {
                int AppPhotoID = cursor.getInt( cursor.getColumnIndex( "AppPhotoID" ) );
                int PhotoID = cursor.getInt( cursor.getColumnIndex( "PhotoID" ) );
                boolean CanComment = cursor.getInt( cursor.getColumnIndex( "CanComment" ) ) == 1;
                boolean CanFavorite = cursor.getInt( cursor.getColumnIndex( "CanFavorite" ) ) == 1;
                int CommentTotal = cursor.getInt( cursor.getColumnIndex( "CommentTotal" ) );
                String DateInput = cursor.getString( cursor.getColumnIndex( "DateInput" ) );
                int FavoriteTotal = cursor.getInt( cursor.getColumnIndex( "FavoriteTotal" ) );
                String FilePath = cursor.getString( cursor.getColumnIndex( "FilePath" ) );
                boolean HideInAlbum = cursor.getInt( cursor.getColumnIndex( "HideInAlbum" ) ) == 1;
                int OrderIndex = cursor.getInt( cursor.getColumnIndex( "OrderIndex" ) );
                String OriginalFilePath = cursor.getString( cursor.getColumnIndex( "OriginalFilePath" ) );
                String DownloadLink = cursor.getString( cursor.getColumnIndex( "DownloadLink" ) );
                String Description = cursor.getString( cursor.getColumnIndex( "PhotoDescription" ) );
                String Title = cursor.getString( cursor.getColumnIndex( "Title" ) );
                String Type = cursor.getString( cursor.getColumnIndex( "Type" ) );
                int ViewTotal = cursor.getInt( cursor.getColumnIndex( "ViewTotal" ) );
                int AppAlbumID = cursor.getInt( cursor.getColumnIndex( "AppAlbumID" ) );
                AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                Date datetime = null;
                try {
                    datetime = sdf.parse( DateInput );
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                ParcelableLesson item = new ParcelableLesson(AppPhotoID, PhotoID, CanComment, CanFavorite, CommentTotal, datetime, FavoriteTotal, FilePath, HideInAlbum, OrderIndex, OriginalFilePath, DownloadLink, Description, Title, Type, ViewTotal, AppAlbumID, AppTeacherID);
                result = item;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseSession();
        return result;
    } // getPhotoInAlbum

    /**
     * Inserts one user-info row with the same English and Chinese name fallback as
     * saveGroupUserInfo, and returns the new AppUserInfoID narrowed to int. This is a plain
     * insert, so a key conflict throws instead of replacing.
     */
    public int insertMessageUserInfo(UserInfo uInfo) {
        openDatabase( encryptionKey );
        String nameEn = uInfo.englishName;
        String nameTc = uInfo.chineseName;
        nameEn = (nameEn.equals("")) ? nameTc : nameEn;
        nameTc = (nameTc.equals("")) ? nameEn : nameTc;
        ContentValues row = new ContentValues();
        row.put( "ChineseName", nameTc );
        row.put( "EnglishName", nameEn );
        row.put( "IntranetUserID", uInfo.intranetUserId );
        row.put( "RecordType", uInfo.recordType );
        row.put( "AppTeacherID", uInfo.appTeacherId );
        row.put( "SchoolCode", uInfo.schoolCode );
        int aAppUserInfoID = 0;
        String table = "group_message_user_info";
        String nullColumnHack = null;
        aAppUserInfoID = (int) database.insertOrThrow( table, nullColumnHack, row );
        releaseConnection();
        return aAppUserInfoID;
    } // insertMessageUserInfo

    /**
     * Lists the visible photos of one album by OrderIndex. It takes no teacher filter, so the
     * album id alone decides the rows.
     */
    public ArrayList getPhotosInAlbum(int appAlbumID) {
        openDatabase( encryptionKey );
        ArrayList<ParcelableLesson> result = new ArrayList<ParcelableLesson>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Cursor cursor = database.query (
                "dc2_photo", // table
                null, // columns
                "AppAlbumID = "+ appAlbumID +" AND HideInAlbum = 0", // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                "OrderIndex ASC"); // orderBy

        if (cursor.moveToFirst()) {
            do {
                int AppPhotoID = cursor.getInt( cursor.getColumnIndex( "AppPhotoID" ) );
                int PhotoID = cursor.getInt( cursor.getColumnIndex( "PhotoID" ) );
                boolean CanComment = cursor.getInt( cursor.getColumnIndex( "CanComment" ) ) == 1;
                boolean CanFavorite = cursor.getInt( cursor.getColumnIndex( "CanFavorite" ) ) == 1;
                int CommentTotal = cursor.getInt( cursor.getColumnIndex( "CommentTotal" ) );
                String DateInput = cursor.getString( cursor.getColumnIndex( "DateInput" ) );
                int FavoriteTotal = cursor.getInt( cursor.getColumnIndex( "FavoriteTotal" ) );
                String FilePath = cursor.getString( cursor.getColumnIndex( "FilePath" ) );
                boolean HideInAlbum = cursor.getInt( cursor.getColumnIndex( "HideInAlbum" ) ) == 1;
                int OrderIndex = cursor.getInt( cursor.getColumnIndex( "OrderIndex" ) );
                String OriginalFilePath = cursor.getString( cursor.getColumnIndex( "OriginalFilePath" ) );
                String DownloadLink = cursor.getString( cursor.getColumnIndex( "DownloadLink" ) );
                String Description = cursor.getString( cursor.getColumnIndex( "PhotoDescription" ) );
                String Title = cursor.getString( cursor.getColumnIndex( "Title" ) );
                String Type = cursor.getString( cursor.getColumnIndex( "Type" ) );
                int ViewTotal = cursor.getInt( cursor.getColumnIndex( "ViewTotal" ) );
                int AppAlbumID = cursor.getInt( cursor.getColumnIndex( "AppAlbumID" ) );
                int AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                Date datetime = null;
                try {
                    datetime = sdf.parse( DateInput );
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                ParcelableLesson item = new ParcelableLesson(AppPhotoID, PhotoID, CanComment, CanFavorite, CommentTotal, datetime, FavoriteTotal, FilePath, HideInAlbum, OrderIndex, OriginalFilePath, DownloadLink, Description, Title, Type, ViewTotal, AppAlbumID, AppTeacherID);
                result.add( item );
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseSession();
        return result;
    } // getPhotosInAlbum

    /**
     * Inserts many user-info rows in one transaction. Each row gets the same name fallback and
     * e_2.G on both names. AppUserInfoID is left for SQLite to assign. If any insert throws,
     * endTransaction rolls back the whole batch.
     */
    public void insertMessageUserInfos(ArrayList userInfos) {
        openDatabase( encryptionKey );
        String SQL0 = "Insert into group_message_user_info (ChineseName, EnglishName, IntranetUserID, RecordType, AppTeacherID, SchoolCode) values (?, ?, ?, ?, ?, ?)";
        Iterator iterator = userInfos.iterator();
        database.beginTransaction();
        try {
            while (iterator.hasNext()) {
                UserInfo s = (UserInfo) iterator.next();
                String nameEn = s.englishName;
                String nameTc = s.chineseName;
                nameEn = (nameEn.isEmpty()) ? nameTc : nameEn;
                nameTc = (nameTc.isEmpty()) ? nameEn : nameTc;
                database.execSQL( SQL0, new Object[]{
                        String.valueOf( e_2.G( nameTc ) ),
                        String.valueOf( e_2.G( nameEn ) ),
                        s.intranetUserId,
                        String.valueOf( s.recordType ),
                        s.appTeacherId,
                        String.valueOf( s.schoolCode )
                } );
            } // while
            database.setTransactionSuccessful();
        } // try
        finally {
            database.endTransaction();
        } // finally
        releaseConnection();
    } // insertMessageUserInfos

    /**
     * Returns every dc2_photo row, hidden ones included, with the given PhotoID and teacher. The
     * selection is built by AppUtils.joinInts from the two ids and their column prefixes. Several
     * rows can match when a photo sits in more than one album.
     */
    public ArrayList getPhotosByPhotoIdAndTeacher(int appPhotoID, int appTeacherID) {
        openDatabase( encryptionKey );
        ArrayList<ParcelableLesson> result = new ArrayList<ParcelableLesson>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Cursor cursor = database.query (
                "dc2_photo", // table
                null, // columns
                AppUtils.joinInts( appPhotoID, "PhotoID = ", appTeacherID, " AND AppTeacherID = " ), // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                null); // orderBy

        if (cursor.moveToFirst()) {
            do {
                int AppPhotoID = cursor.getInt( cursor.getColumnIndex( "AppPhotoID" ) );
                int PhotoID = cursor.getInt( cursor.getColumnIndex( "PhotoID" ) );
                boolean CanComment = cursor.getInt( cursor.getColumnIndex( "CanComment" ) ) == 1;
                boolean CanFavorite = cursor.getInt( cursor.getColumnIndex( "CanFavorite" ) ) == 1;
                int CommentTotal = cursor.getInt( cursor.getColumnIndex( "CommentTotal" ) );
                String DateInput = cursor.getString( cursor.getColumnIndex( "DateInput" ) );
                int FavoriteTotal = cursor.getInt( cursor.getColumnIndex( "FavoriteTotal" ) );
                String FilePath = cursor.getString( cursor.getColumnIndex( "FilePath" ) );
                boolean HideInAlbum = cursor.getInt( cursor.getColumnIndex( "HideInAlbum" ) ) == 1;
                int OrderIndex = cursor.getInt( cursor.getColumnIndex( "OrderIndex" ) );
                String OriginalFilePath = cursor.getString( cursor.getColumnIndex( "OriginalFilePath" ) );
                String DownloadLink = cursor.getString( cursor.getColumnIndex( "DownloadLink" ) );
                String Description = cursor.getString( cursor.getColumnIndex( "PhotoDescription" ) );
                String Title = cursor.getString( cursor.getColumnIndex( "Title" ) );
                String Type = cursor.getString( cursor.getColumnIndex( "Type" ) );
                int ViewTotal = cursor.getInt( cursor.getColumnIndex( "ViewTotal" ) );
                int AppAlbumID = cursor.getInt( cursor.getColumnIndex( "AppAlbumID" ) );
                int AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                Date datetime = null;
                try {
                    datetime = sdf.parse( DateInput );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                ParcelableLesson item = new ParcelableLesson(AppPhotoID, PhotoID, CanComment, CanFavorite, CommentTotal, datetime, FavoriteTotal, FilePath, HideInAlbum, OrderIndex, OriginalFilePath, DownloadLink, Description, Title, Type, ViewTotal, AppAlbumID, AppTeacherID);
                result.add( item );
            } while (cursor.moveToNext());
        } // if

        cursor.close();
        releaseSession();
        return result;
    } // getPhotosByPhotoIdAndTeacher

    /**
     * Starts a transaction on the handle currently in the database field. The caller must have a
     * handle there, and must pair this with endTransaction, plus setTransactionSuccessful to
     * commit.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * Returns the teacher's album with IsRecommendedAlbum = 1, or null. It opens and releases on
     * its own, like getFavoriteAlbum.
     */
    public Album getRecommendedAlbum(int aTeacherId) {
        openDatabase( encryptionKey );
        Album result = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Cursor cursor = database.query (
                "dc2_album", // table
                null, // columns
                AppUtils.wrapInt( aTeacherId, "AppTeacherID = ", " AND IsRecommendedAlbum = 1"), // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                null); // orderBy
        if (cursor.moveToFirst()) {
            do {
                int AppAlbumID = cursor.getInt( cursor.getColumnIndex( "AppAlbumID" ) );
                int AlbumID = cursor.getInt( cursor.getColumnIndex( "AlbumID" ) );
                String CoverPhotoPath = cursor.getString( cursor.getColumnIndex( "CoverPhotoPath" ) );
                String DateInput = cursor.getString( cursor.getColumnIndex( "DateInput" ) );
                Date datetime = null;
                try {
                    datetime = sdf.parse( DateInput );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                boolean IsFavoriteAlbum = cursor.getInt( cursor.getColumnIndex( "IsFavoriteAlbum" ) ) == 1;
                boolean IsRecommendedAlbum = cursor.getInt( cursor.getColumnIndex( "IsRecommendedAlbum" ) ) == 1;
                boolean IsUserReadable = cursor.getInt( cursor.getColumnIndex( "IsUserReadable" ) ) == 1;
                boolean IsUserEditable = cursor.getInt( cursor.getColumnIndex( "IsUserEditable" ) ) == 1;
                int OrderIndex = cursor.getInt( cursor.getColumnIndex( "OrderIndex" ) );
                String Title = cursor.getString( cursor.getColumnIndex( "Title" ) );
                int AppCategoryID = cursor.getInt( cursor.getColumnIndex( "AppCategoryID" ) );
                int AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                Album album = new Album(AppAlbumID, AlbumID, CoverPhotoPath, datetime, IsFavoriteAlbum, IsRecommendedAlbum, IsUserReadable, IsUserEditable, OrderIndex, Title, AppCategoryID, AppTeacherID);
                result = album;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseSession();
        return result;
    } // getRecommendedAlbum

    /**
     * Removes only the teacher's school-wide ('S') announcements, leaving other target groups in
     * place.
     */
    public void deleteAnnouncements(int aTeacherId) {
        openDatabase( encryptionKey );
        String SQL = "DELETE FROM school_annoucement WHERE AppTeacherID = "+aTeacherId + " AND TargetGroup='S'";
        database.execSQL(SQL);
        releaseSchoolSession();
    } // deleteAnnouncements

    /**
     * Returns the user-info row linked to a teacher id, or null. If several rows share the id, the
     * last one read is returned.
     */
    public UserInfo getUserInfoByTeacher(int teacherID) {
        openDatabase( encryptionKey );
        UserInfo result = null;
        String SQL = "SELECT * FROM group_message_user_info WHERE AppTeacherID = " + teacherID;
        Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                int AppUserInfoID = cursor.getInt( cursor.getColumnIndex( "AppUserInfoID" ) );
                String ChineseName = cursor.getString( cursor.getColumnIndex( "ChineseName" ) );
                String EnglishName = cursor.getString( cursor.getColumnIndex( "EnglishName" ) );
                String TitleChinese = cursor.getString( cursor.getColumnIndex( "TitleChinese" ) );
                String TitleEnglish = cursor.getString( cursor.getColumnIndex( "TitleEnglish" ) );
                int IntranetUserID = cursor.getInt( cursor.getColumnIndex( "IntranetUserID" ) );
                String SchoolCode = cursor.getString( cursor.getColumnIndex( "SchoolCode" ) );
                String RecordType = cursor.getString( cursor.getColumnIndex( "RecordType" ) );
                UserInfo uInfo = new UserInfo(AppUserInfoID, IntranetUserID, teacherID, ChineseName, EnglishName, RecordType, SchoolCode);
                result = uInfo;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getUserInfoByTeacher

    /**
     * Deletes every flag of the school code. The code is bound through String.valueOf, so null
     * matches the text null rather than SQL NULL.
     */
    public void deleteSchoolFlags(String SchoolCode) {
        database = DatabaseManager.getInstance().openDatabase( encryptionKey );
        String SQL = "DELETE FROM school_flags WHERE SchoolCode = ?";
        database.execSQL(SQL, new Object[]{String.valueOf(SchoolCode)});
        DatabaseManager.getInstance().closeDatabase();
    } // deleteSchoolFlags

    /**
     * Loads one user-info row by AppUserInfoID, or returns null. The id passed in is reused in the
     * UserInfo.
     */
    public UserInfo getUserInfoByUserId(int appUserInfoID) {
        openDatabase( encryptionKey );
        UserInfo result = null;

        String SQL = "SELECT * FROM group_message_user_info WHERE AppUserInfoID = " + appUserInfoID;
        Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                String ChineseName = cursor.getString( cursor.getColumnIndex( "ChineseName" ) );
                String EnglishName = cursor.getString( cursor.getColumnIndex( "EnglishName" ) );
                String TitleChinese = cursor.getString( cursor.getColumnIndex( "TitleChinese" ) );
                String TitleEnglish = cursor.getString( cursor.getColumnIndex( "TitleEnglish" ) );
                int IntranetUserID = cursor.getInt( cursor.getColumnIndex( "IntranetUserID" ) );
                String SchoolCode = cursor.getString( cursor.getColumnIndex( "SchoolCode" ) );
                String RecordType = cursor.getString( cursor.getColumnIndex( "RecordType" ) );
                int AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                UserInfo uInfo = new UserInfo(appUserInfoID, IntranetUserID, AppTeacherID, ChineseName, EnglishName, RecordType, SchoolCode);
                result = uInfo;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getUserInfoByUserId

    /**
     * Finds a user by intranet id within one school, or returns null. The intranet id and school
     * code passed in are reused in the result.
     */
    public UserInfo getUserInfoByIntranetId(int intranetUserID, String SchoolCode) {
        openDatabase( encryptionKey );
        UserInfo result = null;
        String SQL = "SELECT * FROM group_message_user_info WHERE IntranetUserID = '"+intranetUserID+"' AND SchoolCode = '"+SchoolCode+"'";
        Cursor cursor = database.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                int AppUserInfoID = cursor.getInt( cursor.getColumnIndex( "AppUserInfoID" ) );
                String ChineseName = cursor.getString( cursor.getColumnIndex( "ChineseName" ) );
                String EnglishName = cursor.getString( cursor.getColumnIndex( "EnglishName" ) );
                String TitleChinese = cursor.getString( cursor.getColumnIndex( "TitleChinese" ) );
                String TitleEnglish = cursor.getString( cursor.getColumnIndex( "TitleEnglish" ) );
                String RecordType = cursor.getString( cursor.getColumnIndex( "RecordType" ) );
                int AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                UserInfo uInfo = new UserInfo(AppUserInfoID, intranetUserID, AppTeacherID, ChineseName, EnglishName, RecordType, SchoolCode);
                result = uInfo;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseConnection();
        return result;
    } // getUserInfoByIntranetId

    /**
     * Inserts one album row. DateInput comes from album.dateInput, which must be non-null for this
     * formatter. Booleans are stored as 1 or 0. AppAlbumID is assigned by SQLite and not returned.
     */
    public void insertAlbum(Album album) {
        openDatabase( encryptionKey );

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = sdf.format( album.dateInput );

        ContentValues row = new ContentValues();
        row.put( "AlbumID", album.albumId );
        row.put( "CoverPhotoPath", album.coverPhotoPath );
        row.put( "DateInput", datetime );
        row.put( "IsFavoriteAlbum", album.isFavoriteAlbum ? 1 : 0);
        row.put( "IsRecommendedAlbum", album.isRecommendedAlbum ? 1 : 0 );
        row.put( "IsUserReadable", album.isUserReadable ? 1 : 0 );
        row.put( "IsUserEditable", album.isUserEditable ? 1 : 0 );
        row.put( "OrderIndex", album.orderIndex );
        row.put( "Title", album.title );
        row.put( "AppCategoryID", album.appCategoryId );
        row.put( "AppTeacherID", album.appTeacherId );

        database.insertOrThrow(
                "dc2_album", // table
                null, // nullColumnHack
                row); // contentValues

        releaseSession();
    } // insertAlbum

    /**
     * Inserts all albums in one transaction. Each insertAlbum call also opens and releases on its
     * own, so the open and release calls nest inside this method's own pair. If any insert throws,
     * endTransaction rolls back every album in the batch.
     */
    public void insertAlbums(ArrayList albums) {
        openDatabase( encryptionKey );
        database.beginTransaction();
        try {
            for(int i=0; i<albums.size(); i++) {
                Album album = (Album) albums.get(i);
                insertAlbum( album );
            } // for
            database.setTransactionSuccessful();
        } // try
        finally {
            database.endTransaction();
        } // finally
        releaseSession();
    } // insertAlbums

    /**
     * Creates the teacher's favourite album if getFavoriteAlbum finds none. The new row sets only
     * AppTeacherID, IsFavoriteAlbum = 1 and the current time, and the other columns take their
     * defaults. Because of the check first, calling it again does not add a second album.
     */
    public void ensureFavoriteAlbum(int aTeacherId) {
        openDatabase( encryptionKey );
        Album album = getFavoriteAlbum( aTeacherId );
        if (album == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String datetime = sdf.format( new Date() );
            ContentValues row = new ContentValues();
            row.put( "AppTeacherID", aTeacherId );
            row.put( "IsFavoriteAlbum", 1 );
            row.put( "DateInput", datetime );
            database.insertOrThrow( "dc2_album", // table
                    null, // nullColumnHack
                    row ); // contentValues
        } // if
        releaseSession();
    } // ensureFavoriteAlbum

    /**
     * Inserts all categories in one transaction. insertCategory opens and releases for each one
     * inside this method's own span, and a throw rolls back the whole batch.
     */
    public void insertCategories(ArrayList categories) {
        openDatabase( encryptionKey );
        database.beginTransaction();
        try {
            for(int i=0; i<categories.size(); i++) {
                AlbumGroup category = (AlbumGroup) categories.get(i);
                insertCategory( category );
            } // for
            database.setTransactionSuccessful();
        } // try
        finally {
            database.endTransaction();
        } // finally
        releaseSession();
    } // insertCategories

    /**
     * Same pattern as ensureFavoriteAlbum, with IsRecommendedAlbum = 1. Only a null result from
     * getRecommendedAlbum triggers the insert.
     */
    public void ensureRecommendedAlbum(int aTeacherId) {
        openDatabase( encryptionKey );
        Album album = getRecommendedAlbum( aTeacherId );
        if (album == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String datetime = sdf.format( new Date() );
            ContentValues row = new ContentValues();
            row.put( "AppTeacherID", aTeacherId );
            row.put( "IsRecommendedAlbum", 1 );
            row.put( "DateInput", datetime );
            database.insertOrThrow( "dc2_album", // table
                    null, // nullColumnHack
                    row ); // contentValues
        } // if
        releaseSession();
    } // ensureRecommendedAlbum

    /**
     * Inserts one dc2_category row with booleans as 1 or 0. AppCategoryID is left for SQLite to
     * assign.
     */
    public void insertCategory(AlbumGroup category) {
        openDatabase( encryptionKey );

        ContentValues row = new ContentValues();
        row.put( "CategoryID", category.categoryId );
        row.put( "DescriptionCh", category.descriptionCh );
        row.put( "DescriptionEn", category.descriptionEn );
        row.put( "IsGeneralCategory", category.isGeneralCategory ? 1 : 0 );
        row.put( "OrderIndex", category.orderIndex );
        row.put( "NumOfAlbum", category.numOfAlbum );
        row.put( "IsUserEditable", category.isUserEditable ? 1 : 0 );
        row.put( "AppTeacherID", category.appTeacherId );

        database.insertOrThrow(
                "dc2_category", // table
                null, // nullColumnHack
                row); // contentValues
        releaseSession();
    } // insertCategory

    /**
     * Inserts one dc2_photo row with the same field-to-column mapping as updatePhoto, minus idA,
     * since AppPhotoID is assigned by SQLite. photo.date must be non-null for this formatter.
     */
    public void insertPhoto(ParcelableLesson photo) {
        openDatabase( encryptionKey );
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = sdf.format( photo.date );
        ContentValues row = new ContentValues();
        row.put( "PhotoID", photo.idB );
        row.put( "CanComment", photo.isFirst ? 1 : 0);
        row.put( "CanFavorite", photo.isLast ? 1 : 0 );
        row.put( "CommentTotal", photo.slot );
        row.put( "dateInput", datetime );
        row.put( "FavoriteTotal", photo.type );
        row.put( "FilePath", photo.name );
        row.put( "HideInAlbum", photo.active ? 1 : 0 );
        row.put( "OrderIndex", photo.level );
        row.put( "OriginalFilePath", photo.code );
        row.put( "DownloadLink", photo.title );
        row.put( "PhotoDescription", photo.room );
        row.put( "Title", photo.teacher );
        row.put( "Type", photo.location );
        row.put( "ViewTotal", photo.startIndex );
        row.put( "AppAlbumID", photo.endIndex );
        row.put( "AppTeacherID", photo.count );

        database.insertOrThrow("dc2_photo", // table
                null, // nullColumnHack
                row); // contentValues
        releaseSession();
    } // insertPhoto

    /**
     * Deletes every module access right of the teacher, typically before insertModuleAccessRights
     * writes a fresh set.
     */
    public void deleteModuleAccessRights(int AppTeacherID) {
        database = DatabaseManager.getInstance().openDatabase( encryptionKey );
        String SQL = "DELETE FROM module_access_right WHERE AppTeacherID = " + AppTeacherID;
        database.execSQL(SQL);
        DatabaseManager.getInstance().closeDatabase();
    } // deleteModuleAccessRights

    /**
     * Inserts all photos in one transaction. insertPhoto opens and releases for each photo inside
     * this method's own span, and any throw rolls back the whole batch.
     */
    public void insertPhotos(ArrayList photos) {
        openDatabase( encryptionKey );
        database.beginTransaction();
        try {
            for(int i=0; i<photos.size(); i++){
                ParcelableLesson photo = (ParcelableLesson) photos.get(i);
                insertPhoto( photo );
            } // for
            database.setTransactionSuccessful();
        } // try

        finally {
            database.endTransaction();
        } // finally

        releaseSession();
    } // insertPhotos

    /**
     * Deletes every attachment row of the given message.
     */
    public void deleteAttachments(int gmID) {
        openDatabase( encryptionKey );
        String SQL = "AppGroupMessageID = " + gmID;
        database.delete("group_message_attachment", SQL, null);
        releaseConnection();
    } // deleteAttachments

    /**
     * Tells whether any private-reply member row exists for the intranet user. SELECT 1 avoids
     * reading columns, and getCount above 0 means at least one match.
     */
    public boolean hasPrivateReply(int userId) {
        boolean exists = false;
        openDatabase( encryptionKey );
        String query = "SELECT 1 FROM group_message_private_reply_member WHERE IntranetUserID = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(userId)});
        exists = cursor.getCount() > 0;
        cursor.close();
        releaseConnection();
        return exists;
    } // hasPrivateReply

    /**
     * Deletes every group_target_user row of one target type, across all schools and users.
     */
    public void deleteTargetUsers(int targetType) {
        openDatabase( encryptionKey );
        String SQL = "DELETE FROM group_target_user WHERE TargetType = "+targetType;
        database.execSQL(SQL);
        releaseConnection();
    } // deleteTargetUsers

    /**
     * Stores a handle from DatabaseManager for the given key in the database field. All mode
     * branches make the same call, so mode does not change the outcome here.
     */
    public void openDatabase(String aKey) {
        switch (mode) {
            case 0: {
                database = DatabaseManager.getInstance().openDatabase(aKey);
                break;
            }

            case 1: {
                database = DatabaseManager.getInstance().openDatabase(aKey);
                break;
            }

            default: {
                database = DatabaseManager.getInstance().openDatabase(aKey);
                break;
            }
        } // switch
    } // openDatabase

    /**
     * Marks the transaction on the current handle for commit. It only has an effect if
     * endTransaction is called afterwards on the same handle.
     */
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    /**
     * Ends the current transaction on the handle in the field, committing if
     * setTransactionSuccessful was called and rolling back otherwise.
     */
    public void endTransaction() {
        database.endTransaction();
    }

    /**
     * Removes members of one group whose AppUserInfoID is not in the list. A comma follows each
     * quoted id except the last. For group 2 with ids 4 and 7, the statement ends
     * AppMessageGroupID = '2' AND AppUserInfoID NOT IN ('4','7'). Each list element is cast to
     * int, so it must be an Integer.
     */
    public void deleteMembersExcept(ArrayList gmIds, int AppMessageGroupID) {
        openDatabase( encryptionKey );
        String SQL = "delete from group_member where AppMessageGroupID = '"+AppMessageGroupID+"' AND AppUserInfoID NOT IN (";
        Iterator iterator = gmIds.iterator();
        long y = gmIds.size();
        int x = 0;
        while (iterator.hasNext()) {
            int gmId = (int) iterator.next();
            x++;
            SQL += "'" + gmId + "'";
            if (x < y) {
                SQL += ",";
            }
        } // while
        SQL += ")";
        database.execSQL(SQL);
        releaseConnection();
    } // deleteMembersExcept

    /**
     * Loads one album by its local AppAlbumID, or returns null.
     */
    public Album getAlbumById(int AppAlbumID) {
        openDatabase( encryptionKey );
        Album result = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Cursor cursor = database.query (
                "dc2_album", // table
                null, // columns
                "AppAlbumID = " + AppAlbumID, // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                null); // orderBy
        if (cursor.moveToFirst()) {
            do {
                int aAppAlbumID = cursor.getInt( cursor.getColumnIndex( "AppAlbumID" ) );
                int AlbumID = cursor.getInt( cursor.getColumnIndex( "AlbumID" ) );
                String CoverPhotoPath = cursor.getString( cursor.getColumnIndex( "CoverPhotoPath" ) );
                String DateInput = cursor.getString( cursor.getColumnIndex( "DateInput" ) );
                Date datetime = null;
                try {
                    datetime = sdf.parse( DateInput );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                boolean IsFavoriteAlbum = cursor.getInt( cursor.getColumnIndex( "IsFavoriteAlbum" ) ) == 1;
                boolean IsRecommendedAlbum = cursor.getInt( cursor.getColumnIndex( "IsRecommendedAlbum" ) ) == 1;
                boolean IsUserReadable = cursor.getInt( cursor.getColumnIndex( "IsUserReadable" ) ) == 1;
                boolean IsUserEditable = cursor.getInt( cursor.getColumnIndex( "IsUserEditable" ) ) == 1;
                int OrderIndex = cursor.getInt( cursor.getColumnIndex( "OrderIndex" ) );
                String Title = cursor.getString( cursor.getColumnIndex( "Title" ) );
                int AppCategoryID = cursor.getInt( cursor.getColumnIndex( "AppCategoryID" ) );
                int AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );
                Album album = new Album(aAppAlbumID, AlbumID, CoverPhotoPath, datetime, IsFavoriteAlbum, IsRecommendedAlbum, IsUserReadable, IsUserEditable, OrderIndex, Title, AppCategoryID, AppTeacherID);
                result = album;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseSession();
        return result;
    } // getAlbumById

    /**
     * Deletes every message_group row whose AppMessageGroupID is not in the list, with no owner or
     * school filter, so groups of all users are affected. Quoting and commas follow the same
     * pattern as deleteMembersExcept: ids 4 and 7 give NOT IN ('4','7').
     */
    public void deleteMessageGroupsExcept(ArrayList aAppMessageGroupIds) {
        openDatabase( encryptionKey );
        Iterator iterator = aAppMessageGroupIds.iterator();
        long y = aAppMessageGroupIds.size();
        int x = 0;
        String SQL = "delete from message_group where AppMessageGroupID NOT IN (";
        while (iterator.hasNext()) {
            int gmId = (int) iterator.next();
            x++;
            SQL += "'" + gmId + "'";
            if (x < y) {
                SQL += ",";
            }
        } // while
        SQL += ")";
        database.execSQL(SQL);
        releaseConnection();
    } // deleteMessageGroupsExcept

    /**
     * Finds the teacher's album with the given AlbumID, or returns null. The selection comes from
     * AppUtils.joinInts, and the teacher parameter is overwritten with the row's matching value.
     */
    public Album getAlbumByCode(int AppTeacherID, int albumID) {
        openDatabase( encryptionKey );
        Album result = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Cursor cursor = database.query (
                "dc2_album", // table
                null, // columns
                AppUtils.joinInts( AppTeacherID, "AppTeacherID = ", albumID, " AND AlbumID = "), // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                null); // orderBy
        if (cursor.moveToFirst()) {
            do {
                int aAppAlbumID = cursor.getInt( cursor.getColumnIndex( "AppAlbumID" ) );
                int AlbumID = cursor.getInt( cursor.getColumnIndex( "AlbumID" ) );
                String CoverPhotoPath = cursor.getString( cursor.getColumnIndex( "CoverPhotoPath" ) );
                String DateInput = cursor.getString( cursor.getColumnIndex( "DateInput" ) );
                Date datetime = null;
                try {
                    datetime = sdf.parse( DateInput );
                } catch (ParseException e) {
                    e.printStackTrace();
                } // try

                boolean IsFavoriteAlbum = cursor.getInt( cursor.getColumnIndex( "IsFavoriteAlbum" ) ) == 1;
                boolean IsRecommendedAlbum = cursor.getInt( cursor.getColumnIndex( "IsRecommendedAlbum" ) ) == 1;
                boolean IsUserReadable = cursor.getInt( cursor.getColumnIndex( "IsUserReadable" ) ) == 1;
                boolean IsUserEditable = cursor.getInt( cursor.getColumnIndex( "IsUserEditable" ) ) == 1;
                int OrderIndex = cursor.getInt( cursor.getColumnIndex( "OrderIndex" ) );
                String Title = cursor.getString( cursor.getColumnIndex( "Title" ) );
                int AppCategoryID = cursor.getInt( cursor.getColumnIndex( "AppCategoryID" ) );
                AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );

                Album album = new Album(aAppAlbumID, AlbumID, CoverPhotoPath, datetime, IsFavoriteAlbum, IsRecommendedAlbum, IsUserReadable, IsUserEditable, OrderIndex, Title, AppCategoryID, AppTeacherID);
                result = album;
            } while (cursor.moveToNext());
        } // if
        cursor.close();
        releaseSession();
        return result;
    } // getAlbumByCode

    /**
     * Deletes photos of one album whose PhotoID is in the list. Each id is mapped through
     * KeyMapper and the results are joined with ", " inside IN (...). Only appAlbumId is bound.
     * Any exception is caught and printed, and releaseSession in finally always balances the open.
     */
    public void deletePhotos(ArrayList photoIds, int appAlbumId) {
        openDatabase( encryptionKey );
        try {
            String sqlWhereClause = "AppAlbumID = ? AND PhotoID IN (";
            String inClausePlaceholders = (String) photoIds.stream().map(new KeyMapper(1)).collect(Collectors.joining(", "));
            sqlWhereClause += inClausePlaceholders + ")";
            String[] sqlArgs = new String[]{String.valueOf(appAlbumId)};

            database.delete("dc2_photo", sqlWhereClause, sqlArgs );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseSession();
        }
    } // deletePhotos

    /**
     * Lists the teacher's albums that are neither favourite nor recommended, sorted by OrderIndex.
     */
    public ArrayList getUnfeaturedAlbums(int aTeacherId) {
        openDatabase( encryptionKey );
        ArrayList<Album> result = new ArrayList<Album>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Cursor cursor = database.query (
                "dc2_album", // table
                null, // columns
                AppUtils.wrapInt( aTeacherId, "AppTeacherID = ", " AND IsFavoriteAlbum = 0 AND IsRecommendedAlbum = 0"), // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                "OrderIndex ASC"); // orderBy

        if (cursor.moveToFirst()) {
            do {
                int AppAlbumID = cursor.getInt( cursor.getColumnIndex( "AppAlbumID" ) );
                int AlbumID = cursor.getInt( cursor.getColumnIndex( "AlbumID" ) );
                String CoverPhotoPath = cursor.getString( cursor.getColumnIndex( "CoverPhotoPath" ) );
                String DateInput = cursor.getString( cursor.getColumnIndex( "DateInput" ) );
                Date datetime = null;
                try {
                    datetime = sdf.parse( DateInput );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                boolean IsFavoriteAlbum = cursor.getInt( cursor.getColumnIndex( "IsFavoriteAlbum" ) ) == 1;
                boolean IsRecommendedAlbum = cursor.getInt( cursor.getColumnIndex( "IsRecommendedAlbum" ) ) == 1;
                boolean IsUserReadable = cursor.getInt( cursor.getColumnIndex( "IsUserReadable" ) ) == 1;
                boolean IsUserEditable = cursor.getInt( cursor.getColumnIndex( "IsUserEditable" ) ) == 1;
                int OrderIndex = cursor.getInt( cursor.getColumnIndex( "OrderIndex" ) );
                String Title = cursor.getString( cursor.getColumnIndex( "Title" ) );
                int AppCategoryID = cursor.getInt( cursor.getColumnIndex( "AppCategoryID" ) );
                int AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );

                Album album = new Album(AppAlbumID, AlbumID, CoverPhotoPath, datetime, IsFavoriteAlbum, IsRecommendedAlbum, IsUserReadable, IsUserEditable, OrderIndex, Title, AppCategoryID, AppTeacherID);
                result.add( album );
            }
            while (cursor.moveToNext());
        } // if

        cursor.close();

        releaseSession();

        return result;
    } // getUnfeaturedAlbums

    /**
     * Searches a user's non-archived groups by name with LIKE '%txt%'. txt "Li" binds as %Li%, and
     * any % or _ in txt act as wildcards. displayLanguage containing "en" chooses the English name
     * columns, otherwise the Chinese ones. Results are sorted newest LatestMessageDate first.
     */
    public ArrayList searchMessageGroups(int AppUserInfoID, String txt, int groupType, String displayLanguage) {
        openDatabase( encryptionKey );
        ArrayList<MessageGroup> result = new ArrayList<MessageGroup>();
        String SQL = "";

        if (groupType == 1) {
            // For GroupType 1, groups are matched by their members' names through group_member and
            // group_message_user_info, and the searcher's own membership is excluded. GROUP BY
            // collapses a group with several matching members into one row.
            SQL = "SELECT * FROM message_group as t1 INNER JOIN group_member as t2 On t1.AppMessageGroupID = t2.AppMessageGroupID INNER JOIN group_message_user_info as t3 On t2.AppUserInfoID = t3.AppUserInfoID WHERE t1.AppUserInfoID = '"
                    + AppUserInfoID + "' AND t1.GroupType = '" + groupType
                    + (displayLanguage.contains( "en" ) ?
                            "' AND t1.IsArchive = '0' AND t3.EnglishName LIKE ? AND t2.AppUserInfoID != '"
                            : "' AND t1.IsArchive = '0' AND t3.ChineseName LIKE ? AND t2.AppUserInfoID != '");

            SQL += AppUserInfoID + "'";

            SQL += " GROUP BY t1.AppMessageGroupID ORDER BY strftime('%s', LatestMessageDate) DESC";
        } else {
            // Every other group type matches on the group's own name column and needs no join.
            SQL = displayLanguage.contains( "en" ) ? "SELECT * FROM message_group WHERE AppUserInfoID = '"+AppUserInfoID+"' AND GroupType = '"+groupType+"' AND IsArchive = '0' AND GroupEnglishName LIKE ? ORDER BY strftime('%s', LatestMessageDate) DESC"
                    : "SELECT * FROM message_group WHERE AppUserInfoID = '"+AppUserInfoID+"' AND GroupType = '"+groupType+"' AND IsArchive = '0' AND GroupChineseName LIKE ? ORDER BY strftime('%s', LatestMessageDate) DESC";
        }

        Cursor cursor = database.rawQuery(SQL, new String[] { AppUtils.concat("%", txt, "%") });

        if (cursor.moveToFirst()) {

            do {
                int AppMessageGroupID = cursor.getInt( cursor.getColumnIndex( "AppMessageGroupID" ) );
                String GroupChineseName = cursor.getString( cursor.getColumnIndex( "GroupChineseName" ) );
                String GroupEnglishName = cursor.getString( cursor.getColumnIndex( "GroupEnglishName" ) );
                int GroupID = cursor.getInt( cursor.getColumnIndex( "GroupID" ) );
                String latestDate = cursor.getString( cursor.getColumnIndex( "LatestMessageDate" ) );
                Date LatestMessageDate = parseDate( latestDate );
                String SchoolCode = cursor.getString( cursor.getColumnIndex( "SchoolCode" ) );
                int CommunicationMode = cursor.getInt( cursor.getColumnIndex( "CommunicationMode" ) );
                int aGroupType = cursor.getInt( cursor.getColumnIndex( "GroupType" ) );
                int GroupApiVersion = cursor.getInt( cursor.getColumnIndex( "GroupApiVersion" ) );
                int GroupUserType = cursor.getInt( cursor.getColumnIndex( "GroupUserType" ) );
                int PreviousAddedUserType = cursor.getInt( cursor.getColumnIndex( "PreviousAddedUserType" ) );
                int IsAllowMemberReply = cursor.getInt( cursor.getColumnIndex( "IsAllowMemberReply" ) );
                int IsArchive = cursor.getInt( cursor.getColumnIndex( "IsArchive" ) );
                int AllowReplyTime = cursor.getInt( cursor.getColumnIndex( "AllowReplyTime" ) );
                MessageGroup mg = new MessageGroup(
                        AppMessageGroupID,
                        GroupChineseName,
                        GroupEnglishName,
                        GroupID,
                        LatestMessageDate,
                        AppUserInfoID,
                        SchoolCode,
                        CommunicationMode,
                        aGroupType,
                        GroupApiVersion,
                        GroupUserType,
                        PreviousAddedUserType,
                        IsAllowMemberReply,
                        IsArchive,
                        AllowReplyTime
                        );
                result.add( mg );
            } // do
            while (cursor.moveToNext());
        } // if

        cursor.close();

        releaseConnection();

        return result;
    } // searchMessageGroups

    /**
     * Lists the teacher's categories that are not general (IsGeneralCategory = 0), sorted by
     * OrderIndex.
     */
    public ArrayList getCategories(int aTeacherId) {
        openDatabase( encryptionKey );
        ArrayList<AlbumGroup> result = new ArrayList<AlbumGroup>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Cursor cursor = database.query (
                "dc2_category", // table
                null, // columns
                AppUtils.wrapInt( aTeacherId, "AppTeacherID = ", " AND IsGeneralCategory = 0"), // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                "OrderIndex ASC"); // orderBy

        if (cursor.moveToFirst()) {
            do {
                int AppCategoryID = cursor.getInt( cursor.getColumnIndex( "AppCategoryID" ) );
                String CategoryID = cursor.getString( cursor.getColumnIndex( "CategoryID" ) );
                String DescriptionCh = cursor.getString( cursor.getColumnIndex( "DescriptionCh" ) );
                String DescriptionEn = cursor.getString( cursor.getColumnIndex( "DescriptionEn" ) );
                boolean IsGeneralCategory = cursor.getInt( cursor.getColumnIndex( "IsGeneralCategory" ) ) == 1;
                int OrderIndex = cursor.getInt( cursor.getColumnIndex( "OrderIndex" ) );
                int NumOfAlbum = cursor.getInt( cursor.getColumnIndex( "NumOfAlbum" ) );
                boolean IsUserEditable = cursor.getInt( cursor.getColumnIndex( "IsUserEditable" ) ) == 1;
                int AppTeacherID = cursor.getInt( cursor.getColumnIndex( "AppTeacherID" ) );

                AlbumGroup category = new AlbumGroup(AppCategoryID, CategoryID, DescriptionCh, DescriptionEn, IsGeneralCategory, OrderIndex, NumOfAlbum, IsUserEditable, AppTeacherID);
                result.add( category );
            }
            while (cursor.moveToNext());
        } // if

        cursor.close();

        releaseSession();

        return result;
    } // getCategories

    /**
     * Stores the given mode, which later decides the insertTargetUsers table. Every branch sets
     * the same key, loads the SQLCipher libraries and registers a new DatabaseOpener, so
     * initialisation does not depend on the mode value.
     */
    public MessageDatabase(Context context, int mode) {
        this.mode = mode;

        switch (mode) {
            case 1: {
                this.encryptionKey = "AESKEY";
                SQLiteDatabase.loadLibs( context );
                DatabaseManager.initializeInstance2( new DatabaseOpener( context ) );
                break;
            }
            case 3: {
                this.encryptionKey = "AESKEY";
                SQLiteDatabase.loadLibs( context );
                DatabaseManager.initializeInstance2( new DatabaseOpener( context ) );
                break;
            }
            case 4: {
                this.encryptionKey = "AESKEY";
                SQLiteDatabase.loadLibs( context );
                DatabaseManager.initializeInstance2( new DatabaseOpener( context ) );
                break;
            }
            case 5: {
                this.encryptionKey = "AESKEY";
                SQLiteDatabase.loadLibs( context );
                DatabaseManager.initializeInstance2( new DatabaseOpener( context ) );
                break;
            }
            default: {
                this.encryptionKey = "AESKEY";
                SQLiteDatabase.loadLibs( context );
                DatabaseManager.initializeInstance2( new DatabaseOpener( context ) );
                break;
            }
        } // switch
    } // MessageDatabase


}
