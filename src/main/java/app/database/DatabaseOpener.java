package app.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.io.File;
import java.util.Date;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper from SQLCipher rather than android.database, so the SQLiteDatabase handed to
 * onCreate and onUpgrade is an SQLCipher handle and the imported Cursor is what its rawQuery
 * returns.
 */
public final class DatabaseOpener extends SQLiteOpenHelper {
    /**
     * Kept only so onUpgrade can reach SharedPreferences; the helper callbacks receive just the
     * database, not a Context.
     */
    public final Context context;

    /**
     * Creating the helper opens nothing; the file is opened, and onCreate or onUpgrade run, only
     * when the superclass is asked for a database.
     */
    public DatabaseOpener(Context context) {
        // The name, version and SqlCipherKeyHook hook given here apply to every open of this helper.
        // Raising 65 is what makes onUpgrade run on existing installs.
        super(context, "eclassTeacher.db", null, 65, new SqlCipherKeyHook(context));
        // Assigned after super() because Java requires the superclass constructor call first; no
        // callback uses this field before a database is requested, so the order is harmless.
        this.context = context;
    }

    /**
     * Works on the database file directly by path through MyApplication.instance, so it needs no
     * helper instance, and the SqlCipherKeyHook passed to the constructor plays no part here. It
     * must run while no helper holds the file open, because it deletes and recreates that file.
     * The data passes from the original file into newdb.db and then back into a new file at the
     * original path.
     */
    public static void migrateDatabaseKdf() {
        // The "KDF_fix" flag written at the end goes into this preferences file, so any code
        // checking whether the migration has run must read "SQLCipher_fix".
        final SharedPreferences sqlFix = MyApplication.instance.getSharedPreferences("SQLCipher_fix", Context.MODE_PRIVATE);

        // Same name as the one given to super() in the constructor, so this is the file the helper
        // opens.
        File SQL = MyApplication.instance.getDatabasePath("eclassTeacher.db");
        // On a fresh install there is no file yet, so both export passes are skipped, but the flag
        // below is still set.
        if (SQL.isFile()) {

            // Opens the existing file with the literal key used for the original encryption;
            // openOrCreateDatabase would create an empty file if none existed, which the isFile
            // check above rules out.
            net.sqlcipher.database.SQLiteDatabase database = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(SQL, "AESKEY", null);
            // Removes any newdb.db left by an earlier run that stopped partway, so the ATTACH
            // below creates a fresh file and sqlcipher_export writes into an empty schema instead
            // of colliding with tables that already exist.
            MyApplication.instance.getDatabasePath("newdb.db").delete();
            // Only a path object; the file itself is created by the ATTACH statement.
            File newdb = MyApplication.instance.getDatabasePath("newdb.db");
            // The path is spliced into the SQL text inside single quotes, and the attached
            // database gets the key written in the statement rather than the main database's key.
            database.rawExecSQL("ATTACH DATABASE '" + newdb.getAbsolutePath() + "' as newdb KEY '';");
            // sqlcipher_export copies the schema and every row of the main database into the
            // attached one named in its argument, here newdb.
            database.rawExecSQL("SELECT sqlcipher_export('newdb');");
            // Detaching before close releases the attached file so it can be opened on its own in
            // the second pass.
            database.rawExecSQL("DETACH DATABASE newdb;");
            // Closing releases the original file, which has to happen before it is deleted and its
            // path reused.
            database.close();

            // Deleting the original is what lets the second ATTACH at the same path create a new
            // file; attaching the existing file would instead open it with its old contents and
            // old KDF settings. From here until the second export finishes, the data exists only
            // in newdb.db.
            SQL.delete();

            // Re-encrypt the plain copy into a new database using a KDF iteration count of 4000
            database = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(newdb, "", null);
            // Rebuilds the same path; the File object only names a path, so this points at the
            // location just freed by the delete.
            SQL = MyApplication.instance.getDatabasePath("eclassTeacher.db");
            // cipher_default_kdf_iter sets the iteration count for databases opened or attached
            // after it on this connection, so it has to run before the ATTACH below to affect the
            // new file.
            database.rawExecSQL("PRAGMA cipher_default_kdf_iter = 4000;");
            // Attaching a path where no file exists creates a new database there, keyed with the
            // literal key and the iteration count set just above.
            database.rawExecSQL("ATTACH DATABASE '" + SQL.getAbsolutePath() + "' AS eclassTeacher KEY 'AESKEY'");
            // Copies everything from the connection's main database, which is now newdb.db, into
            // the new file at the original path.
            database.rawExecSQL("select sqlcipher_export('eclassTeacher')");
            // Detached before close so the recreated file is released and the helper can open it
            // afterwards.
            database.rawExecSQL("DETACH DATABASE eclassTeacher");
            database.close();

            // newdb.db is only an intermediate copy; once the second export has finished it is no
            // longer needed.
            newdb.delete();
        }
        // commit() writes synchronously and its boolean result is ignored; the flag is stored
        // whether or not a database file existed.
        sqlFix.edit().putBoolean("KDF_fix", true).commit();
    }

    /**
     * Runs when the helper finds no database yet, and is also called from onUpgrade. Every
     * statement uses IF NOT EXISTS, so a second run creates only the tables that are missing and
     * leaves existing ones, their columns and their rows untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table is declared with its full current column list, so a new install needs no
        // ALTER at all. A column added here does not appear in an existing table, because IF NOT
        // EXISTS skips tables that are already there; it also needs a matching check-and-ALTER
        // block in onUpgrade, and the helper version must be raised for that block to run.
        String[] strDB = {
                "CREATE TABLE IF NOT EXISTS general (AESKey varchar(255))",
                "CREATE TABLE IF NOT EXISTS account_info (AppAccountID integer primary key autoincrement, UserLogin varchar(20), EncryptedPassword VARCHAR(20), AccountType varchar(10), SchoolCode varchar(255), AccountStatus integer, SSOLoginType integer)",
                "CREATE TABLE IF NOT EXISTS school_info (AppSchoolID integer primary key autoincrement, SchoolCode varchar(255), SchoolChineseName varchar(20), SchoolEnglishName varchar(20), SchoolType varchar(20), Region varchar(20), IntranetDomain varchar(100), IntranetURL varchar(100))",
                "CREATE TABLE IF NOT EXISTS teacher_info (AppTeacherID integer primary key autoincrement, UserID integer, TeacherChineseName varchar(100), TeacherEnglishName varchar(255), AppAccountID integer, SchoolCode varchar(255),ClassNumber varchar(255),ClassLevel varchar(255),UserEmail varchar(255),ClassName varchar(255),TitleEnglish varchar(255),TitleChinese varchar(255), OfficialPhotoPath text)",
                "CREATE TABLE IF NOT EXISTS device_register_status (AppAccountID integer, IntranetLoginID varchar(30), SchoolCode varchar(255), DeviceID varchar(255), IsRegistered integer)",
                "CREATE TABLE IF NOT EXISTS school_flags (AppSchoolFlagID integer primary key autoincrement, SchoolCode varchar(255), Key varchar(255), Value varchar(255))",

                "CREATE TABLE IF NOT EXISTS module_access_right (ModuleName varchar(255),  RecordStatus integer,  AppTeacherID integer)",
                "CREATE TABLE IF NOT EXISTS date_event (AppEventID integer primary key autoincrement,IntranetEventID integer,AppTeacherID integer,EventType varchar(4),Date datetime,Title varchar(255),Description varchar(255),Venue varchar(100),Nature varchar(100))",
                "CREATE TABLE IF NOT EXISTS date_cycleday(Date datetime,CycleDay varchar(100),AppTeacherID integer)",

                "CREATE TABLE IF NOT EXISTS push_message (MessageID integer primary key autoincrement, SchoolCode varchar(255), AppAccountID integer, AppTeacherID integer, IntranetReferenceID integer, Title varchar(50), Content varchar(255), TimeStamp datetime, isRead int, isReadStatusSent int, isDeleted int, FromModule varchar(255), ModuleRecordID varchar(255), AttachmentUrl varchar(255), FileAttachmentUrl varchar(255), FileName varchar(255), ResponseNoted int, ResponseNotedTime datetime, IsImportant int, IsPinned int, IsStarred int, MeetingUrl varchar(255), ModuleTargetType varchar(255), CategoryID integer, ModuleExtraInfo varchar(255))",
                "CREATE TABLE IF NOT EXISTS push_message_category (CategoryID integer, CategoryChi varchar(255), CategoryEn varchar(255), appTeacherID integer, PRIMARY KEY (CategoryID, appTeacherID))",

                "CREATE TABLE IF NOT EXISTS user_cust_flag (AppUserCustFlagID integer primary key autoincrement,AppTeacherID integer,UrlTitle varchar(255),Url varchar(255))",

                "CREATE TABLE IF NOT EXISTS school_annoucement (AppAnnouncementID integer primary key autoincrement,IntranetAnnouncementID integer,AppTeacherID integer,Title varchar(255),ContentURL varchar(255),PosterName varchar(100),TargetGroup varchar(4),PostDate datetime, isRead int, OnTop int)",

                "CREATE TABLE IF NOT EXISTS circular (AppNoticeID integer primary key autoincrement,IntranetNoticeID integer,AppTeacherID integer,Title varchar(255),NoticeNumber varchar(255),SignURL varchar(255),DateStart datetime,DateEnd datetime,IsSigned integer,AllowLateSigning integer)",

                "CREATE TABLE IF NOT EXISTS leave_approval (AppLeaveApprovalID integer primary key autoincrement,IntranetLeaveApprovalID integer,AppTeacherID integer,UserName varchar(255),ClassName varchar(255),ClassNumber integer,ApplyTime datetime,ApprovalStatus integer,DocumentStatus integer,PhotoLink varchar(255),Completed integer)",

                "CREATE TABLE IF NOT EXISTS daily_attendance (TeacherAttendanceID integer primary key autoincrement, RecordDate varchar(20), ArrivalTime VARCHAR(20), LeaveTime VARCHAR(20), ArriveStatus VARCHAR(255), LeaveStatus VARCHAR(255), AppTeacherID integer)",

                "CREATE TABLE IF NOT EXISTS notices (AppNoticeID integer primary key autoincrement,IntranetNoticeID integer,AppTeacherID integer,Title varchar(255),NoticeNumber varchar(255),SignURL varchar(255),DateStart datetime,DateEnd datetime,AllStudents integer,SignedStudents integer, NoticeType varchar(255), TargetStudentNameCh varchar(255), TargetStudentNameEn varchar(255), TargetStudentClassName varchar(255), TargetStudentClassNumber varchar(255))",


                "CREATE TABLE IF NOT EXISTS callera_classroom (AppClassroomID integer primary key autoincrement,classroomTitle varchar(255),courseID integer,language varchar(255),memberType varchar(255),subjectID integer,userCourseID integer,AppTeacherID integer)",
                "CREATE TABLE IF NOT EXISTS callera_subject (AppSubjectID integer primary key autoincrement,subjectID integer,subjectNameCh varchar(255),subjectNameEn varchar(255),AppTeacherID integer)",

                "CREATE TABLE IF NOT EXISTS message_group (AppMessageGroupID integer primary key autoincrement, GroupChineseName varchar(255), GroupEnglishName varchar(255), GroupID integer, LatestMessageDate datetime, AppUserInfoID integer, SchoolCode varchar(255), CommunicationMode integer, GroupType integer, GroupApiVersion integer, GroupUserType integer, PreviousAddedUserType integer, IsAllowMemberReply integer, IsArchive integer, AllowReplyTime integer)",
                "CREATE TABLE IF NOT EXISTS group_member (AppGroupMemberID integer primary key autoincrement, MemberType varchar(255), AppUserInfoID integer, AppMessageGroupID integer)",
                "CREATE TABLE IF NOT EXISTS group_target_user (AppGroupTargetUserID integer primary key autoincrement, AppUserInfoID integer, IntranetUserID integer, SchoolCode varchar(255), UserNameEn varchar(255), UserNameCh varchar(255), ClassNameAndNumberEn varchar(255), ClassNameAndNumberCh varchar(255), RelationEn varchar(255), RelationCh varchar(255), UserType integer, TargetType integer, OrderIndex integer)",
                "CREATE TABLE IF NOT EXISTS individual_group_target (AppIndividualGroupMessageTargetID integer primary key autoincrement, AppTeacherID integer, IntranetUserID integer, UserNameEn varchar(255), UserNameCh varchar(255), RelationEn varchar(255), RelationCh varchar(255), RelationType varchar(255))",

                "CREATE TABLE IF NOT EXISTS group_message (AppGroupMessageID integer primary key autoincrement, MessageID integer, MessageContent text, ReadStatus integer, RecordType varchar(100), dateInput datetime, AppMessageGroupID integer, SenderAppMemberID integer, DeleteStatus integer, ForwardStatus integer, ReplyMessageID integer)",
                "CREATE TABLE IF NOT EXISTS group_message_user_info (AppUserInfoID integer primary key autoincrement, ChineseName varchar(255), EnglishName varchar(255), TitleChinese varchar(255), TitleEnglish varchar(255), IntranetUserID integer, RecordType varchar(100), AppTeacherID integer, SchoolCode varchar(255))",
                "CREATE TABLE IF NOT EXISTS group_message_attachment (AppMessageAttachmentID integer primary key autoincrement, FilePath text, AppGroupMessageID integer)",
                "CREATE TABLE IF NOT EXISTS group_message_private_reply_member (IntranetUserID integer primary key autoincrement)",

                "CREATE TABLE IF NOT EXISTS digital_channel_category (AppDigitalChannelCategoryID integer primary key autoincrement, CategoryID varchar(255), DescriptionChi varchar(255),DescriptionEn varchar(255),NumOfAlbum integer, AppTeacherID integer)",
                "CREATE TABLE IF NOT EXISTS digital_channel_album (AppDigitalChannelAlbumID integer primary key autoincrement, AlbumID integer, CategoryID varchar(255),CoverPhotoPath varchar(255),DateInput varchar(255),Description varchar(255),NumOfPhoto integer,Title varchar(255), AppTeacherID integer,IsUserReadable integer)",
                "CREATE TABLE IF NOT EXISTS digital_channel_highlight (AppDigitalChannelHighlightID integer primary key autoincrement,CoverPhotoPath varchar(255),DateStart varchar(255),DateEnd varchar(255),Title varchar(255),Description varchar(255),NumOfPhoto integer, AppTeacherID integer)",
                "CREATE TABLE IF NOT EXISTS digital_channel_photo (AppDigitalChannelPhotoID integer primary key autoincrement, AlbumID integer, CommentTotal integer,FavoriteTotal integer,FilePath varchar(255),OriginalFilePath varchar(255), DownloadLink varchar(255), Description varchar(255),PhotoID integer,Type varchar(255),Title varchar(255),ViewTotal integer, AppTeacherID integer)",
                "CREATE TABLE IF NOT EXISTS digital_channel_photo_type (AppDigitalChannelPhotoTypeID integer primary key autoincrement, PhotoID integer, photoType varchar(255), AppTeacherID integer)",

                "CREATE TABLE IF NOT EXISTS album_group_member (AppGroupMemberID integer primary key autoincrement, MemberTypeID integer, AppUserInfoID integer, ListTypeID integer)",
                "CREATE TABLE IF NOT EXISTS album_group_target_user (AppGroupTargetUserID integer primary key autoincrement, AppUserInfoID integer, IntranetUserID integer, SchoolCode varchar(255), UserNameEn varchar(255), UserNameCh varchar(255), ClassNameAndNumberEn varchar(255), ClassNameAndNumberCh varchar(255), RelationEn varchar(255), RelationCh varchar(255), UserType integer)",

                "CREATE TABLE IF NOT EXISTS medical_caring (AppValriVoID integer primary key autoincrement, RecordID integer,RecordDate datetime,RecordTime datetime, StatusName varchar(255),Charactor varchar(100), Color varchar(100),BehaviourOne varchar(255),BehaviourTwo varchar(255),MealSection varchar(255),Duration varchar(255),url varchar(255),Name varchar(255),Classname varchar(255),AppTeacherID integer)",

                "CREATE TABLE IF NOT EXISTS dc2_category(AppCategoryID integer primary key autoincrement,CategoryID text,DescriptionCh text,DescriptionEn text,IsGeneralCategory integer,OrderIndex integer,IsUserEditable integer,NumOfAlbum integer,AppTeacherID integer)",
                "CREATE TABLE IF NOT EXISTS dc2_album(AppAlbumID integer primary key autoincrement,AlbumID integer,CoverPhotoPath text,DateInput datetime,IsFavoriteAlbum integer,IsRecommendedAlbum integer,IsUserReadable integer,IsUserEditable integer,OrderIndex integer,Title text,AppCategoryID integer,AppTeacherID integer)",
                "CREATE TABLE IF NOT EXISTS dc2_photo(AppPhotoID integer primary key autoincrement,CanComment integer,CanFavorite integer,CommentTotal integer,DateInput datetime,FavoriteTotal integer,FilePath text,HideInAlbum integer,OrderIndex integer,OriginalFilePath text,DownloadLink text,PhotoDescription text,PhotoID Integer,Title text,Type text,ViewTotal integer,AppAlbumID integer,AppTeacherID integer)",

                "CREATE TABLE IF NOT EXISTS ekey(AppEKeyID integer primary key autoincrement, DevSn varchar(100), DevMac varchar(100), DevType integer, EKey varchar(255), Priority integer, Room varchar(255), Time varchar(100), DevMacAddress varchar(100), KeyModel integer, KeyStatus integer)",
                "CREATE TABLE IF NOT EXISTS ekey_record(AppEKeyRecordID integer primary key autoincrement, Year integer, Month integer, Date integer, Time varchar(255), Room varchar(255), UnlockStatus integer)",
                "CREATE TABLE IF NOT EXISTS ekey_period(AppEKeyPeriodID integer primary key autoincrement, Room varchar(255), Location varchar(255), PeriodType integer, PeriodStart varchar(255), PeriodEnd varchar(255), StartDate varchar(255), StartTime varchar(255), EndTime varchar(255), DateType integer)",

                "CREATE TABLE IF NOT EXISTS staff_attendance(AppStaffAttendanceRecordID integer primary key autoincrement, Date datetime, RecordReason varchar(255), RecordRemark varchar(255), RecordStatus integer, TimeArriveTime datetime, TimeLeaveTime datetime, TimeDefaultArriveTime datetime, TimeDefaultLeaveTime datetime, TimeName varchar(255), TimeReason varchar(255), TimeRemark varchar(255), TimeSlotID integer, TimeStatus varchar(255), WeekCycle varchar(255), IsWaived integer, AppTeacherID integer )",

                "CREATE TABLE IF NOT EXISTS temperature_record(AppTemperatureRecordID integer primary key autoincrement, AppTeacherID integer, RecordID integer, Date varchar(255), Time varchar(255), TemperatureValue varchar(255), CanEdit integer, HealthCodeRecordID integer, HealthCodeCanEdit integer, RapidStatus integer)",

                "CREATE TABLE IF NOT EXISTS substitution_record(APPSubstitutionRecordID integer primary key autoincrement, AppTeacherID integer, RecordID integer, RecordType integer, ViewType varchar(255), RecordDate datetime, TimeSlotName varchar(255), TimeSlotRange varchar(255), ClassName varchar(255), ArrangeType integer, Location varchar(255), TeacherName varchar(255), AssignToTeacherName varchar(255), Remark varchar(255))",
                "CREATE TABLE IF NOT EXISTS esurvey(AppESurveyRecordID integer primary key autoincrement, AppTeacherID integer, IntranetESurveyID integer, NotificationTitle varchar(255), SurveyURL varchar(255), RecordStatus integer, IsExpired integer, IsAllowLateSigning integer, IsAllowReSign integer, IsAnonymous integer, DateStart datetime, DateEnd datetime)",
        };
        // Statements run one by one in array order; none refers to another table, so the order
        // does not matter, and an SQL error in any statement throws and stops the statements after
        // it.
        for (int i = 0; i < strDB.length; i++
        ) {
            // execSQL takes a single statement, which is why the schema is kept as an array rather
            // than one long script.
            db.execSQL(strDB[i]);
        }
    }

    /**
     * The helper calls this when the stored schema version is below the 65 given to the
     * constructor. Apart from the first check, nothing depends on oldVersion: every step tests the
     * actual schema, so the method can run against a database from any earlier version, and
     * running it twice adds nothing the second time.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only upgrades that cross version 58 take this branch; for example 57 to 65 stores the
        // current time, while 58 to 65 or 60 to 65 skip it.
        if (oldVersion < 58 && newVersion >= 58) {
            // Mode 0 is Context.MODE_PRIVATE; the key "AppForceUpdatePushMessageDate" is read
            // elsewhere, if at all, since nothing here reads it back.
            SharedPreferences myPrefsFile = context.getSharedPreferences("MyPrefsFile", 0);
            SharedPreferences.Editor edit = myPrefsFile.edit();
            // new Date().getTime() is milliseconds since the epoch; apply() saves asynchronously,
            // so the upgrade does not wait on the disk write.
            edit.putLong("AppForceUpdatePushMessageDate", new Date().getTime()).apply();
        }
        //Create Table if it does not exist yet
        onCreate(db);

        //Detect database change
        Cursor temp;
        //Table: teacher_info
        temp = db.rawQuery("PRAGMA table_info(teacher_info)", null);
        if (temp.moveToLast()) {
            // Each flag starts true and is cleared once its column name is seen, so a flag still
            // true after the loop means the column has to be added.
            boolean needClassNumber = true;
            boolean needClassLevel = true;
            boolean needUserEmail = true;
            boolean needClassName = true;
            boolean needTitleEnglish = true;
            boolean needTitleChinese = true;
            boolean needOfficialPhotoPath = true;

            // A do-while is used because moveToLast has already placed the cursor on a row, and
            // that row must be checked before the first moveToPrevious.
            do {
                // The comparison with equals is case-sensitive, so each name here has to be
                // spelled exactly as in the CREATE TABLE statements; a name spelled with different
                // case would not clear its flag.
                if (temp.getString(1).equals("ClassNumber")) {
                    needClassNumber = false;
                }
                if (temp.getString(1).equals("ClassLevel")) {
                    needClassLevel = false;
                }
                if (temp.getString(1).equals("UserEmail")) {
                    needUserEmail = false;
                }
                if (temp.getString(1).equals("ClassName")) {
                    needClassName = false;
                }
                if (temp.getString(1).equals("TitleEnglish")) {
                    needTitleEnglish = false;
                }
                if (temp.getString(1).equals("TitleChinese")) {
                    needTitleChinese = false;
                }
                if (temp.getString(1).equals("OfficialPhotoPath")) {
                    needOfficialPhotoPath = false;
                }
            } while (temp.moveToPrevious());

            // ALTER TABLE can only append columns. Rows that already exist get NULL in each added
            // column unless a default is given, and none of the teacher_info additions has one.
            if (needClassNumber) {
                // SQLite accepts ADD without the COLUMN keyword, so this form and the "Add Column"
                // form used for push_message do the same thing.
                db.execSQL("ALTER TABLE teacher_info ADD  ClassNumber varchar(255);");
            }
            if (needClassLevel) {
                db.execSQL("ALTER TABLE teacher_info ADD  ClassLevel varchar(255);");
            }
            if (needUserEmail) {
                db.execSQL("ALTER TABLE teacher_info ADD  UserEmail varchar(255);");
            }
            if (needClassName) {
                db.execSQL("ALTER TABLE teacher_info ADD ClassName varchar(255);");
            }
            if (needTitleEnglish) {
                db.execSQL("ALTER TABLE teacher_info ADD TitleEnglish varchar(255);");
            }
            if (needTitleChinese) {
                db.execSQL("ALTER TABLE teacher_info ADD TitleChinese varchar(255);");
            }
            if (needOfficialPhotoPath) {
                // The concatenation produces the type text, matching OfficialPhotoPath in
                // onCreate.
                db.execSQL("ALTER TABLE teacher_info ADD OfficialPhotoPath " + "text" + ";");
            }

        }
        temp.close();

        //Table: daily_attendance
        temp = db.rawQuery("PRAGMA table_info (daily_attendance)", null);
        // For daily_attendance the two status columns are appended if absent; rows that already
        // exist get NULL in them, since no default is given.
        if (temp.moveToLast()) {
            boolean needArriveStatus = true;
            boolean needLeaveStatus = true;

            do {
                if (temp.getString(1).equals("ArriveStatus")) {
                    needArriveStatus = false;
                }
                if (temp.getString(1).equals("LeaveStatus")) {
                    needLeaveStatus = false;
                }
            } while (temp.moveToPrevious());

            if (needArriveStatus) {
                db.execSQL("ALTER TABLE daily_attendance ADD ArriveStatus VARCHAR(255);");
            }
            if (needLeaveStatus) {
                db.execSQL("ALTER TABLE daily_attendance ADD LeaveStatus VARCHAR(255);");
            }
        }
        temp.close();

        //Table: push_message
        temp = db.rawQuery("PRAGMA table_info(push_message)", null);
        // For push_message, existing rows get the DEFAULT of each added column rather than NULL,
        // except ResponseNotedTime, which has none.
        if (temp.moveToLast()) {
            // The boxed Boolean flags behave the same as the primitive ones below; they are only
            // set and tested.
            Boolean needFromModule = true;
            Boolean needModuleRecordID = true;
            Boolean needAttachmentUrl = true;
            Boolean needIsDeleted = true;
            boolean needResponseNoted = true;
            boolean needResponseNotedTime = true;
            boolean needIsImportant = true;
            boolean needIsPinned = true;
            boolean needIsStarred = true;
            boolean needMeetingUrl = true;
            boolean needFileAttachmentUrl = true;
            boolean needFileName = true;
            boolean needModuleTargetType = true;
            boolean needCategoryID = true;
            boolean needModuleExtraInfo = true;

            do {
                if (temp.getString(1).equals("FromModule")) {
                    needFromModule = false;
                }
                if (temp.getString(1).equals("ModuleRecordID")) {
                    needModuleRecordID = false;
                }
                if (temp.getString(1).equals("AttachmentUrl")) {
                    needAttachmentUrl = false;
                }
                // The check is for a lowercase isDeleted, matching how onCreate spells it; a
                // capitalised spelling would not match and would lead to a second, failing ALTER.
                if (temp.getString(1).equals("isDeleted")) {
                    needIsDeleted = false;
                }
                if (temp.getString(1).equals("ResponseNoted")) {
                    needResponseNoted = false;
                }
                if (temp.getString(1).equals("ResponseNotedTime")) {
                    needResponseNotedTime = false;
                }
                if (temp.getString(1).equals("IsImportant")) {
                    needIsImportant = false;
                }
                if (temp.getString(1).equals("IsPinned")) {
                    needIsPinned = false;
                }
                if (temp.getString(1).equals("IsStarred")) {
                    needIsStarred = false;
                }
                if (temp.getString(1).equals("MeetingUrl")) {
                    needMeetingUrl = false;
                }
                if (temp.getString(1).equals("FileAttachmentUrl")) {
                    needFileAttachmentUrl = false;
                }
                if (temp.getString(1).equals("FileName")) {
                    needFileName = false;
                }
                if (temp.getString(1).equals("ModuleTargetType")) {
                    needModuleTargetType = false;
                }
                if (temp.getString(1).equals("CategoryID")) {
                    needCategoryID = false;
                }
                if (temp.getString(1).equals("ModuleExtraInfo")) {
                    needModuleExtraInfo = false;
                }
            } while (temp.moveToPrevious());

            if (needFromModule) {
                // DEFAULT '' means rows inserted before the upgrade read back an empty string from
                // this column rather than NULL.
                db.execSQL("ALTER TABLE push_message Add Column FromModule varchar(255) DEFAULT ''");
            }
            if (needModuleRecordID) {
                db.execSQL("ALTER TABLE push_message Add Column ModuleRecordID varchar(255) DEFAULT ''");
            }
            if (needAttachmentUrl) {
                db.execSQL("ALTER TABLE push_message Add Column AttachmentUrl varchar(255) DEFAULT ''");
            }
            if (needIsDeleted) {
                db.execSQL("ALTER TABLE push_message Add Column isDeleted int DEFAULT 0");
            }
            if (needResponseNoted) {
                db.execSQL("ALTER TABLE push_message Add Column ResponseNoted int DEFAULT 0");
            }
            if (needResponseNotedTime) {
                // No default here, so ResponseNotedTime is NULL on every row that existed before
                // the column was added.
                db.execSQL("ALTER TABLE push_message Add Column ResponseNotedTime datetime");
            }
            if (needIsImportant) {
                db.execSQL("ALTER TABLE push_message Add Column IsImportant int DEFAULT 0");
            }
            if (needIsPinned) {
                db.execSQL("ALTER TABLE push_message Add Column IsPinned int DEFAULT 0");
            }
            if (needIsStarred) {
                db.execSQL("ALTER TABLE push_message Add Column IsStarred int DEFAULT 0");
            }
            if (needMeetingUrl) {
                db.execSQL("ALTER TABLE push_message Add Column MeetingUrl varchar(255) DEFAULT ''");
            }
            if (needFileAttachmentUrl) {
                db.execSQL("ALTER TABLE push_message Add Column FileAttachmentUrl varchar(255) DEFAULT ''");
            }
            if (needFileName) {
                db.execSQL("ALTER TABLE push_message Add Column FileName varchar(255) DEFAULT ''");
            }
            if (needModuleTargetType) {
                db.execSQL("ALTER TABLE push_message Add Column ModuleTargetType varchar(255) DEFAULT ''");
            }
            if (needCategoryID) {
                // Unlike the other integer flags, CategoryID is filled with -1 on rows that
                // already exist, and onCreate declares it without any default for new installs.
                db.execSQL("ALTER TABLE push_message Add Column CategoryID int DEFAULT -1");
            }
            if (needModuleExtraInfo) {
                db.execSQL("ALTER TABLE push_message Add Column ModuleExtraInfo varchar(255) DEFAULT ''");
            }
        }
        temp.close();

        //Table: message_group
        temp = db.rawQuery("PRAGMA table_info (message_group)", null);
        // message_group columns are added with defaults; GroupApiVersion and IsAllowMemberReply
        // are filled with 1 on existing rows and every other added column with 0.
        if (temp.moveToLast()) {
            boolean needCommunicationMode = true;
            boolean needGroupType = true;
            boolean needGroupApiVersion = true;
            boolean needGroupUserType = true;
            boolean needPreviousAddedUserType = true;
            boolean needIsAllowMemberReply = true;
            boolean needIsArchive = true;
            boolean needAllowReplyTime = true;

            do {
                if (temp.getString(1).equals("CommunicationMode")) {
                    needCommunicationMode = false;
                }
                if (temp.getString(1).equals("GroupType")) {
                    needGroupType = false;
                }
                if (temp.getString(1).equals("GroupApiVersion")) {
                    needGroupApiVersion = false;
                }
                if (temp.getString(1).equals("GroupUserType")) {
                    needGroupUserType = false;
                }
                if (temp.getString(1).equals("PreviousAddedUserType")) {
                    needPreviousAddedUserType = false;
                }
                if (temp.getString(1).equals("IsAllowMemberReply")) {
                    needIsAllowMemberReply = false;
                }
                if (temp.getString(1).equals("IsArchive")) {
                    needIsArchive = false;
                }
                if (temp.getString(1).equals("AllowReplyTime")) {
                    needAllowReplyTime = false;
                }
            } while (temp.moveToPrevious());

            if (needCommunicationMode) {
                db.execSQL("ALTER TABLE message_group ADD CommunicationMode integer default 0;");
            }
            if (needGroupType) {
                db.execSQL("ALTER TABLE message_group ADD GroupType integer default 0;");
            }
            if (needGroupApiVersion) {
                // Existing groups get 1 here, not 0, so code reading this column sees 1 for rows
                // created before the column existed.
                db.execSQL("ALTER TABLE message_group ADD GroupApiVersion integer default 1;");
            }
            if (needGroupUserType) {
                db.execSQL("ALTER TABLE message_group ADD GroupUserType integer default 0;");
            }
            if (needPreviousAddedUserType) {
                db.execSQL("ALTER TABLE message_group ADD PreviousAddedUserType integer default 0;");
            }
            if (needIsAllowMemberReply) {
                // As with GroupApiVersion, rows that already exist are set to 1 instead of 0.
                db.execSQL("ALTER TABLE message_group ADD IsAllowMemberReply integer default 1;");
            }
            if (needIsArchive) {
                db.execSQL("ALTER TABLE message_group ADD IsArchive integer default 0;");
            }
            if (needAllowReplyTime) {
                db.execSQL("ALTER TABLE message_group ADD AllowReplyTime integer default 0;");
            }
        }
        temp.close();

        //Table: group_message_user_info
        temp = db.rawQuery("PRAGMA table_info (group_message_user_info)", null);
        // The group_message_user_info title columns are added with an empty-string default, so
        // rows that already exist never read back NULL for them.
        if (temp.moveToLast()) {
            boolean needTitleChinese = true;
            boolean needTitleEnglish = true;

            do {
                if (temp.getString(1).equals("TitleChinese")) {
                    needTitleChinese = false;
                }
                if (temp.getString(1).equals("TitleEnglish")) {
                    needTitleEnglish = false;
                }
            } while (temp.moveToPrevious());

            if (needTitleChinese) {
                db.execSQL("ALTER TABLE group_message_user_info ADD TitleChinese varchar(255) default ''");
            }
            if (needTitleEnglish) {
                db.execSQL("ALTER TABLE group_message_user_info ADD TitleEnglish varchar(255) default ''");
            }
        }
        temp.close();

        //Table: group_message
        temp = db.rawQuery("PRAGMA table_info (group_message)", null);
        if (temp.moveToLast()) {
            boolean needDeleteStatus = true;

            do {
                if (temp.getString(1).equals("DeleteStatus")) {
                    needDeleteStatus = false;
                }
            } while (temp.moveToPrevious());

            if (needDeleteStatus) {
                db.execSQL("ALTER TABLE group_message ADD DeleteStatus integer;");
            }
        }
        temp.close();

        //Table: group_message
        temp = db.rawQuery("PRAGMA table_info (group_message)", null);
        // Second pass over group_message, for ForwardStatus; like DeleteStatus it has no default.
        if (temp.moveToLast()) {
            boolean needForwardStatus = true;

            do {
                if (temp.getString(1).equals("ForwardStatus")) {
                    needForwardStatus = false;
                }
            } while (temp.moveToPrevious());

            if (needForwardStatus) {
                db.execSQL("ALTER TABLE group_message ADD ForwardStatus integer;");
            }
        }
        temp.close();

        //Table: group_message
        temp = db.rawQuery("PRAGMA table_info (group_message)", null);
        // Third pass over group_message, for ReplyMessageID; again existing rows get NULL.
        if (temp.moveToLast()) {
            boolean needReplyMessageID = true;

            do {
                if (temp.getString(1).equals("ReplyMessageID")) {
                    needReplyMessageID = false;
                }
            } while (temp.moveToPrevious());

            if (needReplyMessageID) {
                db.execSQL("ALTER TABLE group_message ADD ReplyMessageID integer;");
            }
        }
        temp.close();

        //Table: dc2_photo
        temp = db.rawQuery("PRAGMA table_info (dc2_photo)", null);
        // dc2_photo gets DownloadLink as text, while the digital_channel_photo block below adds
        // the same column name as varchar(255), each matching its own CREATE TABLE.
        if (temp.moveToLast()) {
            boolean needDownloadLink = true;

            do {
                if (temp.getString(1).equals("DownloadLink")) {
                    needDownloadLink = false;
                }
            } while (temp.moveToPrevious());

            if (needDownloadLink) {
                db.execSQL("ALTER TABLE dc2_photo ADD DownloadLink text;");
            }
        }
        temp.close();

        //Table: digital_channel_photo
        temp = db.rawQuery("PRAGMA table_info (digital_channel_photo)", null);
        if (temp.moveToLast()) {
            boolean needDownloadLink = true;

            do {
                if (temp.getString(1).equals("DownloadLink")) {
                    needDownloadLink = false;
                }
            } while (temp.moveToPrevious());

            if (needDownloadLink) {
                db.execSQL("ALTER TABLE digital_channel_photo ADD DownloadLink varchar(255);");
            }
        }
        temp.close();

        //Table: dc2_category
        temp = db.rawQuery("PRAGMA table_info (dc2_category)", null);
        // dc2_category gets IsUserEditable and NumOfAlbum, both set to 0 on rows that already
        // exist.
        if (temp.moveToLast()) {
            boolean needIsUserEditable = true;
            boolean needNumOfAlbum = true;

            do {
                if (temp.getString(1).equals("IsUserEditable")) {
                    needIsUserEditable = false;
                }
                if (temp.getString(1).equals("NumOfAlbum")) {
                    needNumOfAlbum = false;
                }
            } while (temp.moveToPrevious());

            if (needIsUserEditable) {
                db.execSQL("ALTER TABLE dc2_category ADD IsUserEditable integer default 0;");
            }
            if (needNumOfAlbum) {
                db.execSQL("ALTER TABLE dc2_category ADD NumOfAlbum integer default 0;");
            }
        }
        temp.close();

        //Table: dc2_album
        temp = db.rawQuery("PRAGMA table_info (dc2_album)", null);
        // dc2_album gets IsUserEditable as well; like dc2_category's column it defaults to 0 on
        // existing rows.
        if (temp.moveToLast()) {
            boolean needIsUserEditable = true;

            do {
                if (temp.getString(1).equals("IsUserEditable")) {
                    needIsUserEditable = false;
                }
            } while (temp.moveToPrevious());

            if (needIsUserEditable) {
                db.execSQL("ALTER TABLE dc2_album ADD IsUserEditable integer default 0;");
            }
        }
        temp.close();
        // staff_attendance check; IsWaived is added with no default, so attendance rows stored
        // before the upgrade hold NULL in it.
        temp = db.rawQuery("PRAGMA table_info (staff_attendance)", null);
        if (temp.moveToLast()) {
            boolean needIsWaived = true;

            do {
                if (temp.getString(1).equals("IsWaived")) {
                    needIsWaived = false;
                }
            } while (temp.moveToPrevious());

            if (needIsWaived) {
                db.execSQL("ALTER TABLE staff_attendance ADD IsWaived integer;");
            }
        }
        temp.close();

        //Table: account_info
        temp = db.rawQuery("PRAGMA table_info (account_info)", null);
        // account_info gets SSOLoginType with no default, so accounts stored before the upgrade
        // read NULL for it.
        if (temp.moveToLast()) {
            boolean needSSOLoginType = true;

            do {
                if (temp.getString(1).equals("SSOLoginType")) {
                    needSSOLoginType = false;
                }
            } while (temp.moveToPrevious());

            if (needSSOLoginType) {
                db.execSQL("ALTER TABLE account_info ADD SSOLoginType integer");
            }
        }
        temp.close();

        //Table: ekey
        temp = db.rawQuery("PRAGMA table_info (ekey)", null);
        // ekey gets DevMacAddress, defaulting to an empty string, and KeyModel, defaulting to 0.
        if (temp.moveToLast()) {
            boolean needDevMacAddress = true;
            boolean needKeyModel = true;

            do {
                if (temp.getString(1).equals("DevMacAddress")) {
                    needDevMacAddress = false;
                }
                if (temp.getString(1).equals("KeyModel")) {
                    needKeyModel = false;
                }
            } while (temp.moveToPrevious());

            if (needDevMacAddress) {
                db.execSQL("ALTER TABLE ekey ADD DevMacAddress varchar(100) default '';");
            }
            if (needKeyModel) {
                db.execSQL("ALTER TABLE ekey ADD KeyModel integer default 0;");
            }
        }
        temp.close();

        //Table: school_annoucement
        temp = db.rawQuery("PRAGMA table_info (school_annoucement)", null);
        // school_annoucement, spelled as in onCreate, gets OnTop with default 0, so existing
        // announcements start with 0 in that column.
        if (temp.moveToLast()) {
            boolean needOnTop = true;

            do {
                if (temp.getString(1).equals("OnTop")) {
                    needOnTop = false;
                }
            } while (temp.moveToPrevious());

            if (needOnTop) {
                db.execSQL("ALTER TABLE school_annoucement ADD OnTop int default 0;");
            }
        }
        temp.close();

        //Table: notices
        temp = db.rawQuery("PRAGMA table_info (notices)", null);
        // notices gets five columns, each defaulting to an empty string, so notices stored before
        // the upgrade return '' rather than NULL for them.
        if (temp.moveToLast()) {
            boolean needNoticeType = true;
            boolean needTargetStudentNameCh = true;
            boolean needTargetStudentNameEn = true;
            boolean needTargetStudentClassName = true;
            boolean needTargetStudentClassNumber = true;

            do {
                if (temp.getString(1).equals("NoticeType")) {
                    needNoticeType = false;
                }
                if (temp.getString(1).equals("TargetStudentNameCh")) {
                    needTargetStudentNameCh = false;
                }
                if (temp.getString(1).equals("TargetStudentNameEn")) {
                    needTargetStudentNameEn = false;
                }
                if (temp.getString(1).equals("TargetStudentClassName")) {
                    needTargetStudentClassName = false;
                }
                if (temp.getString(1).equals("TargetStudentClassNumber")) {
                    needTargetStudentClassNumber = false;
                }
            } while (temp.moveToPrevious());

            if (needNoticeType) {
                db.execSQL("ALTER TABLE notices ADD NoticeType varchar(255) default '';");
            }
            if (needTargetStudentNameCh) {
                db.execSQL("ALTER TABLE notices ADD TargetStudentNameCh varchar(255) default '';");
            }
            if (needTargetStudentNameEn) {
                db.execSQL("ALTER TABLE notices ADD TargetStudentNameEn varchar(255) default '';");
            }
            if (needTargetStudentClassName) {
                db.execSQL("ALTER TABLE notices ADD TargetStudentClassName varchar(255) default '';");
            }
            if (needTargetStudentClassNumber) {
                db.execSQL("ALTER TABLE notices ADD TargetStudentClassNumber varchar(255) default '';");
            }
        }
        temp.close();

        //Table: medical_caring
        temp = db.rawQuery("PRAGMA table_info (medical_caring)", null);
        // medical_caring gets MealSection, defaulting to an empty string.
        if (temp.moveToLast()) {
            boolean needMealSection = true;

            do {
                if (temp.getString(1).equals("MealSection")) {
                    needMealSection = false;
                }
            } while (temp.moveToPrevious());

            if (needMealSection) {
                db.execSQL("ALTER TABLE medical_caring ADD MealSection varchar(255) default '';");
            }
        }
        temp.close();
        // group_target_user check; OrderIndex is added with default 0, so every existing target
        // user gets the same value of 0 in it.
        temp = db.rawQuery("PRAGMA table_info (group_target_user)", null);
        if (temp.moveToLast()) {
            boolean needOrderIndex = true;

            do {
                if (temp.getString(1).equals("OrderIndex")) {
                    needOrderIndex = false;
                }
            } while (temp.moveToPrevious());

            if (needOrderIndex) {
                db.execSQL("ALTER TABLE group_target_user ADD OrderIndex integer default 0;");
            }
        }
        // Closes the last cursor; the helper stores the new version number only after this method
        // returns without throwing.
        temp.close();
    }
}
