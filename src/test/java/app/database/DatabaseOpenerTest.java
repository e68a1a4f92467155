package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** eclassTeacher.db as DatabaseOpener creates it (version 65) and upgrades an older install. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseOpenerTest {
    private Context context;

    @Before
    public void setUp() {
        // The tests resolve eclassTeacher.db through this context's getDatabasePath.
        context = RuntimeEnvironment.getApplication();
    }

    static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new LinkedHashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", (String[]) null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(1));
        }
        cursor.close();
        return names;
    }

    /**
     * Returns the first column of the first row and fails the test if there is no row. A SQL NULL
     * comes back as Java null.
     */
    static String one(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, (String[]) null);
        assertTrue(sql, cursor.moveToFirst());
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    /**
     * Uses containsAll, so extra columns are allowed; only the listed ones must exist.
     */
    private static void assertColumns(SQLiteDatabase db, String table, String... expected) {
        Set<String> have = columns(db, table);
        assertTrue(table + " has " + have, have.containsAll(Arrays.asList(expected)));
    }

    @Test
    public void freshInstallHasVersion65AndTheTablesTheJobsUse() {
        // On a new file, opening for writing creates the whole schema.
        SQLiteDatabase db = new DatabaseOpener(context).getWritableDatabase("AESKEY");
        assertEquals(65, db.getVersion());
        for (String table : new String[]{"general", "account_info", "school_info", "teacher_info", "device_register_status",
                "school_flags", "module_access_right", "date_event", "date_cycleday", "push_message", "push_message_category",
                "user_cust_flag", "school_annoucement", "circular", "leave_approval", "daily_attendance", "notices",
                "callera_classroom", "callera_subject", "message_group", "group_member", "group_target_user",
                "individual_group_target", "group_message", "group_message_user_info", "group_message_attachment",
                "group_message_private_reply_member", "digital_channel_category", "digital_channel_album",
                "digital_channel_highlight", "digital_channel_photo", "digital_channel_photo_type", "album_group_member",
                "album_group_target_user", "medical_caring", "dc2_category", "dc2_album", "dc2_photo", "ekey", "ekey_record",
                "ekey_period", "staff_attendance", "temperature_record", "substitution_record", "esurvey"}) {
            // An empty column set means the table was not created.
            assertFalse("table " + table, columns(db, table).isEmpty());
        }
        assertColumns(db, "account_info", "AppAccountID", "UserLogin", "EncryptedPassword", "AccountType", "SchoolCode",
                "AccountStatus", "SSOLoginType");
        assertColumns(db, "teacher_info", "AppTeacherID", "UserID", "TeacherChineseName", "TeacherEnglishName", "AppAccountID",
                "SchoolCode", "ClassName", "UserEmail", "OfficialPhotoPath");
        assertColumns(db, "module_access_right", "ModuleName", "RecordStatus", "AppTeacherID");
        assertColumns(db, "group_message", "AppGroupMessageID", "MessageID", "MessageContent", "ReadStatus", "RecordType",
                "dateInput", "AppMessageGroupID", "SenderAppMemberID", "DeleteStatus", "ForwardStatus", "ReplyMessageID");
        assertColumns(db, "push_message", "MessageID", "AppTeacherID", "IntranetReferenceID", "TimeStamp", "isRead",
                "isDeleted", "IsPinned", "IsStarred", "CategoryID", "ModuleExtraInfo");
        assertColumns(db, "school_flags", "SchoolCode", "Key", "Value");
    }

    @Test
    public void upgradeFromVersion57AddsTheNewColumnsAndKeepsTheRows() {
        // An install of an older version: some tables lack the columns added since, others are missing.
        File file = context.getDatabasePath("eclassTeacher.db");
        // The database directory may not exist before the first database is opened.
        file.getParentFile().mkdirs();
        // The platform's SQLite writes the old schema without going through DatabaseOpener.
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE account_info (AppAccountID integer primary key autoincrement, UserLogin varchar(20), EncryptedPassword VARCHAR(20), AccountType varchar(10), SchoolCode varchar(255), AccountStatus integer)");
        old.execSQL("CREATE TABLE teacher_info (AppTeacherID integer primary key autoincrement, UserID integer, TeacherChineseName varchar(100), TeacherEnglishName varchar(255), AppAccountID integer, SchoolCode varchar(255))");
        old.execSQL("CREATE TABLE push_message (MessageID integer primary key autoincrement, SchoolCode varchar(255), AppAccountID integer, AppTeacherID integer, IntranetReferenceID integer, Title varchar(50), Content varchar(255), TimeStamp datetime, isRead int, isReadStatusSent int)");
        old.execSQL("CREATE TABLE message_group (AppMessageGroupID integer primary key autoincrement, GroupChineseName varchar(255), GroupEnglishName varchar(255), GroupID integer, LatestMessageDate datetime, AppUserInfoID integer, SchoolCode varchar(255))");
        old.execSQL("INSERT INTO account_info (UserLogin, EncryptedPassword, AccountType, SchoolCode, AccountStatus) VALUES ('tchan', 'p', 'T', 'DEMO01', 1)");
        old.execSQL("INSERT INTO teacher_info (UserID, TeacherEnglishName, AppAccountID, SchoolCode) VALUES (1001, 'Chan Tai Man', 1, 'DEMO01')");
        old.execSQL("INSERT INTO push_message (SchoolCode, AppAccountID, AppTeacherID, IntranetReferenceID, Title, Content, TimeStamp, isRead, isReadStatusSent) VALUES ('DEMO01', 1, 1, 7001, 'Staff meeting', 'Friday', '2024-05-02 08:00:00', 0, 0)");
        old.execSQL("INSERT INTO message_group (GroupEnglishName, GroupID, SchoolCode) VALUES ('P1 teachers', 31, 'DEMO01')");
        // user_version 57 makes the opener run every upgrade step from 57 up to 65.
        old.setVersion(57);
        // Closed so that DatabaseOpener can open the file itself.
        old.close();

        SQLiteDatabase db = new DatabaseOpener(context).getWritableDatabase("AESKEY");

        assertEquals(65, db.getVersion());
        assertEquals("tchan", one(db, "SELECT UserLogin FROM account_info"));
        // SSOLoginType is added without a default, so the old row holds NULL there.
        assertNull(one(db, "SELECT SSOLoginType FROM account_info"));
        assertEquals("Chan Tai Man", one(db, "SELECT TeacherEnglishName FROM teacher_info WHERE UserID = 1001"));
        // These teacher_info columns did not exist in the version-57 table.
        assertColumns(db, "teacher_info", "ClassName", "UserEmail", "TitleEnglish", "OfficialPhotoPath");
        // Columns added with a DEFAULT give the old rows that value.
        assertEquals("Staff meeting|0|-1||0", one(db, "SELECT Title || '|' || isDeleted || '|' || CategoryID || '|' || FromModule"
                + " || '|' || IsPinned FROM push_message WHERE IntranetReferenceID = 7001"));
        // In SQL, NULL || x is NULL, so each expected string also proves every listed column got a
        // non-null value. In the push_message check, the empty field between two bars means
        // FromModule defaulted to an empty string rather than NULL. Here the old group gets
        // GroupApiVersion 1, IsAllowMemberReply 1 and IsArchive 0.
        assertEquals("31|1|1|0", one(db, "SELECT GroupID || '|' || GroupApiVersion || '|' || IsAllowMemberReply || '|' || IsArchive"
                + " FROM message_group"));
        // Tables of later versions are created.
        assertColumns(db, "group_message", "MessageID", "ReplyMessageID");
        // module_access_right did not exist in the version-57 file, so the upgrade created it.
        assertColumns(db, "module_access_right", "ModuleName");
        // Crossing version 58 asks for the push messages again.
        assertTrue(context.getSharedPreferences("MyPrefsFile", 0).contains("AppForceUpdatePushMessageDate"));
    }

    @Test
    public void upgradeOfADatabaseThatHasEveryColumnChangesNothing() {
        // A fresh version-65 database is the complete schema to compare against.
        SQLiteDatabase db = new DatabaseOpener(context).getWritableDatabase("AESKEY");
        // A known row whose survival is checked after the upgrade.
        db.execSQL("INSERT INTO push_message (AppTeacherID, IntranetReferenceID, Title) VALUES (?, ?, ?)", new Object[]{1, 7001, "Hi"});
        int[] before = {columns(db, "teacher_info").size(), columns(db, "push_message").size(), columns(db, "message_group").size(),
                columns(db, "notices").size(), columns(db, "ekey").size(), columns(db, "group_message").size()};
        // Closed so the platform's SQLite can open the same file.
        db.close();
        // Reopened only to lower user_version, with no table touched.
        android.database.sqlite.SQLiteDatabase raw = android.database.sqlite.SQLiteDatabase.openDatabase(
                context.getDatabasePath("eclassTeacher.db").getPath(), null, 0);
        // At 64, the opener runs the step to 65 against tables that already have every column. The
        // step must neither fail nor add columns.
        raw.setVersion(64);
        raw.close();

        db = new DatabaseOpener(context).getWritableDatabase("AESKEY");

        assertEquals(65, db.getVersion());
        int[] after = {columns(db, "teacher_info").size(), columns(db, "push_message").size(), columns(db, "message_group").size(),
                columns(db, "notices").size(), columns(db, "ekey").size(), columns(db, "group_message").size()};
        // Equal column counts for all six tables mean nothing was added or dropped.
        assertTrue(Arrays.equals(before, after));
        assertEquals("Hi", one(db, "SELECT Title FROM push_message WHERE IntranetReferenceID = 7001"));
        // Only crossing version 58 sets this preference; neither fresh creation nor the step from
        // 64 does.
        assertFalse(context.getSharedPreferences("MyPrefsFile", 0).contains("AppForceUpdatePushMessageDate"));
    }
}
