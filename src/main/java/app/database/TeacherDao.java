/*
 * Looks up and stores teacher_info rows, mapping the columns to SettingsItem fields as listed
 * below. Each lookup and write opens the shared DatabaseManager database with databaseKey and
 * closes it before returning. Text columns pass through e_2.G on write and e_2.y on read.
 * saveTeacherInfo first looks the account up and then either updates or inserts, so an account
 * that already has a row gets that row rewritten rather than a second one added.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;

import app.model.SettingsItem;

import com.bumptech.glide.e_2;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * The teacher of each account (table teacher_info), as a SettingsItem: id = AppTeacherID,
 * count = UserID, flag = AppAccountID, value = SchoolCode, nameZh/nameEn = the names,
 * subtitleEn = ClassNumber, subtitleZh = ClassLevel, descriptionEn = ClassName,
 * descriptionZh = UserEmail, valueEn/valueZh = the titles, iconName = OfficialPhotoPath.
 */
public final class TeacherDao {
    public static final String databaseKey = "AESKEY";

    public TeacherDao(Context context) {
        SQLiteDatabase.loadLibs(context);
        DatabaseManager.initializeInstance2(new DatabaseOpener(context));
    }

    public final SettingsItem findTeacher(int teacherId) {
        return find("AppTeacherID", teacherId);
    }

    public final SettingsItem findTeacherByAccount(int accountId) {
        return find("AppAccountID", accountId);
    }

    /**
     * The column is concatenated into the SQL, so it must be a fixed column name; findTeacher and
     * findTeacherByAccount pass only AppTeacherID or AppAccountID. Returns null when no row
     * matches, and reads only the first row when several do.
     */
    private SettingsItem find(String column, int id) {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase(databaseKey);
        SettingsItem teacher = null;
        Cursor cursor = database.rawQuery("SELECT * FROM teacher_info WHERE " + column + " = ?", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            teacher = new SettingsItem(text(cursor, "TeacherChineseName"), text(cursor, "TeacherEnglishName"),
                    cursor.getInt(cursor.getColumnIndex("UserID")), cursor.getInt(cursor.getColumnIndex("AppAccountID")),
                    text(cursor, "SchoolCode"), text(cursor, "ClassNumber"), text(cursor, "ClassLevel"), text(cursor, "ClassName"),
                    text(cursor, "UserEmail"), text(cursor, "TitleEnglish"), text(cursor, "TitleChinese"), text(cursor, "OfficialPhotoPath"));
            // The constructor takes no AppTeacherID, so the id is set afterwards from the same
            // row.
            teacher.id = cursor.getInt(cursor.getColumnIndex("AppTeacherID"));
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return teacher;
    }

    /**
     * Finds the column by name in the SELECT * row and passes the stored text through e_2.y.
     */
    private static String text(Cursor cursor, String column) {
        return e_2.y(cursor.getString(cursor.getColumnIndex(column)));
    }

    /**
     * AppTeacherID is left out, so update keeps the row's id and insert lets the database assign a
     * new one. UserID and AppAccountID are stored as plain numbers, and the text fields go through
     * e_2.G.
     */
    private static ContentValues values(SettingsItem teacher) {
        ContentValues values = new ContentValues();
        values.put("UserID", teacher.count);
        values.put("TeacherChineseName", e_2.G(teacher.nameZh));
        values.put("TeacherEnglishName", e_2.G(teacher.nameEn));
        values.put("AppAccountID", teacher.flag);
        values.put("SchoolCode", e_2.G(teacher.value));
        values.put("ClassNumber", e_2.G(teacher.subtitleEn));
        values.put("ClassLevel", e_2.G(teacher.subtitleZh));
        values.put("ClassName", e_2.G(teacher.descriptionEn));
        values.put("UserEmail", e_2.G(teacher.descriptionZh));
        values.put("TitleEnglish", e_2.G(teacher.valueEn));
        values.put("TitleChinese", e_2.G(teacher.valueZh));
        values.put("OfficialPhotoPath", e_2.G(teacher.iconName));
        return values;
    }

    /**
     * Stores the teacher of an account after login: the account's row is rewritten when there is
     * one, else a row is added. Returns the row's AppTeacherID, -1 when the insert fails.
     */
    public final int saveTeacherInfo(SettingsItem teacher) {
        // findTeacherByAccount opens and closes the database itself before this method opens it
        // again.
        SettingsItem stored = findTeacherByAccount(teacher.flag);
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase(databaseKey);
        int teacherId;
        if (stored != null) {
            // Example: account 7 already stored as AppTeacherID 3 leads to an update of row 3 and
            // a return value of 3.
            database.update("teacher_info", values(teacher), "AppTeacherID = ?", new String[]{String.valueOf(stored.id)});
            teacherId = stored.id;
        } else {
            // SQLiteDatabase.insert returns the new row id, or -1 on failure; the long is narrowed
            // to int.
            teacherId = (int) database.insert("teacher_info", null, values(teacher));
        }
        DatabaseManager.getInstance().closeDatabase();
        // The passed item gets the id as well, so a caller can go on using it with update.
        teacher.id = teacherId;
        return teacherId;
    }

    /**
     * Rewrites the row whose AppTeacherID equals teacher.id; when no row has that id, nothing
     * changes.
     */
    public final void update(SettingsItem teacher) {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase(databaseKey);
        database.update("teacher_info", values(teacher), "AppTeacherID = ?", new String[]{String.valueOf(teacher.id)});
        DatabaseManager.getInstance().closeDatabase();
    }
}
